/*
 * Strokes a freehand line for one LineInfo: each stored point goes through the util against the
 * base rectangle scaled by the change size, is shifted to center the content, and is joined in
 * list order into one path drawn with the shared paint.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 画线
 */

public class DrawNormalLine {

    private Paint normalPaint;
    private Boolean isPPT;

    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawNormalLine(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawNormalLine(Canvas canvas, LineInfo lineInfo) {
        // Lists with fewer than two points are skipped, because they have no segment to draw.
        if (lineInfo.getPointInfoList().size() <= 1) {
            return;
        }

        // Clearing the transfer mode keeps a mode left on the shared paint by an earlier draw from
        // applying here; color and width are also overwritten.
        normalPaint.setXfermode(null);
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());

        double changeSize = drawPaintImageUtil.getChangeSize();

        Path path = new Path();
        for (int j = 0; j < lineInfo.getPointInfoList().size(); j++) {
            LineInfo.PointInfo pointInfo = lineInfo.getPointInfoList().get(j);

            /**
             *getPointX()  getPointY()针对修改屏幕大小的兼容
             */
            float mLastPointX = drawPaintImageUtil.getPointX(
                    (float) (changeSize * lineInfo.getBaseRectX()),
                    String.valueOf(pointInfo.x),
                    (float) (changeSize * lineInfo.getBaseRectWidth()));

            float mLastPointY = drawPaintImageUtil.getPointY(
                    (float) (changeSize * lineInfo.getBaseRectY()),
                    String.valueOf(pointInfo.y),
                    (float) (changeSize * lineInfo.getBaseRectHeight()));

            // The offset is the same for every point; the first point starts the path with moveTo
            // and each later one adds a segment with lineTo.
            if (isPPT) {
                float offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                if (j == 0) {
                    path.moveTo(mLastPointX, mLastPointY + offsetY);
                } else {
                    path.lineTo(mLastPointX, mLastPointY + offsetY);
                }
            } else {
                float offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                if (j == 0) {
                    path.moveTo(mLastPointX + offsetX, mLastPointY);
                } else {
                    path.lineTo(mLastPointX + offsetX, mLastPointY);
                }
            }
        }


        normalPaint.setStyle(Paint.Style.STROKE);
        path.setFillType(Path.FillType.WINDING);
        canvas.drawPath(path, normalPaint);

    }

}
