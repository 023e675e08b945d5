/*
 * Draws a whiteboard layer over an image view. Shape events from setDrawData add lines to a shared
 * list, move them or remove them, and each onDraw paints the letterbox bars, then the laser
 * pointer, then every line through PaintDrawFactory. onMeasure must run before any drawing. It
 * fits the image into the view, writes the fitted size to PublicData and sets isPPT, which decides
 * whether the bars go above and below or left and right. Laser samples arrive through
 * setLaserPenModleData, which keeps the last two and lets DrawPaintImageUtil move the shared
 * laserPenLocation. Every change ends with a redraw request.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.drawPaint.DrawLaserPen;
import com.example.whiteboard.drawPaint.PaintDataFactory;
import com.example.whiteboard.drawPaint.PaintDrawFactory;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawImageView extends AppCompatImageView {

    private Context context;

    private Paint paint;
    //所有的笔
    private List<LineInfo> lineList;

    /**
     * The line last matched by a move event in setDrawData; it is also passed to each new
     * PaintDataFactory.
     */
    private LineInfo currentLine;

    private DrawPaintImageUtil drawPaintImageUtil;

    /**
     * true ppt
     * false 视频
     */
    private Boolean isPPT = null;

    private Boolean isFirstInTo = true;

    /**
     * Fill paint for the letterbox bars; drawBackGroundLine resets its colour on every draw from
     * the source image's aspect.
     */
    private Paint paint1 = new Paint();

    /**
     * Sliding window of at most two laser samples, oldest first.
     */
    private List<LaserPenModle> laserPenModleList = new ArrayList<>();

    /**
     * Laser position drawn in onDraw; xyMoveTo moves it, and empty strings in both coordinates
     * hide the pointer.
     */
    private LaserPenLocation laserPenLocation = new LaserPenLocation();

    public DrawImageView(Context context) {
        super(context);
        this.context = context;
        lineList = new CopyOnWriteArrayList<>();
        paint = new Paint();
        drawPaintImageUtil = new DrawPaintImageUtil();
        // No colour is set here, unlike the other constructors; drawBackGroundLine sets one before
        // every use anyway.
        paint1.setStyle(Paint.Style.FILL);
    }


    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        lineList = new CopyOnWriteArrayList<>();
        paint = new Paint();
        drawPaintImageUtil = new DrawPaintImageUtil();
        paint1.setColor(Color.parseColor("#ffffff"));
        paint1.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        lineList = new CopyOnWriteArrayList<>();
        paint = new Paint();
        drawPaintImageUtil = new DrawPaintImageUtil();
        paint1.setColor(Color.parseColor("#ffffff"));
        paint1.setStyle(Paint.Style.FILL);
    }

    /**
     * 清空白板所有数据
     */
    public void clearShapes() {
        lineList.clear();
        invalidate();
    }

    /**
     * Removes every line whose page id equals pageId. pageId must be non-null because equals is
     * called on it, while lines with a null page id simply don't match.
     */
    public void clearShapesFromPage(String pageId) {
        for (LineInfo lightLine : lineList) {
            if (pageId.equals(lightLine.getPageId())) {
                lineList.remove(lightLine);
            }
        }
        invalidate();
    }

    public void invalidateView() {
        invalidate();
    }

    /**
     * 将增量数据添加到白板上
     */
    public void setDrawData(PaintDataModle paintDataModle) {
        // The factory is built before the event is inspected, so it receives currentLine as it was
        // before any move below updates it.
        PaintDataFactory paintDataFactory = new PaintDataFactory(context, currentLine, lineList, this);
        String eventType = paintDataModle.getEventType();
        // Only three event types are handled; any other type leaves the list unchanged and
        // requests no redraw.
        if (eventType.equals("shapePositionSizeRotationChange")) {
            //移动
            Boolean lineFound = false;
            // Every line whose id equals the shape id becomes currentLine, is flagged with
            // setIsAddPaint(false) and is moved by myMoveTo, which receives this view.
            for (int i = 0; i < lineList.size(); i++) {
                if (lineList.get(i).getLineId().equals(paintDataModle.getSharpID())) {
                    lineFound = true;
                    currentLine = lineList.get(i);
                    if (paintDataModle.getSharpBean() != null
                            && paintDataModle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
                        currentLine.getTextColorList().clear();
                        currentLine.getTextList().clear();
                        currentLine.getTextSizeList().clear();
                        for (int j = 0; j < paintDataModle.getTextContent().size(); j++) {
                            currentLine.addTextList(paintDataModle.getTextContent().get(j).getTextStr());
                            currentLine.addTextColorList(paintDataModle.getTextContent().get(j).getCOLOR());
                            currentLine.addTextSizeList(paintDataModle.getTextContent().get(j).getSIZE());
                        }
                    }
                    currentLine.setIsAddPaint(false);
                    drawPaintImageUtil.myMoveTo(paintDataModle, lineList.get(i), this);
                }
            }
            // When no line has the id, the event data goes to paintDataFactory.setPaintData just
            // as an add does, followed by a redraw; a matched move requests no redraw here.
            if (!lineFound){
                paintDataFactory.setPaintData(paintDataModle);
                invalidate();
            }

        } else if (eventType.equals("shapeRemove")) {
            //删除
            for (LineInfo lightLine : lineList) {
                // Removing inside the for-each works because lineList iterates a snapshot; every
                // line sharing the id is removed, not only the first.
                if (paintDataModle.getSharpID().equals(lightLine.getLineId())) {
                    lineList.remove(lightLine);
                }
            }
            invalidate();
        } else if (eventType.equals("shapeAdd")) {
            //增加
            if (paintDataModle.getSharpBean() != null) {
                // Image shapes, recognised by a factory id containing wbimageShape, are redrawn
                // with postInvalidate, which posts the request through the view's message queue.
                // Other adds call invalidate directly, and a null sharp bean goes straight to the
                // factory.
                if (paintDataModle.getSharpBean().getFactoryID().contains("wbimageShape")) {
                    //如果是添加的图片
                    paintDataModle.getSharpBean().setWidth(paintDataModle.getSharpBean().getWidth());
                    paintDataModle.getSharpBean().setHeight(paintDataModle.getSharpBean().getHeight());
                    paintDataFactory.setPaintData(paintDataModle);
                    postInvalidate();
                } else {
                    paintDataFactory.setPaintData(paintDataModle);
                    invalidate();
                }
            } else {
                paintDataFactory.setPaintData(paintDataModle);
                invalidate();
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: bars first, then the laser pointer, then the lines, so lines paint
        // over the pointer and both paint over the bars.
        super.onDraw(canvas);
        drawBackGroundLine(canvas);
        if (laserPenLocation != null) {
            DrawLaserPen drawLaserPen = new DrawLaserPen(isPPT);
            drawLaserPen.drawLaserPen(canvas, this.laserPenLocation);
        }
        PaintDrawFactory paintDrawFactory = new PaintDrawFactory(context, canvas, lineList, paint, isPPT);
        paintDrawFactory.drawPaint();
    }

    private void drawBackGroundLine(Canvas canvas) {
        // Bar colour is black when the source is wider than tall (for example 1920x1080) and white
        // otherwise, including for square sources.
        if (PublicData.imageTrueWidth > PublicData.imageTrueHeight) {
            paint1.setColor(Color.parseColor("#000000"));
        } else {
            paint1.setColor(Color.parseColor("#ffffff"));
        }
        // Width-filled images get bars above and below, each (canvas height - image height)/2
        // tall: a canvas 1000 high with a 600-high image gives bars over 0–200 and 800–1000.
        // Otherwise the bars sit left and right and are computed the same way from the widths.
        if (isPPT) {
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight() - PublicData.imageHeight) / 2, paint1);
            canvas.drawRect(0, canvas.getHeight() - ((canvas.getHeight() - PublicData.imageHeight) / 2), canvas.getWidth(), canvas.getHeight(), paint1);
        } else {
            canvas.drawRect(0, 0, (canvas.getWidth() - PublicData.imageWidth) / 2, canvas.getHeight(), paint1);
            canvas.drawRect(canvas.getWidth() - ((canvas.getWidth() - PublicData.imageWidth) / 2), 0, canvas.getWidth(), canvas.getHeight(), paint1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = DrawPaintImageUtil.measureWidth(widthMeasureSpec);
        int viewHeight = DrawPaintImageUtil.measureHeight(heightMeasureSpec);

        // The product is zero when either side is zero, so measurement is skipped until the view
        // has a real size, and PublicData keeps its previous values.
        if (viewWidth * viewHeight != 0) {//保证初始化的正常测量
            if (DrawPaintImageUtil.isWidthFull(viewHeight, viewWidth)) {//ppt会根据屏幕高度和宽度的关系，来进行canvas坐标的变换

                // Fills the width and scales the height by the source aspect: a view 1080 wide and
                // a 1920x1080 source give 1080*1080/1920, about 607.
                PublicData.imageWidth = viewWidth;
                PublicData.imageHeight = PublicData.imageWidth * PublicData.imageTrueHeight / PublicData.imageTrueWidth;
                isFirstInTo = true;
                isPPT = true;

            } else {//视频是完全根据对view的view的布局来进行坐标的变换
                // Fills the height and scales the width: a view 600 high and a 1920x1080 source
                // give 600*1920/1080, about 1066.
                PublicData.imageHeight = viewHeight;
                PublicData.imageWidth = PublicData.imageHeight * PublicData.imageTrueWidth / PublicData.imageTrueHeight;
                isFirstInTo = true;
                isPPT = false;
            }
        }
    }

    public void setLaserPenModleData(LaserPenModle laserPenModle) {
        // Any type other than "0" hides the pointer: the window is emptied and both coordinates
        // are set to empty strings before the redraw.
        if (!laserPenModle.getType().equals("0")) {
            laserPenModleList.clear();
            laserPenLocation.setLaserPenY("");
            laserPenLocation.setLaserPenX("");
            invalidate();
            return;
        }
        // Keeps only the two latest samples: with A and B stored, C arrives, A is dropped and the
        // list becomes B, C. xyMoveTo then works from that pair.
        if (laserPenModleList.size() < 2) {

            laserPenModleList.add(laserPenModle);
        } else {
            laserPenModleList.remove(0);
            laserPenModleList.add(laserPenModle);
        }
        this.drawPaintImageUtil.xyMoveTo(this.laserPenLocation, laserPenModleList, this);
        invalidate();
    }

    /**
     * Performs the same reset as a laser message whose type is not "0", and can be called
     * directly.
     */
    public void deleteLaserPen() {
        laserPenModleList.clear();
        laserPenLocation.setLaserPenY("");
        laserPenLocation.setLaserPenX("");
        invalidate();
    }
}
