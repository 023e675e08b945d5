/*
 * Mutable holder for one whiteboard item's drawing data: a point list, color and line width,
 * placement values as floats, an optional image as URL plus bitmap, and three text lists. Callers
 * fill it through setters and the add methods and read the same objects back, because the getters
 * return the stored lists themselves rather than copies. Points are PointInfo pairs appended in
 * call order to a list that starts empty. Unset object fields read null and unset numbers read
 * zero.
 */
package com.example.whiteboard.module;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class LineInfo {

    private String ImageUrl;//如果是图片的话 储存图片的url
    private Bitmap imageBitmap;//图片转化成的bitmap

    private String pageId;//确定是哪一页的图片

    /**
     * Boxed Boolean rather than boolean, so its default is null, not false.
     */
    private Boolean isAddPaint;//保存的数据是不是橡皮差的数据

    /**
     * The percent fields default to 0f, and this class does no scaling or range check on them.
     */
    private float headPercentX;
    private float headPercentY;
    private float basePercentX;
    private float basePercentY;

    /**
     * Default to 0f; no method here derives them from the points or from the rect fields.
     */
    private float centerX;
    private float centerY;

    public float getHeadPercentY() {
        return headPercentY;
    }

    public void setHeadPercentY(float headPercentY) {
        this.headPercentY = headPercentY;
    }

    public float getHeadPercentX() {
        return headPercentX;
    }

    public void setHeadPercentX(float headPercentX) {
        this.headPercentX = headPercentX;
    }

    public float getBasePercentY() {
        return basePercentY;
    }

    public void setBasePercentY(float basePercentY) {
        this.basePercentY = basePercentY;
    }

    public float getBasePercentX() {
        return basePercentX;
    }

    public void setBasePercentX(float basePercentX) {
        this.basePercentX = basePercentX;
    }

    /**
     * Stored apart from the point list; adding points does not recompute these.
     */
    private float baseRectX;
    private float baseRectY;
    private float baseRectWidth;
    private float baseRectHeight;

    private String lineId;

    private int type;//1表示是线条
    /**
     * Starts as an empty list, so addPoint works without calling a setter first; setPointInfoList
     * swaps the reference, and passing null there makes later addPoint calls throw
     * NullPointerException.
     */
    private List<PointInfo> pointInfoList = new ArrayList<>();
    private int color;
    private float lineWidth;

    private float drawR;
    private float drawX;
    private float drawY;

    /**
     * Public and also reachable through getters, so callers can change them either way; each add
     * method appends to one list only, and nothing here keeps the three lengths equal.
     */
    public List<String> textList = new ArrayList<>();
    public List<String> textColorList = new ArrayList<>();
    public List<String> textSizeList = new ArrayList<>();


    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * The bare assignment hits the field because the field is ImageUrl and the parameter imageUrl;
     * renaming the parameter to the field's exact spelling would turn this into a self-assignment.
     */
    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Keeps the given reference; the bitmap and ImageUrl are set separately and nothing here keeps
     * them in step.
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Returns null unless setIsAddPaint was called; unboxing that null into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsAddPaint() {
        return isAddPaint;
    }

    public void setIsAddPaint(Boolean isAddPaint) {
        this.isAddPaint = isAddPaint;
    }

    public float getBaseRectX() {
        return baseRectX;
    }

    public void setBaseRectX(float baseRectX) {
        this.baseRectX = baseRectX;
    }

    public float getBaseRectY() {
        return baseRectY;
    }

    public void setBaseRectY(float baseRectY) {
        this.baseRectY = baseRectY;
    }

    public float getBaseRectWidth() {
        return baseRectWidth;
    }

    public void setBaseRectWidth(float baseRectWidth) {
        this.baseRectWidth = baseRectWidth;
    }

    public float getBaseRectHeight() {
        return baseRectHeight;
    }

    public void setBaseRectHeight(float baseRectHeight) {
        this.baseRectHeight = baseRectHeight;
    }

    public String getLineId() {
        return lineId;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Accessor pair for the field named type, exposed under the name DrawType.
     */
    public int getDrawType() {
        return type;
    }

    public void setDrawType(int type) {
        this.type = type;
    }

    /**
     * Appends to the end, so points keep their call order; duplicates are kept as separate
     * entries.
     */
    public void addPoint(PointInfo data) {
        pointInfoList.add(data);
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<PointInfo> getPointInfoList() {
        return pointInfoList;
    }

    public void setPointInfoList(List<PointInfo> pointInfoList) {
        this.pointInfoList = pointInfoList;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getDrawR() {
        return drawR;
    }

    public void setDrawR(float drawR) {
        this.drawR = drawR;
    }

    public float getDrawX() {
        return drawX;
    }

    public void setDrawX(float drawX) {
        this.drawX = drawX;
    }

    public float getDrawY() {
        return drawY;
    }

    public void setDrawY(float drawY) {
        this.drawY = drawY;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void addTextList(String text) {
        textList.add(text);
    }

    public List<String> getTextColorList() {
        return textColorList;
    }

    public void addTextColorList(String text) {
        textColorList.add(text);
    }

    public List<String> getTextSizeList() {
        return textSizeList;
    }

    public void addTextSizeList(String text) {
        textSizeList.add(text);
    }

    /**
     * Explicit no-argument constructor; all setup comes from the field initialisers.
     */
    public LineInfo() {
    }

    /**
     * Static nested, so points can be built without a LineInfo; x and y are public and also have
     * accessors.
     */
    public static class PointInfo {
        public float x;
        public float y;

        /**
         * Leaves x and y at 0f.
         */
        public PointInfo() {

        }

        /**
         * For example new PointInfo(3f, 4f) gives getX() 3f and getY() 4f.
         */
        public PointInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

}
