/*
 * Strokes a rectangle for one LineInfo in one of two ways: while it is being added, it uses the
 * first two stored points scaled by the change size; otherwise it derives the corners from the
 * scaled base rectangle through the util, stores them back as the point list and draws them.
 * Either way the content is centered along one canvas axis, as in the other drawers.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 画矩形
 */
public class DrawRect {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawRect(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawRect(Canvas canvas, LineInfo lineInfo) {
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        double changeSize = drawPaintImageUtil.getChangeSize();

        // This branch needs at least two stored points and uses the first two as opposite corners;
        // for example, outside PPT mode points (10,20) and (110,70), changeSize 2 and offsetX 100
        // give a rectangle from (120,40) to (320,140).
        if (lineInfo.getIsAddPaint()) {
            LineInfo.PointInfo pointInfo1 = lineInfo.getPointInfoList().get(0);
            LineInfo.PointInfo pointInfo2 = lineInfo.getPointInfoList().get(1);
            if (isPPT) {
                float offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                canvas.drawRect((float) (pointInfo1.x * changeSize), (float) (pointInfo1.y * changeSize + offsetY),
                        (float) (pointInfo2.x * changeSize), (float) (pointInfo2.y * changeSize + offsetY), normalPaint);
            } else {
                float offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                canvas.drawRect((float) (pointInfo1.x * changeSize + offsetX), (float) (pointInfo1.y * changeSize),
                        (float) (pointInfo2.x * changeSize + offsetX), (float) (pointInfo2.y * changeSize), normalPaint);
            }
        } else {
            // The base rectangle is scaled first, then percentages 0 and 1 are passed to the util
            // to get the start and end corners.
            float mImageLastTop = (float) (lineInfo.getBaseRectY() * changeSize);
            float mImageLastLeft = (float) (lineInfo.getBaseRectX() * changeSize);
            float mImageLastWidth = (float) (lineInfo.getBaseRectWidth() * changeSize);
            float mImageLastHeight = (float) (lineInfo.getBaseRectHeight() * changeSize);


            float resultXStart = drawPaintImageUtil.getPointX(mImageLastLeft, "0", mImageLastWidth);
            float resultYStart = drawPaintImageUtil.getPointY(mImageLastTop, "0", mImageLastHeight);
            float resultXEnd = drawPaintImageUtil.getPointX(mImageLastLeft, "1", mImageLastWidth);
            float resultYEnd = drawPaintImageUtil.getPointY(mImageLastTop, "1", mImageLastHeight);

            // The point list is replaced by these two corners, which come from scaled inputs, so
            // they are drawn below without multiplying by changeSize again.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(resultXStart, resultYStart));
            lineInfo.addPoint(new LineInfo.PointInfo(resultXEnd, resultYEnd));

            LineInfo.PointInfo pointInfo1 = lineInfo.getPointInfoList().get(0);
            LineInfo.PointInfo pointInfo2 = lineInfo.getPointInfoList().get(1);
            // Only the centering offset is added here: vertically in PPT mode and horizontally
            // otherwise.
            if (isPPT) {
                float offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                canvas.drawRect(pointInfo1.x, pointInfo1.y+offsetY, pointInfo2.x, pointInfo2.y+offsetY, normalPaint);
            } else {
                float offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                canvas.drawRect(pointInfo1.x+offsetX, pointInfo1.y, pointInfo2.x+offsetX, pointInfo2.y, normalPaint);
            }
        }
    }
}
