/*
 * Converts whiteboard shape records (PaintDataModle) into LineInfo drawing entries and appends
 * them to a list shared with the caller. setPaintData creates a fresh LineInfo for each record and
 * copies the page id, shape id and base rectangle. It marks the entry as added, then picks a
 * drawType and a helper by checking which factory-ID substring the record contains. Each helper
 * fills in points, radius, text or image data and appends the entry to lineList. Image entries are
 * appended at once and receive their Bitmap later from Glide, which then invalidates drawImageView
 * so it redraws.
 */
package com.example.whiteboard.drawPaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.List;

/**
 * 工厂，根据得到的数据类型来选择不同的数据流进行绘制
 */
public class PaintDataFactory {
    /**
     * Entry being built. setPaintData replaces it on every call, so the value passed to the
     * constructor is only kept until the first record.
     */
    private LineInfo currentLine;
    /**
     * The caller's list. Entries are appended here and never removed by this class.
     */
    private List<LineInfo> lineList;
    private DrawPaintImageUtil drawPaintImageUtil;

    /**
     * drawType codes stored on each LineInfo by setPaintData and the helpers.
     */
    public static final int MARKER = 1;
    public static final int RECT = 2;
    public static final int OVAL = 3;
    public static final int ARROW = 4;
    public static final int LINE = 5;
    public static final int TEXT = 6;
    public static final int BITMAP = 7;
    /**
     * View that is invalidated when an asynchronously loaded image arrives.
     */
    private View drawImageView;
    private Context context;
    //为true时从readPath下的本地文件加载图片
    public static boolean isOutNet = false;
    /**
     * Static, so this and isOutNet are shared by every instance. This directory is combined with
     * the URL's last path segment when isOutNet is true.
     */
    public static String readPath = "";

    public PaintDataFactory(Context context, LineInfo currentLine, List<LineInfo> lineList, View drawImageView) {
        AppMethodBeat.i(35918);
        this.currentLine = currentLine;
        this.lineList = lineList;
        drawPaintImageUtil = new DrawPaintImageUtil();
        this.context = context;
        this.drawImageView = drawImageView;
        AppMethodBeat.o(35918);
    }


    /**
     * Call once per record; earlier entries stay in lineList. Factory IDs are tested with contains
     * in this order, and the first match wins. A record matching none leaves a LineInfo with only
     * the copied fields, and that entry is not added to lineList. The base rectangle strings must
     * parse as numbers.
     */
    public void setPaintData(PaintDataModle data) {
        AppMethodBeat.i(35919);
        currentLine = new LineInfo();
        currentLine.setPageId(data.getPageID());
        currentLine.setLineId(data.getSharpID());
        currentLine.setBaseRectHeight(getStrToFloat(data.getSharpBean().getHeight()));
        currentLine.setBaseRectWidth(getStrToFloat(data.getSharpBean().getWidth()));
        currentLine.setBaseRectX(getStrToFloat(data.getSharpBean().getX()));
        currentLine.setBaseRectY(getStrToFloat(data.getSharpBean().getY()));
        // Being marked as added makes DrawTLine draw the stored points instead of rebuilding them
        // from percentages.
        currentLine.setIsAddPaint(true);//添加的
        if (data.getSharpBean().getFactoryID().contains("WBMarkerShapeFactory")) {
            // 用marker画线
            currentLine.setDrawType(MARKER);
            setDrawMarkerData(data);
        } else if (data.getSharpBean().getFactoryID().contains("WBCircleShapeFactory")) {
            //用marker画圆
            currentLine.setDrawType(OVAL);
            setCircleMarkerData(data);
        } else if (data.getSharpBean().getFactoryID().contains("WBlineArrowShapeFactory")) {
            //用marker画箭头
            currentLine.setDrawType(ARROW);
            // Percentages are stored here and are also turned into endpoints by
            // setArrowOrLineMarkerData, so the entry keeps both forms.
            currentLine.setHeadPercentX(getStrToFloat(data.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX()));
            currentLine.setHeadPercentY(getStrToFloat(data.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY()));
            currentLine.setBasePercentX(getStrToFloat(data.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX()));
            currentLine.setBasePercentY(getStrToFloat(data.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY()));
            setArrowOrLineMarkerData(data, true);
        } else if (data.getSharpBean().getFactoryID().contains("WBLineShapeFactory")) {
            //用marker画直线
            currentLine.setDrawType(LINE);
            currentLine.setHeadPercentX(getStrToFloat(data.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX()));
            currentLine.setHeadPercentY(getStrToFloat(data.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY()));
            currentLine.setBasePercentX(getStrToFloat(data.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX()));
            currentLine.setBasePercentY(getStrToFloat(data.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY()));
            setArrowOrLineMarkerData(data, false);
        } else if (data.getSharpBean().getFactoryID().contains("WBSimpleShapeFactory")) {
            //用marker画矩形
            currentLine.setDrawType(RECT);
            setRectMarkerData(data);
        } else if (data.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
            //用marker写文字
            currentLine.setDrawType(TEXT);
            setTextData(data);
        } else if (data.getSharpBean().getFactoryID().contains("wbimageShape")) {
            //用marker显示图片
            currentLine.setDrawType(BITMAP);
            setBitmapData(data);
        }
        AppMethodBeat.o(35919);
    }

    /**
     * 获取string类型的坐标，转换为float
     */
    public static float getStrToFloat(String mS) {
        AppMethodBeat.i(35920);
        // Parses through Double, then narrows to float, so "12.5" gives 12.5f. A string that is
        // not a number makes Double.valueOf throw NumberFormatException.
        float m = (float) Double.valueOf(mS).doubleValue();
        AppMethodBeat.o(35920);
        return m;
    }

    private void setDrawMarkerData(PaintDataModle data) {
        AppMethodBeat.i(35921);
        float x, y;
        // Color and width are set on every iteration with the same values. With an empty point
        // list neither is set, but the entry is still added with no points.
        for (int i = 0; i < data.getSharpBean().getMarkerShapeDefinitionDataBeanList().size(); i++) {
            //得到相对基准矩形的相对坐标
            x = getStrToFloat(data.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getX());
            y = getStrToFloat(data.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getY());
            //添加数据
            currentLine.addPoint(new LineInfo.PointInfo(x, y));
            //颜色补上不透明的alpha
            currentLine.setColor(0xff000000 | (int) Double.parseDouble(data.getSharpBean().getMarkerShapePropertyData().getLineColor()));
            currentLine.setDrawType(MARKER);
            currentLine.setLineWidth((float) Double.parseDouble(data.getSharpBean().getMarkerShapePropertyData().getLineThickness()));
        }
        //添加一根线的数据
        lineList.add(currentLine);
        AppMethodBeat.o(35921);
    }


    private void setCircleMarkerData(PaintDataModle data) {
        AppMethodBeat.i(35922);
        // Parsed with Double.valueOf directly; these are the same strings already stored as the
        // base rectangle.
        Double initX = Double.valueOf(data.getSharpBean().getX());
        Double initY = Double.valueOf(data.getSharpBean().getY());
        Double initWidth = Double.valueOf(data.getSharpBean().getWidth());
        Double initHeight = Double.valueOf(data.getSharpBean().getHeight());
        // The radius comes from the width alone, and the height only moves the centre. For
        // example, x 10, y 10, width 40, height 20 give radius 20 and centre (30, 20).
        float initR = (float) (initWidth / 2);
        float initDrawX = (float) (initX + (initWidth / 2));
        float initDrawY = (float) (initY + (initHeight / 2));
        // The color value is parsed as a double, cast to int and ORed with 0xff000000 to force
        // full alpha, so "255" becomes 0xff0000ff.
        currentLine.setColor(0xff000000 | (int) Double.parseDouble(data.getSharpBean().getCircleShapePropertyData().getLineColor()));
        currentLine.setLineWidth((float) Double.parseDouble(data.getSharpBean().getCircleShapePropertyData().getLineThickness()));
        currentLine.setDrawR(initR);
        currentLine.setDrawX(initDrawX);
        currentLine.setDrawY(initDrawY);
        currentLine.setDrawType(OVAL);
        //添加一根线的数据
        lineList.add(currentLine);
        AppMethodBeat.o(35922);
    }


    private void setArrowOrLineMarkerData(PaintDataModle data, Boolean isArrow) {
        AppMethodBeat.i(35923);
        float initDrawX1;
        float initDrawX2;
        float initDrawY1;
        float initDrawY2;
        String initHeadPercentX;
        String initHeadPercentY;
        String initBasePercentX;
        String initBasePercentY;
        // Relies on setPaintData having stored the base rectangle before this call.
        float initBaseRectY = currentLine.getBaseRectY();
        float initBaseRectX = currentLine.getBaseRectX();
        float initBaseRectWidth = currentLine.getBaseRectWidth();
        float initBaseRectHeight = currentLine.getBaseRectHeight();
        if (isArrow) {
            initHeadPercentX = data.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX();
            initHeadPercentY = data.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY();
            initBasePercentX = data.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX();
            initBasePercentY = data.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY();
            currentLine.setColor(0xff000000 | (int) Double.parseDouble(data.getSharpBean().getArrowShapePropertyData().getLineColor()));
            currentLine.setDrawType(ARROW);
            currentLine.setLineWidth((float) Double.parseDouble(data.getSharpBean().getArrowShapePropertyData().getLineThickness()));
        } else {
            initHeadPercentX = data.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX();
            initHeadPercentY = data.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY();
            initBasePercentX = data.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX();
            initBasePercentY = data.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY();
            currentLine.setColor(0xff000000 | (int) Double.parseDouble(data.getSharpBean().getLineShapePropertyData().getLineColor()));
            currentLine.setDrawType(LINE);
            currentLine.setLineWidth((float) Double.parseDouble(data.getSharpBean().getLineShapePropertyData().getLineThickness()));
        }
        // The base endpoint is added first and the head second. DrawTLine's rebuild path uses the
        // opposite order: head, then base.
        initDrawX1 = drawPaintImageUtil.getPointX(initBaseRectX, initBasePercentX, initBaseRectWidth);
        initDrawY1 = drawPaintImageUtil.getPointY(initBaseRectY, initBasePercentY, initBaseRectHeight);
        initDrawX2 = drawPaintImageUtil.getPointX(initBaseRectX, initHeadPercentX, initBaseRectWidth);
        initDrawY2 = drawPaintImageUtil.getPointY(initBaseRectY, initHeadPercentY, initBaseRectHeight);
        currentLine.addPoint(new LineInfo.PointInfo(initDrawX1, initDrawY1));
        currentLine.addPoint(new LineInfo.PointInfo(initDrawX2, initDrawY2));
        //添加一根线的数据
        lineList.add(currentLine);
        AppMethodBeat.o(35923);
    }

    private void setRectMarkerData(PaintDataModle data) {
        AppMethodBeat.i(35924);
        float initDrawX1;
        float initDrawX2;
        float initDrawY1;
        float initDrawY2;
        float initBaseRectY = currentLine.getBaseRectY();
        float initBaseRectX = currentLine.getBaseRectX();
        float initBaseRectWidth = currentLine.getBaseRectWidth();
        float initBaseRectHeight = currentLine.getBaseRectHeight();
        //由基准矩形的相对坐标转换为坐标
        initDrawX1 = drawPaintImageUtil.getPointX(initBaseRectX, "0", initBaseRectWidth);
        initDrawY1 = drawPaintImageUtil.getPointY(initBaseRectY, "0", initBaseRectHeight);
        // The first point uses percentage "0" on both axes and the second uses "1", through the
        // same conversion arrows and lines use.
        initDrawX2 = drawPaintImageUtil.getPointX(initBaseRectX, "1", initBaseRectWidth);
        initDrawY2 = drawPaintImageUtil.getPointY(initBaseRectY, "1", initBaseRectHeight);
        currentLine.addPoint(new LineInfo.PointInfo(initDrawX1, initDrawY1));
        currentLine.addPoint(new LineInfo.PointInfo(initDrawX2, initDrawY2));
        currentLine.setColor(0xff000000 | (int) Double.parseDouble(data.getSharpBean().getSimpleShapePropertyData().getLineColor()));
        currentLine.setLineWidth((float) Double.parseDouble(data.getSharpBean().getSimpleShapePropertyData().getLineThickness()));
        currentLine.setDrawType(RECT);
        //添加一根线的数据
        lineList.add(currentLine);
        AppMethodBeat.o(35924);
    }

    private void setTextData(PaintDataModle data) {
        AppMethodBeat.i(35925);
        currentLine.setDrawType(TEXT);
        // Text, color and size lists are filled in step, so index i refers to the same segment in
        // all three. DrawText reads only index 0 of color and size.
        for (int i = 0; i < data.getTextContent().size(); i++) {
            currentLine.addTextList(data.getTextContent().get(i).getTextStr());
            currentLine.addTextColorList(data.getTextContent().get(i).getCOLOR());
            currentLine.addTextSizeList(data.getTextContent().get(i).getSIZE());
        }
        //没有文字内容时不加到画布上
        if (data.getTextContent().size() != 0) {
            lineList.add(currentLine);
        }
        AppMethodBeat.o(35925);
    }

    private void setBitmapData(PaintDataModle data) {
        AppMethodBeat.i(35926);
        currentLine.setDrawType(BITMAP);
        String bitmapUrl = data.getSharpBean().getBitmapShapePropertyDataData().getImageUrl();
        // The URL is kept on the entry. No bitmap is set on it until Glide's callback runs.
        currentLine.setImageUrl(bitmapUrl);
        //图片异步加载，回调时currentLine可能已换成后面的图形
        final LineInfo imageLine = currentLine;
        // Loads from the URL. skipMemoryCache forces a fresh decode, DiskCacheStrategy.ALL keeps
        // both source and transformed data on disk, and centerCrop crops the image to the target
        // size.
        if (!isOutNet) {
            Glide.with(context)
                    .asBitmap()
                    .load(bitmapUrl)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            AppMethodBeat.i(35914);
                            // Runs later in the Glide callback. invalidate makes drawImageView
                            // redraw so the new bitmap appears.
                            imageLine.setImageBitmap(resource);
                            drawImageView.invalidate();
                            AppMethodBeat.o(35914);
                        }

                    });
        } else {
            // Offline path: the file name is the URL's last path segment, so "a/b/c.png" reads
            // c.png inside readPath.
            File file = new File(readPath, getImageName(bitmapUrl));
            Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            AppMethodBeat.i(35916);
                            imageLine.setImageBitmap(resource);
                            drawImageView.invalidate();
                            AppMethodBeat.o(35916);
                        }
                    });
        }
        //添加一根线的数据
        lineList.add(currentLine);
        AppMethodBeat.o(35926);
    }

    private String getImageName(String bitmapUrl) {
        AppMethodBeat.i(35927);
        // lastIndexOf returns -1 when there is no slash, so the whole string is returned.
        String imageName = bitmapUrl.substring(bitmapUrl.lastIndexOf("/") + 1);
        AppMethodBeat.o(35927);
        return imageName;
    }

}
