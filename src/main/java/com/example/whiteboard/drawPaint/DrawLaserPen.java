/*
 * Draws the laser pointer as a small red dot whose position arrives as percentage strings of the
 * loaded image size, centered on the canvas the same way as the other shapes.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 画 laserpen
 */

public class DrawLaserPen {
    private boolean isPPT;
    private  DrawPaintImageUtil drawPaintImageUtil;

    public DrawLaserPen(boolean isPPT) {
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawLaserPen(Canvas canvas, LaserPenLocation laserPenLocation){

        // Nothing is drawn when either coordinate string is null or empty, or while the image
        // width or height is still zero.
        if(TextUtils.isEmpty(laserPenLocation.getLaserPenX()) || TextUtils.isEmpty(laserPenLocation.getLaserPenY())){
            return;
        }
       if(PublicData.imageHeight*PublicData.imageWidth==0){

           return;
       }

        float resultX = 0;
        float resultY = 0;
        float resultxPercent = drawPaintImageUtil.getStrToFloat(laserPenLocation.getLaserPenX());
        float resultyPercent = drawPaintImageUtil.getStrToFloat(laserPenLocation.getLaserPenY());

        // For example, outside PPT mode percentages 0.5 and 0.25 on a 1000x800 image with a
        // 1200-wide canvas give (600, 200).
        if(isPPT){
            float offsetY = (canvas.getHeight() - PublicData.imageHeight) / 2;
            resultX =  resultxPercent*PublicData.imageWidth;
            resultY = resultyPercent*PublicData.imageHeight+offsetY;
        }else {
            float offsetX = (canvas.getWidth() - PublicData.imageWidth) / 2;
            resultX = resultxPercent*PublicData.imageWidth +offsetX;
            resultY = resultyPercent*PublicData.imageHeight;
        }


        Paint laserPenPaint = new Paint();
        laserPenPaint.setAntiAlias(true);
        laserPenPaint.setColor(Color.RED);
        // The 8 px dot is centered 8 px right of and below the computed point, so the point sits
        // at the top-left of its bounding box; a new antialiased paint is created on each call.
        canvas.drawCircle(resultX + 8, resultY + 8, 8, laserPenPaint);
    }
}
