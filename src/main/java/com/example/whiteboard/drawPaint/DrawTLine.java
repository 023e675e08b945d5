/*
 * Draws a pencil-style polyline, or a two-point line, from a LineInfo onto a Canvas. Stored
 * coordinates are scaled by the factor from DrawPaintImageUtil.getChangeSize, and an offset
 * centres the image on the canvas. drawTLine takes one of two paths. Lines marked as added draw
 * their stored points as consecutive segments. Other lines first rebuild their two endpoints from
 * the base rectangle and the head/base percentages, which overwrites the line's point list. The
 * Paint given to the constructor is shared and reconfigured on every call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 绘制铅笔画出来的线段，即多点连线
 * 相对坐标转化为相对于图片的坐标
 */
public class DrawTLine {
    /**
     * Caller-owned paint. drawTLine overwrites its color, stroke width and style on each call, so
     * any other user of the same Paint object keeps those settings afterwards.
     */
    private Paint normalPaint;
    private DrawPaintImageUtil drawPaintImageUtil;
    /**
     * When true, the image is centred vertically and the offset is added to y. Otherwise it is
     * centred horizontally and the offset is added to x.
     */
    private Boolean isPPT;

    public DrawTLine(Paint normalPaint, boolean isPPT) {
        AppMethodBeat.i(35910);
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
        AppMethodBeat.o(35910);
    }

    /**
     * 画线
     *
     * @param canvas 画布
     * @param line   线条
     */
    public void drawTLine(Canvas canvas, LineInfo line) {
        AppMethodBeat.i(35911);
        normalPaint.setColor(line.getColor());
        normalPaint.setStrokeWidth(line.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        LineInfo.PointInfo startPoint, endPoint;
        float top;
        float left;
        // Factor applied to every stored coordinate. For example, with changeSize 2, canvas height
        // 1000 and PublicData.imageHeight 800 in PPT mode, top is 100 and a point (10, 20) lands
        // at (20, 140).
        double changeSize = drawPaintImageUtil.getChangeSize();
        if (line.getIsAddPaint()) {
            // n points give n-1 segments, so a list with fewer than two points draws nothing.
            for (int i = 0; i < line.getPointInfoList().size() - 1; i++) {
                startPoint = line.getPointInfoList().get(i);
                endPoint = line.getPointInfoList().get(i + 1);
                if (isPPT) {
                    top = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    canvas.drawLine((float) (startPoint.x * changeSize), (float) (startPoint.y * changeSize + top),
                            (float) (endPoint.x * changeSize), (float) (endPoint.y * changeSize + top), normalPaint);
                } else {
                    left = (canvas.getWidth() - PublicData.imageWidth) / 2;
                    canvas.drawLine((float) (startPoint.x * changeSize + left), (float) (startPoint.y * changeSize),
                            (float) (endPoint.x * changeSize + left), (float) (endPoint.y * changeSize), normalPaint);
                }
            }
        } else {
            // 由基准矩形和头尾百分比重新计算两个端点
            float initBaseRectY = line.getBaseRectY();
            float initBaseRectX = line.getBaseRectX();
            float initBaseRectWidth = line.getBaseRectWidth();
            float initBaseRectHeight = line.getBaseRectHeight();
            float initHeadPercentY = line.getHeadPercentY();
            float initHeadPercentX = line.getHeadPercentX();
            float initBasePercentY = line.getBasePercentY();
            float initBasePercentX = line.getBasePercentX();
            float initDrawX1 = drawPaintImageUtil.getPointX(initBaseRectX, String.valueOf(initHeadPercentX), initBaseRectWidth);
            float initDrawY1 = drawPaintImageUtil.getPointY(initBaseRectY, String.valueOf(initHeadPercentY), initBaseRectHeight);
            float initDrawX2 = drawPaintImageUtil.getPointX(initBaseRectX, String.valueOf(initBasePercentX), initBaseRectWidth);
            float initDrawY2 = drawPaintImageUtil.getPointY(initBaseRectY, String.valueOf(initBasePercentY), initBaseRectHeight);
            // Replaces whatever points the line held with the head endpoint, then the base
            // endpoint. Each redraw therefore recomputes them from the stored rectangle and
            // percentages.
            line.getPointInfoList().clear();
            line.addPoint(new LineInfo.PointInfo(initDrawX1, initDrawY1));
            line.addPoint(new LineInfo.PointInfo(initDrawX2, initDrawY2));
            // Exactly one segment is drawn here, since the list was just filled with two points.
            for (int i = 0; i < line.getPointInfoList().size() - 1; i++) {
                startPoint = line.getPointInfoList().get(i);
                endPoint = line.getPointInfoList().get(i + 1);
                if (isPPT) {
                    top = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    canvas.drawLine((float) (startPoint.x * changeSize), (float) (startPoint.y * changeSize + top),
                            (float) (endPoint.x * changeSize), (float) (endPoint.y * changeSize + top), normalPaint);
                } else {
                    left = (canvas.getWidth() - PublicData.imageWidth) / 2;
                    canvas.drawLine((float) (startPoint.x * changeSize + left), (float) (startPoint.y * changeSize),
                            (float) (endPoint.x * changeSize + left), (float) (endPoint.y * changeSize), normalPaint);
                }
            }

        }
        AppMethodBeat.o(35911);
    }
}
