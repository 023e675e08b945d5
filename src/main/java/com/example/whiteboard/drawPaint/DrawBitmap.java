/*
 * Draws a LineInfo's bitmap stretched into its base rectangle scaled by the util's change size and
 * shifted to center the content on the canvas; nothing is drawn when the shape has no bitmap.
 */
package com.example.whiteboard.drawPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 画图片（只限制屏幕长，高 改变时使用）
 */
public class DrawBitmap {
    private Paint normalPaint;
    private Paint paint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    private Context context;


    public DrawBitmap(Paint normalPaint, boolean isPPT, Context context) {
        // The bitmap uses its own default Paint, so the shared stroke paint's color and width do
        // not affect it.
        paint = new Paint();
        this.context = context;
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawBitmap(Canvas canvas, LineInfo lineInfo) {
        double changeSize = drawPaintImageUtil.getChangeSize();

        if(null==lineInfo.getImageBitmap()){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) ((int) lineInfo.getBaseRectWidth() * changeSize);
        layoutParams.height = (int) ((int) lineInfo.getBaseRectHeight() * changeSize);
        // The edges come from the base rectangle; for example, x 10, width 100 and changeSize 2
        // give left 20 and right 220.
        float mImageLastLeft = (float) (changeSize * lineInfo.getBaseRectX());
        float mImageLastTop = (float) (changeSize * lineInfo.getBaseRectY());
        float mImageLastRight = (float) (changeSize * (lineInfo.getBaseRectX() + lineInfo.getBaseRectWidth()));
        float mImageLastButtom = (float) (changeSize * (lineInfo.getBaseRectY() + lineInfo.getBaseRectHeight()));

        RectF rectF = null;
        // In PPT mode the rectangle moves down by half the spare canvas height, otherwise right by
        // half the spare width; a null source rectangle stretches the whole bitmap into rectF.
        if (isPPT) {
            float offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
            rectF = new RectF(mImageLastLeft, mImageLastTop + offsetY, mImageLastRight, mImageLastButtom +offsetY);
            canvas.drawBitmap(lineInfo.getImageBitmap(), null, rectF, paint);
        } else {
            float offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;
            rectF = new RectF(mImageLastLeft + offsetX, mImageLastTop, mImageLastRight +offsetX, mImageLastButtom);
            canvas.drawBitmap(lineInfo.getImageBitmap(), null, rectF, paint);
        }
    }
}
