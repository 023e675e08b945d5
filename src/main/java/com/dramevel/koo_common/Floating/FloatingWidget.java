/*
 * Shows a name and id label every 50 to 60 seconds, moving it between two random points over a
 * parent view for 18 seconds while it fades in and out. The constructor first adds a layout
 * listener that stores the parent's position within the activity content and its size. It then adds a hidden FloatingView
 * to the activity content and queues a main-thread task that reschedules itself. Each run picks
 * fresh points from the stored position and size and starts the animation, and the animation's end
 * listener hides the label again.
 */
package com.dramevel.koo_common.Floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Random;

/**
 * Periodically floats a name/id label across the activity content at random positions.
 */
public class FloatingWidget {

    private Context context;
    private Runnable moveTask = null;
    private Random random;
    /**
     * Bound to the main looper, so the queued task touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup contentView;
    private int contentHeight;
    private int contentWidth;
    private FloatingView floatingView;
    private String nameText;
    private String idText;
    /**
     * The parent's top-left corner relative to the activity content, refreshed together with contentWidth and
     * contentHeight on every global layout of the parent.
     */
    private int originX;
    private int originY;

    /**
     * Bounds of the random delay between runs; because the animation lasts 18000 ms, a new run
     * never starts while the previous one is still playing.
     */
    private int maxIntervalMs = 60000;
    private int minIntervalMs = 50000;
    private Activity activity;
    private ViewGroup parentView;

    public FloatingWidget(Context context, ViewGroup parentView,String name,String id) {
        AppMethodBeat.i(39293);
        this.context = context;
        this.parentView = parentView;
        this.nameText = name;
        this.idText = id;
        random = new Random();
        trackParentLayout(parentView);
        attachToActivity(context);
        AppMethodBeat.o(39293);
    }

    private void attachToActivity(Context context) {
        AppMethodBeat.i(39294);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        floatingView = new FloatingView(context,nameText,idText);
        floatingView.setVisibility(View.GONE);
        contentView.addView(floatingView);

        moveTask = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(39289);
                startFloatingAnimation();
                handler.postDelayed(moveTask, randomInRange(maxIntervalMs, minIntervalMs));
                AppMethodBeat.o(39289);
            }
        };
        handler.postDelayed(moveTask, randomInRange(maxIntervalMs, minIntervalMs));
        floatingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(moveTask);
                handler.postDelayed(moveTask, randomInRange(maxIntervalMs, minIntervalMs));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(moveTask);
            }
        });
        AppMethodBeat.o(39294);
    }

    private void trackParentLayout(final ViewGroup parent) {
        AppMethodBeat.i(39295);
        parent.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(39290);
                int location[] = new int[2];
                parent.getLocationInWindow(location);
                int contentLocation[] = new int[2];
                contentView.getLocationInWindow(contentLocation);
                originX = location[0] - contentLocation[0];
                originY = location[1] - contentLocation[1];
                contentHeight = parent.getHeight();
                contentWidth = parent.getWidth();
                AppMethodBeat.o(39290);
            }
        });
        AppMethodBeat.o(39295);
    }

    private void startFloatingAnimation() {
        AppMethodBeat.i(39296);
        // Start and end points are drawn independently from the stored bounds, with x from originX
        // up to at most originX+width-350 and y likewise with 240. For example, originX 0 and
        // width 1080 give randomInRange(730, 0), which is 0..730.
        int fromX = randomInRange(contentWidth + originX - 350, originX);
        int fromY = randomInRange(contentHeight + originY - 240, originY);
        int toX = randomInRange(contentWidth + originX - 350, originX);
        int toY = randomInRange(contentHeight + originY - 240, originY);

        floatingView.setVisibility(View.VISIBLE);
        Animation floatAnimation = createFloatAnimation(fromX, toX, fromY, toY);
        floatingView.startAnimation(floatAnimation);
        AppMethodBeat.o(39296);
    }

    /**
     * Draws from min to max inclusive, and returns min when max is not above min. For
     * example, with (60000, 50000) the result is 50000..60000.
     */
    public int randomInRange(int max, int min) {
        AppMethodBeat.i(39297);
        int ret = max > min ? random.nextInt(max - min + 1) : 0;
        ret = ret + min;
        AppMethodBeat.o(39297);
        return ret;
    }

    private Animation createFloatAnimation(float fromX, float toX, float fromY, float toY) {
        AppMethodBeat.i(39298);
        // Passing true makes all three parts share the set's interpolator. The translation runs
        // from 0 to 18 s, the fade-in from 0 to 4 s and the fade-out from 14 to 18 s, so the label
        // is fully opaque from 4 s to 14 s.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation transAnim = new TranslateAnimation(fromX, toX, fromY, toY);
        transAnim.setDuration(18000);
        transAnim.setRepeatCount(0);
        set.addAnimation(transAnim);

        AlphaAnimation alphaInAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaInAnim.setDuration(4000);
        set.addAnimation(alphaInAnim);

        AlphaAnimation alphaOutAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaOutAnim.setDuration(4000);
        alphaOutAnim.setStartOffset(14000);
        set.addAnimation(alphaOutAnim);
        set.setFillAfter(true);
        set.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppMethodBeat.i(39292);
                floatingView.setVisibility(View.VISIBLE);
                AppMethodBeat.o(39292);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMethodBeat.i(39291);
                // Clearing the animation drops the end state that setFillAfter holds, and GONE
                // keeps the label hidden until the next run.
                floatingView.clearAnimation();
                floatingView.setVisibility(View.GONE);
                AppMethodBeat.o(39291);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AppMethodBeat.o(39298);
        return set;
    }


}
