/*
 * Draws a list of LineInfo records onto one Canvas by sending each record, according to its draw
 * type, to one of seven drawer objects. All seven drawers are built once in the constructor and
 * share the same Paint and isPPT flag; only the bitmap drawer also gets the Context. The list,
 * canvas and paint are kept as the references passed in, so drawPaint draws whatever the list
 * holds at the time it is called.
 */
package com.example.whiteboard.drawPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.module.LineInfo;

import java.util.List;

public class PaintDrawFactory {


    private DrawNormalLine drawNormalLine;
    private DrawTLine drawTLine;
    private DrawRect drawRect ;
    private DrawCircle drawCircle ;
    private DrawArrow drawArrow;
    private DrawText drawText;
    private DrawBitmap drawBitmap;
    private Paint normalPaint;
    private List<LineInfo> lineList;
    private Canvas canvas;
    private Boolean isPPT ;
    private Context context;

    public PaintDrawFactory(Context context,Canvas canvas, List<LineInfo> lineList,Paint normalPaint,boolean isPPT) {
        this.lineList = lineList;
        this.canvas = canvas;
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        this.context=context;
        init();
    }

    /**
     * Runs once from the constructor, so drawers are reused across every drawPaint call rather
     * than created per record.
     */
    private void init() {
        drawNormalLine = new DrawNormalLine( normalPaint,isPPT);
        drawArrow = new DrawArrow(normalPaint,isPPT);
        drawCircle = new DrawCircle(normalPaint,isPPT);
        drawRect = new DrawRect(normalPaint,isPPT);
        drawText = new DrawText(normalPaint,isPPT);
        drawTLine = new DrawTLine(normalPaint,isPPT);
        drawBitmap=new DrawBitmap(normalPaint,isPPT,context);
    }

    /**
     * Walks the list in order, so a later record is drawn after the earlier ones on the same
     * canvas; a record whose type matches none of the seven cases is skipped without drawing.
     */
    public void drawPaint() {
        for (LineInfo lineInfo : lineList) {
            switch (lineInfo.getDrawType()) {
                case PaintDataFactory.MARKER:
                    drawNormalLine.drawNormalLine(canvas, lineInfo);
                    break;
                case PaintDataFactory.RECT:
                    drawRect.drawRect(canvas, lineInfo);
                    break;
                case PaintDataFactory.OVAL:
                    drawCircle.drawCircle(canvas, lineInfo);
                    break;
                case PaintDataFactory.ARROW:
                    drawArrow.drawArrow(canvas, lineInfo);
                    break;
                case PaintDataFactory.LINE:
                    drawTLine.drawTLine(canvas, lineInfo);
                    break;
                case PaintDataFactory.TEXT:
                    drawText.drawText(canvas, lineInfo);
                    break;
                case PaintDataFactory.BITMAP:
                    drawBitmap.drawBitmap(canvas, lineInfo);
                    break;
            }
        }
    }
}
