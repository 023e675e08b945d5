/*
 * Shows a one-time highlight overlay around a view, gated by a boolean session flag keyed by
 * labelKey; the flag is cleared when the overlay is dismissed, so later calls with the same key do
 * nothing.
 */
package com.ixleria.ielts2019.utils.function;

import android.app.Activity;
import android.view.View;

import com.ixleria.ielts2019.view.guideview.GuideBuilder;
import com.ixleria.ielts2019.view.guideview.SimpleComponent;

public class GuideHelper {

    /**
     * Posting to targetView defers building the guide until the view's queue runs, after pending
     * layout, so the highlight can use the view's size and position. beforeShowCallback runs first
     * inside that post, and dismissCallback runs after the flag is cleared; either may be null.
     */
    public static void showGuide(final Activity activity, final View targetView, final int radius, final int padding, final String labelKey, final BeforeShowCallback beforeShowCallback, final DismissCallback dismissCallback) {
        if (SessionUtils.getBoolean(labelKey)) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != beforeShowCallback) {
                        beforeShowCallback.onBeforeShow();
                    }
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(targetView)
                            .setOverlayTarget(true)
                            .setAlpha(150);
                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onDismiss() {
                            SessionUtils.putBoolean(labelKey, false);
                            if (null != dismissCallback) {
                                dismissCallback.onGuideDismissed(activity);
                            }
                        }
                    });
                    builder.addComponent(new SimpleComponent(padding, radius));
                    builder.createGuide().show(activity);
                }
            });
        }
    }

    public interface BeforeShowCallback {
        void onBeforeShow();
    }

    public interface DismissCallback {
        void onGuideDismissed(Activity activity);
    }
}
