/*
 * A tab button that can draw a small filled red dot just to the upper right of its centered title.
 * After each layout pass it measures its text and places the dot. onDraw draws the dot when the
 * indicator flag is on and switches the text size by checked state. The owner turns the dot on or
 * off with setIndicatorVisible.
 */
package com.dramevel.koo_common.sl_viewtabmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.ViewTreeObserver;

import com.dramevel.koo_common.util.DisplayUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SLRadioButton extends AppCompatRadioButton{

    /**
     * Used only to measure text bounds for placing the dot; it never draws. Its size is fixed at
     * the size passed to the constructor.
     */
    private Paint textPaint;
    private Paint circlePaint;
    private Rect textBounds;

    /**
     * Dot radius in pixels, converted from 2.9 dp.
     */
    private int radius;
    private int viewWidth;
    private int viewHeight;
    private int circleX;
    private int circleY;
    private boolean indicatorVisible = false;

    public SLRadioButton(Context context, int textSize) {
        super(context);
        AppMethodBeat.i(40241);
        textBounds = new Rect();
        radius = DisplayUtils.dpToPx(context, 2.9f);
        initPaints(textSize);
        AppMethodBeat.o(40241);
    }

    private void initPaints(int textSize){
        AppMethodBeat.i(40242);
        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtils.spToPx(getContext(), textSize));

        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#FF6576"));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs on every global layout, so the dot moves when the size changes. It skips passes
        // where the width or height is 0, which would place the dot using no real size.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(40240);
                int viewArea = getWidth()*getHeight();
                if(viewArea != 0){
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    computeCirclePosition();
                }
                AppMethodBeat.o(40240);
            }
        });
        AppMethodBeat.o(40242);
    }

    private void computeCirclePosition(){
        AppMethodBeat.i(40243);
        String text_text = getText().toString();
        textPaint.getTextBounds(text_text, 0, text_text.length(), textBounds);
        // x is the view center plus half the text width plus 1.4 radii. For a 200 px width, 60 px
        // text and 8 px radius, that is 100 + 30 + 11.2, cut to 141.
        circleX = (int)(viewWidth/2 + textBounds.width()/2 + radius *1.4);
        // y is raised from the center by half the text height. For a 100 px height and 20 px text,
        // that is 50 - 10 = 40.
        circleY = viewHeight/2 - textBounds.height()/2;
        AppMethodBeat.o(40243);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(40244);
        super.onDraw(canvas);
        if(indicatorVisible){
            canvas.drawCircle(circleX, circleY, radius, circlePaint);
        }
        // Checked tabs use 15 sp text and unchecked tabs use 14 sp, checked on every draw.
        if(isChecked()){
            setTextSize(15);
        }else{
            setTextSize(14);
        }
        AppMethodBeat.o(40244);
    }

    public void setIndicatorVisible(boolean v){
        AppMethodBeat.i(40245);
        indicatorVisible = v;
        invalidate();
        AppMethodBeat.o(40245);
    }

    /**
     * Only redraws, so a change in the indicator or checked state shows up without a new layout.
     */
    public void refresh(){
        AppMethodBeat.i(40246);
        invalidate();
        AppMethodBeat.o(40246);
    }
}
