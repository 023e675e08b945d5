/*
 * A RelativeLayout that sends heart images floating up from its bottom centre. emitHearts caps the
 * requested count at 30 and hands a loop to a single background thread. That loop posts one
 * message per heart, 200 to 399 ms apart, to a Handler, which calls addHeart on the thread that
 * created the layout. Each heart runs one animator set: a 2000 ms Bézier path from the bottom
 * centre to a random x at the top, together with a 300 ms scale-in followed by a 1700 ms fade and
 * shrink. When the set ends, the heart view is removed. Path points come from the size cached in
 * onMeasure, so the layout must be measured before hearts are added.
 */
package com.dramevel.koo_common.floatheartview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FloatHeartLayout extends RelativeLayout {
    /**
     * Both values are cached by onMeasure and stay 0 until the first measure pass. With a width of
     * 0, randomControlPoint passes a bound of 0 to Random.nextInt, which throws.
     */
    private int measuredHeight;
    private int measuredWidth;
    private Drawable heartDrawable;
    /**
     * One LayoutParams instance is given to every heart ImageView.
     */
    private RelativeLayout.LayoutParams heartParams;
    private int heartWidth;
    private int heartHeight;

    /**
     * Written by emitHearts and read on each iteration of the background loop, so a later call
     * changes the bound of a loop that is still running.
     */
    private int heartCount;
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private Random random = new Random();

    public FloatHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39514);
        initResources();
        AppMethodBeat.o(39514);
    }

    public FloatHeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(39515);
        initResources();
        AppMethodBeat.o(39515);
    }

    private void initResources() {
        AppMethodBeat.i(39516);
        // One drawable instance is shared by all hearts, and its intrinsic size sets each heart's
        // layout size.
        heartDrawable = getResources().getDrawable(R.drawable.likes_heart);
        heartHeight = heartDrawable.getIntrinsicHeight();
        heartWidth = heartDrawable.getIntrinsicWidth();
        heartParams = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
        // These rules only fix where a heart first appears; once the path animator runs, it
        // overrides the position through setX and setY.
        heartParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        heartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
        AppMethodBeat.o(39516);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(39517);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        AppMethodBeat.o(39517);
    }

    /**
     * Must run on the thread that owns the view hierarchy; the Handler ensures this for emitted
     * hearts.
     */
    public void addHeart() {
        AppMethodBeat.i(39518);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(heartDrawable);
        imageView.setLayoutParams(heartParams);
        addView(imageView);

        Animator set = createHeartAnimator(imageView);
        // Without this listener, every finished heart would stay in the layout as an invisible
        // child.
        set.addListener(new DismissListener(imageView));
        set.start();
        AppMethodBeat.o(39518);
    }

    boolean isRunning=false;
    /**
     * With a single thread, repeated emitHearts calls queue up and their loops run one after
     * another, not interleaved.
     */
    ExecutorService executor=Executors.newSingleThreadExecutor();
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(39509);
            super.handleMessage(msg);
            addHeart();
            AppMethodBeat.o(39509);
        }
    };

    Random delayRandom=new Random();

    @SuppressLint("HandlerLeak")
    public void emitHearts(int num){
        AppMethodBeat.i(39519);
        Log.i("main","num:"+num);
        // A request of 50 becomes 30; zero or a negative number makes the loop send nothing.
        heartCount=num>30?30:num;
        executor.execute(emitRunnable);
        AppMethodBeat.o(39519);
    }

    Runnable emitRunnable=new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(39510);
            for (int i=0;i<heartCount;i++){
                handler.sendEmptyMessage(0);
                try {
                    // Each gap is 200 + nextInt(200), so between 200 and 399 ms. If the sleep is
                    // interrupted, the stack trace is printed and the loop moves on to the next
                    // heart.
                    Thread.sleep(200+delayRandom.nextInt(200));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(39510);
        }
    };


    /**
     * The path runs 2000 ms, and the scale-in plus fade-out also total 300 + 1700 = 2000 ms, so
     * the movement and the fade end together and the end listener fires once both are done.
     */
    private Animator createHeartAnimator(View view) {
        AppMethodBeat.i(39520);

        AnimatorSet scaleSet = createScaleInAnimator(view);
        AnimatorSet disSet = createFadeOutAnimator(view);
        ValueAnimator bezierValueAnimator = createPathAnimator(view);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(scaleSet, disSet);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(bezierValueAnimator, finalSet);
        set.setInterpolator(accelerateInterpolator);
        set.setTarget(view);
        AppMethodBeat.o(39520);
        return set;
    }

    private AnimatorSet createScaleInAnimator(View view) {
        AppMethodBeat.i(39521);
        // The scale overshoots to 2.7, then settles at 2, which is the value the fade-out starts
        // from, so there is no jump between the two phases.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 2.7f, 2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 2.7f, 2f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(300);
        scaleSet.setInterpolator(linearInterpolator);
        scaleSet.playTogether(scaleXAnim, scaleYAnim);
        scaleSet.setTarget(view);
        AppMethodBeat.o(39521);
        return scaleSet;
    }

    private AnimatorSet createFadeOutAnimator(View view) {
        AppMethodBeat.i(39522);
        // Over 1700 ms the heart goes from opaque to transparent while shrinking from scale 2 to
        // 0.2.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 2f, 0.2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 2f, 0.2f);
        AnimatorSet disSet = new AnimatorSet();
        disSet.setDuration(1700);
        disSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        disSet.setTarget(view);
        AppMethodBeat.o(39522);
        return disSet;
    }

    private ValueAnimator createPathAnimator(View view) {
        AppMethodBeat.i(39523);
        // The start point is the heart's top-left corner when it is centred at the bottom. For
        // example, a width of 300 and a heart width of 40 give x = (300 − 40) >> 1 = 130.
        PointF pointF0 = new PointF((measuredWidth - heartWidth) >> 1, measuredHeight - heartHeight);
        // A part of 2 keeps the first control point in the upper half of the height, while the
        // second may fall anywhere in the full height.
        PointF pointF1 = randomControlPoint(2);
        PointF pointF2 = randomControlPoint(1);
        // The end point sits at the top edge (y = 0) at a random x in [0, getWidth()).
        PointF pointF3 = new PointF(random.nextInt(getWidth()), 0);
        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, pointF0, pointF3);
        animator.setInterpolator(linearInterpolator);
        // Each frame, the listener moves the view to the evaluated point.
        animator.addUpdateListener(new PositionUpdateListener(view));
        animator.setTarget(view);
        animator.setInterpolator(accelerateDecelerateInterpolator);
        animator.setDuration(2000);
        AppMethodBeat.o(39523);
        return animator;
    }

    private PointF randomControlPoint(int part) {
        AppMethodBeat.i(39524);
        PointF pointF = new PointF();
        // The x bound leaves out the right third of the width: a width of 300 gives x in [0, 200).
        // The y value uses integer division, so with a height of 500 and a part of 2, y falls in
        // [0, 249].
        pointF.x = random.nextInt(measuredWidth - measuredWidth / 3);
        pointF.y = random.nextInt(measuredHeight) / part;
        AppMethodBeat.o(39524);
        return pointF;
    }

    private class DismissListener extends AnimatorListenerAdapter {
        private ImageView heartView;

        DismissListener(ImageView view) {
            this.heartView = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            AppMethodBeat.i(39511);
            super.onAnimationEnd(animation);
            // Removing the heart here keeps the child count from growing with every heart.
            removeView(heartView);
            heartView.setImageBitmap(null);
            recycleBitmap(heartView);
            heartView = null;
            AppMethodBeat.o(39511);
        }

        /**
         * A null view returns at once. A bitmap is recycled only when the current drawable is a
         * BitmapDrawable whose bitmap is non-null and not yet recycled.
         */
        void recycleBitmap(ImageView imageView) {
            AppMethodBeat.i(39512);
            if (imageView == null) {
                AppMethodBeat.o(39512);
                return;
            }

            Drawable imageViewDrawable = imageView.getDrawable();

            if (imageViewDrawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageViewDrawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
            AppMethodBeat.o(39512);
        }
    }

    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View targetView;

        public PositionUpdateListener(View view) {
            targetView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            AppMethodBeat.i(39513);
            PointF pointF = (PointF) animation.getAnimatedValue();
            // setX and setY position the view's top-left corner in parent coordinates, so the
            // curve's points are top-left positions, not centres.
            targetView.setX(pointF.x);
            targetView.setY(pointF.y);
            AppMethodBeat.o(39513);
        }
    }
}
