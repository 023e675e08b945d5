/*
 * Dims the activity window with a full-screen mask that leaves a rounded hole over the builder's
 * target view, and removes it on a tap. show turns the target's and decor view's window positions,
 * plus padding, into the hole. It then adds the mask to the decor view and calls onShown. dismiss
 * detaches the mask and calls onDismiss only if it is still attached.
 */
package com.ixleria.ielts2019.view.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** A shown guide layer; a tap dismisses it. */
public class Guide {
    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        int[] target = new int[2];
        int[] origin = new int[2];
        builder.targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        int padding = builder.component.padding;
        // Subtracting the decor's origin gives decor-local coordinates; a target at (100, 300)
        // with origin (0, 0), size 50 by 40 and padding 8 gives a hole from (92, 292) to (158,
        // 348).
        maskView.hole.set(target[0] - origin[0] - padding, target[1] - origin[1] - padding,
                target[0] - origin[0] + builder.targetView.getWidth() + padding,
                target[1] - origin[1] + builder.targetView.getHeight() + padding);
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // Calling dismiss before show or a second time does nothing and does not repeat onDismiss.
        if (maskView == null || maskView.getParent() == null) {
            return;
        }
        ((ViewGroup) maskView.getParent()).removeView(maskView);
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends View {
        final RectF hole = new RectF();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            // A software layer lets the CLEAR paint erase the mask's own pixels, leaving the hole
            // see-through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The alpha is an 0 to 255 value for black; the hole is then cut from this fill.
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            canvas.drawRoundRect(hole, builder.component.radius, builder.component.radius, clear);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without overlayTarget a tap on the lit target also reaches the target.
            if (!builder.overlayTarget && hole.contains(event.getX(), event.getY())) {
                // Any event inside the hole, including the first touch down, dismisses, and
                // returning false passes it on to the views below.
                dismiss();
                return false;
            }
            // Outside the hole every event is consumed, and the mask goes only when the finger
            // lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
