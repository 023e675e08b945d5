/*
 * Keeps the activity's content above the soft keyboard by turning visible-window changes into
 * bottom padding, or only reports keyboard height and visibility when configured to. The
 * constructor picks the view to pad: the first child of the content frame, or the frame itself
 * when it is empty. It also records that view's starting padding and the bar heights from
 * BarSizeProvider. setConfig must be called before enable, because the layout listener reads
 * config without a null check. enable sets the soft-input mode and registers the listener on the
 * decor view, and disable sets a mode and removes the same listener instance.
 */
package com.ixleria.ielts2019.utils.ui.statusbar;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SoftInputAdjuster {

    private Window window;
    private Activity activity;
    private View decorView;

    /**
     * Last height reported, starting at 0, so a first layout that measures 0 neither pads nor
     * notifies.
     */
    private int lastKeyboardHeight;

    /**
     * Original padding of paddingView; the content-child branch adds the keyboard height on top of
     * the bottom value.
     */
    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;
    private int statusBarHeight;
    private int navigationBarHeight;
    private int bottomBarHeight;

    private View contentView;
    private View paddingView;
    private boolean hasNavigationBar;
    private KeyboardConfig config;

    private SoftInputAdjuster(Activity activity, Window window) {
        // Matrix trace entry/exit markers; every return path calls o before leaving, as the early
        // return in the listener does.
        AppMethodBeat.i(55845);
        this.activity = activity;
        this.window = window;
        this.decorView = window.getDecorView();
        FrameLayout content = (FrameLayout) this.decorView.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        if (this.contentView != null) {
            this.paddingView = this.contentView;
        } else {
            this.paddingView = content;
        }
        this.basePaddingLeft = paddingView.getPaddingLeft();
        this.basePaddingTop = paddingView.getPaddingTop();
        this.basePaddingRight = paddingView.getPaddingRight();
        this.basePaddingBottom = paddingView.getPaddingBottom();
        BarSizeProvider provider = new BarSizeProvider(this.activity);
        this.statusBarHeight = provider.getStatusBarHeight();
        this.navigationBarHeight = provider.getNavigationBarHeight();
        this.bottomBarHeight = provider.getBottomBarHeight();
        this.hasNavigationBar = provider.hasNavigationBar();
        AppMethodBeat.o(55845);
    }

    protected static SoftInputAdjuster create(Activity activity, Window window) {
        AppMethodBeat.i(55846);
        SoftInputAdjuster adjuster = new SoftInputAdjuster(activity, window);
        AppMethodBeat.o(55846);
        return adjuster;
    }

    protected void setConfig(KeyboardConfig config) {
        this.config = config;
    }


    /**
     * Only on API 19 and above; on older versions neither the mode nor the listener is applied.
     */
    public void enable(int softInputMode) {
        AppMethodBeat.i(55847);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(softInputMode);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        AppMethodBeat.o(55847);
    }

    public void disable(int softInputMode) {
        AppMethodBeat.i(55848);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(softInputMode);
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        AppMethodBeat.o(55848);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            AppMethodBeat.i(55900);
            // Without a navigation bar the listener does nothing, so no padding or callback ever
            // happens.
            if (!hasNavigationBar) {
                AppMethodBeat.o(55900);
                return;
            }

            //获取View可见区域的bottom
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            if (config.notifyKeyboardOnly) {
                //只通过 KeyboardStateListener 回调键盘状态及高度，不设置底部padding
                int keyboardHeight = paddingView.getHeight() - rect.bottom - navigationBarHeight;
                if (config.keyboardStateListener != null) {
                    boolean visible = keyboardHeight > navigationBarHeight;
                    config.keyboardStateListener.onKeyboardChanged(visible, keyboardHeight);
                }
            } else {
                if (contentView != null) {
                    int keyboardHeight = 0;
                    // Adds bar heights that sit outside paddingView to its height. Example with
                    // paddingStatusBar: height 1900, status 60, bottom 1160 gives 800.
                    if (config.paddingStatusAndBottomBar) {
                        keyboardHeight = paddingView.getHeight() + statusBarHeight + bottomBarHeight - rect.bottom;
                    } else if (config.paddingStatusBar) {
                        keyboardHeight = paddingView.getHeight() + statusBarHeight - rect.bottom;
                    } else {
                        keyboardHeight = (paddingView.getHeight() - rect.bottom);
                    }
                    int reportedKeyboardHeight = 0;
                    if (config.navigationBarImmersive) {
                        // In immersive mode the nav bar lies inside the measured gap, so the
                        // reported height drops it: 800 becomes 700 in the example.
                        reportedKeyboardHeight = keyboardHeight - navigationBarHeight;
                    } else {
                        reportedKeyboardHeight = keyboardHeight;
                    }
                    // With the keyboard hidden the gap equals the nav bar alone, for example 100;
                    // this zeroes the applied padding so the bar does not leave an empty strip.
                    if (config.navigationBarImmersive && keyboardHeight == navigationBarHeight) {
                        keyboardHeight = keyboardHeight - navigationBarHeight;
                    }
                    // Skipping equal heights avoids calling setPadding again from inside the
                    // layout pass it triggers.
                    if (reportedKeyboardHeight != lastKeyboardHeight) {//两次高度不一致，才更新
                        paddingView.setPadding(basePaddingLeft, basePaddingTop,  basePaddingRight, keyboardHeight + basePaddingBottom);
                        lastKeyboardHeight = reportedKeyboardHeight;

                        if (config.keyboardStateListener != null) {
                            boolean visible = reportedKeyboardHeight > navigationBarHeight;
                            config.keyboardStateListener.onKeyboardChanged(visible, reportedKeyboardHeight);
                        }
                    }
                } else {
                    int keyboardHeight = 0;
                    // Without a content child the frame itself is padded, and its starting left,
                    // right and top padding are replaced, not kept.
                    keyboardHeight = paddingView.getHeight() - rect.bottom;
                    int reportedKeyboardHeight = 0;
                    if (config.adjustForNavigationBar && config.navigationBarShowing) {
                        // On API 19 or on ROMs DeviceRomUtils flags, the nav bar is always removed
                        // from the reported height, immersive or not.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || DeviceRomUtils.needsNavigationBarOffset()) {//4.4系统或需要偏移的ROM，减去导航栏高度
                            reportedKeyboardHeight = keyboardHeight - navigationBarHeight;
                        } else {// Other Rom
                            if (!config.navigationBarImmersive) {
                                reportedKeyboardHeight = keyboardHeight;
                            } else {
                                reportedKeyboardHeight = keyboardHeight - navigationBarHeight;
                            }
                        }
                        if (config.navigationBarImmersive && keyboardHeight == navigationBarHeight) {
                            keyboardHeight = keyboardHeight - navigationBarHeight;
                        }
                    } else {
                        // When the nav bar is not adjusted for, the raw gap is both applied and
                        // reported.
                        reportedKeyboardHeight = keyboardHeight;
                    }

                    if (reportedKeyboardHeight != lastKeyboardHeight) {//两次高度不一致，才更新
                        // Top padding is rebuilt from bar heights here because the base paddings
                        // are not used in this branch.
                        if (config.paddingStatusAndBottomBar) {
                            paddingView.setPadding(0, statusBarHeight + bottomBarHeight, 0, keyboardHeight);
                        } else if (config.paddingStatusBar) {
                            paddingView.setPadding(0, statusBarHeight, 0, keyboardHeight);
                        } else {
                            paddingView.setPadding(0, 0, 0, keyboardHeight);
                        }
                        lastKeyboardHeight = reportedKeyboardHeight;
                        if (config.keyboardStateListener != null) {
                            boolean visible = reportedKeyboardHeight > navigationBarHeight;
                            config.keyboardStateListener.onKeyboardChanged(visible, reportedKeyboardHeight);
                        }
                    }
                }
            }

            AppMethodBeat.o(55900);
        }

    };
}
