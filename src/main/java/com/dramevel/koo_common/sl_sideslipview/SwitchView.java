package com.dramevel.koo_common.sl_sideslipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off switch: a rounded track in the "on" or "off" colour with a round thumb at the
 * matching end. Taps do not toggle it by themselves; the owner's click listener calls
 * toggleSwitch, which moves the thumb and reports the new state to the SwitchStateListener.
 * setOpened only shows a state and reports nothing. While changes are locked with
 * setCanChangeState(false), toggleSwitch does nothing.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int thumbColor = Color.WHITE;
    private int onColor = 0xFF30C47F;
    private int offColor = 0xFFE7E9F0;
    private boolean opened;
    private boolean canChangeState = true;
    private SwitchStateListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface SwitchStateListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public void setOnStateChangedListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    public void setColors(int thumbColor, int onColor, int offColor) {
        this.thumbColor = thumbColor;
        this.onColor = onColor;
        this.offColor = offColor;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setCanChangeState(boolean canChangeState) {
        this.canChangeState = canChangeState;
        invalidate();
    }

    public void toggleSwitch(boolean open) {
        if (!canChangeState || open == opened) {
            return;
        }
        setOpened(open);
        if (listener != null) {
            if (open) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = h / 2f;
        paint.setAlpha(255);
        paint.setColor(opened ? onColor : offColor);
        if (!canChangeState) {
            paint.setAlpha(128);
        }
        track.set(0, 0, w, h);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(thumbColor);
        float inset = h * 0.1f;
        float cx = opened ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
