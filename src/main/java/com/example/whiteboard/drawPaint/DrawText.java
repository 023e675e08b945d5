/*
 * Draws a multi-line text block from a LineInfo onto a Canvas. It places the block at the base
 * rectangle origin, scaled by the factor from getChangeSize and centred the same way as the line
 * shapes. Every row shares the first entry's color and size, and a StaticLayout wraps the joined
 * text at the canvas width.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 绘制文字内容
 * 相对于图片的坐标
 */

public class DrawText {

    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawText(Paint normalPaint, boolean isPPT) {
        AppMethodBeat.i(35912);
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
        AppMethodBeat.o(35912);
    }


    /**
     * 画文字
     *
     * @param canvas 画布
     * @param line   文字内容信息
     */
    public void drawText(Canvas canvas, LineInfo line) {
        AppMethodBeat.i(35913);
        double changeSize = drawPaintImageUtil.getChangeSize();
        // Height of one text row: the scaled base rectangle height divided by the number of rows.
        // For example, height 60, changeSize 1.5 and three rows give 30. The text list needs at
        // least one entry for the get(0) calls below; PaintDataFactory only adds text lines that
        // have one.
        double lineheightSize = (float) (line.getBaseRectHeight() * changeSize) / line.getTextList().size();
        float textSize;
        // With a size, it is rescaled by imageHeight / imageTrueHeight, so size "24" with heights
        // 800 and 1200 gives 16; Integer.valueOf needs an integer string. Without a size, 0.9
        // times the row height is used, which gives 27 for a 30 row.
        if (line.getTextSizeList().get(0) != null) {
            //按第一段的字号换算到当前图片高度
            textSize = (float) (PublicData.imageHeight * Integer.valueOf(line.getTextSizeList().get(0)))
                    / PublicData.imageTrueHeight;
        } else {
            //没有字号时按行高计算
            textSize = (float) (0.9 * lineheightSize);
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor(line.getTextColorList().get(0)));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // Saved so that restore undoes the translate below once the layout is drawn.
        canvas.save();
        float baseRectX = line.getBaseRectX();
        float baseRectY = line.getBaseRectY();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < line.getTextList().size(); i++) {
            sb.append(line.getTextList().get(i));
            //判断是否是最后一行
            if (i < line.getTextList().size() - 1) {
                sb.append("\r\n");
            }
        }
        // Spacing multiplier 0.9 with no extra spacing. The wrapping width is the whole canvas
        // width, not the base rectangle width.
        StaticLayout staticLayout = new StaticLayout(sb.toString(), textPaint, canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 0.9F, 0.0F, true);
        // Both branches shift the block up by a tenth of a row height, which is 3 for a 30 row.
        if (isPPT) {
            //垂直居中
            float top = (canvas.getHeight() - PublicData.imageHeight) / 2;
            //计算文字绘制位置，通过baseRectX和baseRectY的相对坐标计算出在当前画布上的位置
            canvas.translate((float) (baseRectX * changeSize),
                    (float) ((float) (baseRectY * changeSize) + top - lineheightSize * 0.1));
        } else {
            //水平居中
            float left = (canvas.getWidth() - PublicData.imageWidth) / 2;
            canvas.translate((float) (baseRectX * changeSize) + left,
                    (float) ((float) (baseRectY * changeSize) - lineheightSize * 0.1));
        }
        staticLayout.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(35913);
    }
}
