/*
 * Draws an arrow for one LineInfo: it may rebuild the two points from stored percentages, then
 * scales the first and last points by the util's change size, centers them on one canvas axis and
 * strokes a shaft plus two head lines with the shared paint.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 画箭头
 */
public class DrawArrow {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;
    public DrawArrow(Paint normalPaint,boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawArrow(Canvas canvas,LineInfo lineInfo){
        /************只限制屏幕长 宽 改变时使用***********/

        if (!lineInfo.getIsAddPaint()) {
            float baseY = lineInfo.getBaseRectY();
            float baseX = lineInfo.getBaseRectX();
            float baseWidth = lineInfo.getBaseRectWidth();
            float baseHeight = lineInfo.getBaseRectHeight();
            float headPercentY = lineInfo.getHeadPercentY();
            float headPercentX = lineInfo.getHeadPercentX();
            float basePercentY = lineInfo.getBasePercentY();
            float basePercentX = lineInfo.getBasePercentX();
            float headeX = drawPaintImageUtil.getPointX(baseX, String.valueOf(headPercentX), baseWidth);
            float headeY = drawPaintImageUtil.getPointY(baseY, String.valueOf(headPercentY), baseHeight);
            float baseeX = drawPaintImageUtil.getPointX(baseX, String.valueOf(basePercentX), baseWidth);
            float baseeY = drawPaintImageUtil.getPointY(baseY, String.valueOf(basePercentY), baseHeight);
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(baseeX,baseeY));
            lineInfo.addPoint(new LineInfo.PointInfo(headeX,headeY));
        }

        // Only one axis is offset: vertically in PPT mode, otherwise horizontally; for example,
        // canvas width 1200 and imageWidth 1000 give offsetX 100.
        float offsetX = 0;
        float offsetY = 0;
        if (isPPT) {
            offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
        } else {
            offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;
        }
        // Start is the first stored point and end is the last, so any middle points are ignored.
        float startX = (float) (lineInfo.getPointInfoList().get(0).x * drawPaintImageUtil.getChangeSize() + offsetX);
        float startY = (float) (lineInfo.getPointInfoList().get(0).y * drawPaintImageUtil.getChangeSize() + offsetY);
        float endY = (float)(lineInfo.getPointInfoList().get(lineInfo.getPointInfoList().size() - 1).y * drawPaintImageUtil.getChangeSize()+offsetY);
        float  endX = (float)(lineInfo.getPointInfoList().get(lineInfo.getPointInfoList().size() - 1).x * drawPaintImageUtil.getChangeSize()+offsetX);

        float  length = endX - startX;
        float  width = endY - startY;

        // lxEnd/lyEnd sit 40 px back from the tip along the shaft, and lxRight/lyRight form a 22
        // px perpendicular; for example, start (0,0) and end (100,0) give base (60,0), lxRight 0
        // and lyRight 22, so the wings end at (60,-22) and (60,22).
        double l = Math.sqrt(length * length + width * width);
        float lxEnd = (float) (endX - ((length * 40) / l));
        float lyEnd = (float) (endY - ((width * 40) / l));
        float lxLeft = (lxEnd - startX);
        float lyLeft = (lyEnd - startY);
        double lLeft = Math.sqrt(lxLeft * lxLeft + lyLeft * lyLeft);
        double lxRight = ((lyLeft * 22) / lLeft);
        double lyRight = ((lxLeft * 22) / lLeft);

        // The path runs from start to tip, out to one wing, back to the tip, then out to the other
        // wing, so stroking it draws both head lines without closing a triangle.
        Path path = new Path();
        path.moveTo(startX,startY);
        path.lineTo(endX,endY);
        path.lineTo((float) (lxEnd + lxRight), (float) (lyEnd - lyRight));
        path.lineTo(endX,endY);
        path.lineTo((float) (lxEnd - lxRight), (float) (lyEnd + lyRight));

        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path,normalPaint);

    }
}
