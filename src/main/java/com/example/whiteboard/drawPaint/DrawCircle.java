/*
 * Strokes a circle for one LineInfo, scaling its stored center and radius by the util's change
 * size and centering the content vertically in PPT mode and horizontally otherwise.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 画圆
 */

public class DrawCircle {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawCircle(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawCircle(Canvas canvas, LineInfo lineInfo) {
        double changeSize = drawPaintImageUtil.getChangeSize();


        // These settings overwrite the shared paint before drawing.
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);


        /***********只限制屏幕长 宽 改变时使用**************/
        if(isPPT) {
            float offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
            canvas.drawCircle((float) (lineInfo.getDrawX() * changeSize), (float) (lineInfo.getDrawY() * changeSize + offsetY),
                    (float) (lineInfo.getDrawR() * changeSize), normalPaint);
        }else {
            float offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;

            canvas.drawCircle((float) (lineInfo.getDrawX() * changeSize + offsetX), (float) (lineInfo.getDrawY() * changeSize),
                    (float) (lineInfo.getDrawR() * changeSize), normalPaint);
        }

    }
}
