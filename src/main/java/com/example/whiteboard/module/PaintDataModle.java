/*
 * Serializable model for one event: top-level strings for event type and the PageID, sharpID and
 * MeetBuddyID ids, one sharpBean with a shape's placement and style, and a list of TextProperty
 * entries. Every value is kept as a String, so numbers and colors are parsed by whoever reads
 * them. sharpBean holds one slot per shape kind, each null until set, and nothing here checks
 * which slots are filled or that only one is. All nested classes are static and Serializable, so
 * each can be built and written on its own.
 */
package com.example.whiteboard.module;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field makes forms written before the change fail to read back.
 */
public class PaintDataModle implements Serializable {
    /**
     * Free-form string; no set of allowed values is checked here.
     */
    private String eventType;
    /**
     * The capital first letters carry into the accessor names getPageID and getMeetBuddyID.
     */
    private String PageID;
    private String sharpID;
    private String MeetBuddyID;
    /**
     * The field and its type share the name sharpBean; Java keeps field and type names in separate
     * namespaces, and the accessors spell the type as PaintDataModle.sharpBean.
     */
    private sharpBean sharpBean;
    /**
     * Null until set, unlike the lists in LineInfo, so reading it before a set gives null, not an
     * empty list.
     */
    private List<TextProperty> textContent;
    /**
     * The only field with a non-default start value: it reads true until setNeedAnimation(false)
     * is called.
     */
    private boolean isNeedAnimation = true;


    /**
     * isNeedAnimation and setNeedAnimation form a boolean property named needAnimation under
     * JavaBeans naming.
     */
    public boolean isNeedAnimation() {
        return isNeedAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        isNeedAnimation = needAnimation;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPageID() {
        return PageID;
    }

    /**
     * The bare assignment works because the field is PageID and the parameter pageID; Java is
     * case-sensitive, and giving both the same spelling would make this assign the parameter to
     * itself.
     */
    public void setPageID(String pageID) {
        PageID = pageID;
    }

    public String getSharpID() {
        return sharpID;
    }

    public void setSharpID(String sharpID) {
        this.sharpID = sharpID;
    }


    public String getMeetBuddyID() {
        return MeetBuddyID;
    }

    /**
     * Same case split as setPageID: the field starts with a capital M, the parameter does not.
     */
    public void setMeetBuddyID(String meetBuddyID) {
        MeetBuddyID = meetBuddyID;
    }

    /**
     * Returns the stored bean itself, so changes made through it alter this model.
     */
    public PaintDataModle.sharpBean getSharpBean() {
        return sharpBean;
    }

    public void setSharpBean(PaintDataModle.sharpBean sharpBean) {
        this.sharpBean = sharpBean;
    }

    public List<TextProperty> getTextContent() {
        return textContent;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getTextContent.
     */
    public void setTextContent(List<TextProperty> textContent) {
        this.textContent = textContent;
    }

    /**
     * Carries one shape: identifier and placement strings plus typed slots for each shape kind, so
     * a reader has to test which slots are non-null before using them.
     */
    public static class sharpBean implements Serializable {
        private String factoryID;
        /**
         * Separate from the outer model's sharpID; setting one does not set the other.
         */
        private String sharpID;
        /**
         * A raw string kept beside the typed definition beans; nothing here keeps the two in step.
         */
        private String definitionData;
        /**
         * width, height, x, y and rotation stay strings; no parsing, units or range checks are
         * applied here, so empty or non-numeric text reaches callers unchanged.
         */
        private String width;
        private String height;
        private String x;
        private String y;
        private String rotation;

        /**
         * One property or definition slot per kind; all start null, and setting one does not clear
         * the others.
         */
        private SimpleShapePropertyData simpleShapePropertyData;
        private LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
        private LineShapePropertyData lineShapePropertyData;
        private ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
        private ArrowShapePropertyData arrowShapePropertyData;
        private CircleShapePropertyData circleShapePropertyData;
        private CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
        /**
         * A list, so a marker keeps several x/y pairs in order; for Java serialization the list's
         * runtime class must itself be Serializable, as ArrayList is, or writing throws
         * NotSerializableException.
         */
        private List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList;
        private MarkerShapePropertyData markerShapePropertyData;
        private TextShapePropertyDataData textShapePropertyDataData;
        private BitmapShapePropertyDataData bitmapShapePropertyDataData;

        /**
         * Returns null unless setBitmapShapePropertyDataData was called; the same holds for every
         * slot getter below.
         */
        public BitmapShapePropertyDataData getBitmapShapePropertyDataData() {
            return bitmapShapePropertyDataData;
        }

        public void setBitmapShapePropertyDataData(BitmapShapePropertyDataData bitmapShapePropertyDataData) {
            this.bitmapShapePropertyDataData = bitmapShapePropertyDataData;
        }

        public TextShapePropertyDataData getTextShapePropertyDataData() {
            return textShapePropertyDataData;
        }

        public void setTextShapePropertyDataData(TextShapePropertyDataData textShapePropertyDataData) {
            this.textShapePropertyDataData = textShapePropertyDataData;
        }

        public String getDefinitionData() {
            return definitionData;
        }

        public void setDefinitionData(String definitionData) {
            this.definitionData = definitionData;
        }

        public SimpleShapePropertyData getSimpleShapePropertyData() {
            return simpleShapePropertyData;
        }

        public void setSimpleShapePropertyData(SimpleShapePropertyData simpleShapePropertyData) {
            this.simpleShapePropertyData = simpleShapePropertyData;
        }

        public LineShapeDefinitionDataBean getLineShapeDefinitionDataBean() {
            return lineShapeDefinitionDataBean;
        }

        public void setLineShapeDefinitionDataBean(LineShapeDefinitionDataBean lineShapeDefinitionDataBean) {
            this.lineShapeDefinitionDataBean = lineShapeDefinitionDataBean;
        }

        public LineShapePropertyData getLineShapePropertyData() {
            return lineShapePropertyData;
        }

        public void setLineShapePropertyData(LineShapePropertyData lineShapePropertyData) {
            this.lineShapePropertyData = lineShapePropertyData;
        }

        public ArrowShapeDefinitionDataBean getArrowShapeDefinitionDataBean() {
            return arrowShapeDefinitionDataBean;
        }

        public void setArrowShapeDefinitionDataBean(ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean) {
            this.arrowShapeDefinitionDataBean = arrowShapeDefinitionDataBean;
        }

        public ArrowShapePropertyData getArrowShapePropertyData() {
            return arrowShapePropertyData;
        }

        public void setArrowShapePropertyData(ArrowShapePropertyData arrowShapePropertyData) {
            this.arrowShapePropertyData = arrowShapePropertyData;
        }

        public CircleShapePropertyData getCircleShapePropertyData() {
            return circleShapePropertyData;
        }

        public void setCircleShapePropertyData(CircleShapePropertyData circleShapePropertyData) {
            this.circleShapePropertyData = circleShapePropertyData;
        }

        public CircleShapeDefinitionDataBean getCircleShapeDefinitionDataBean() {
            return circleShapeDefinitionDataBean;
        }

        public void setCircleShapeDefinitionDataBean(CircleShapeDefinitionDataBean circleShapeDefinitionDataBean) {
            this.circleShapeDefinitionDataBean = circleShapeDefinitionDataBean;
        }

        /**
         * Returns the stored list or null, never a fresh empty list.
         */
        public List<MarkerShapeDefinitionDataBean> getMarkerShapeDefinitionDataBeanList() {
            return markerShapeDefinitionDataBeanList;
        }

        public void setMarkerShapeDefinitionDataBeanList(List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList) {
            this.markerShapeDefinitionDataBeanList = markerShapeDefinitionDataBeanList;
        }

        public MarkerShapePropertyData getMarkerShapePropertyData() {
            return markerShapePropertyData;
        }

        public void setMarkerShapePropertyData(MarkerShapePropertyData markerShapePropertyData) {
            this.markerShapePropertyData = markerShapePropertyData;
        }

        /**
         * The getters and setters from here on are plain field access; none copies, parses or
         * validates.
         */
        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getSharpID() {
            return sharpID;
        }

        public void setSharpID(String sharpID) {
            this.sharpID = sharpID;
        }

        public String getRotation() {
            return rotation;
        }

        public void setRotation(String rotation) {
            this.rotation = rotation;
        }

        public String getFactoryID() {
            return factoryID;
        }

        public void setFactoryID(String factoryID) {
            this.factoryID = factoryID;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * Six style strings, all null until set; LineShapePropertyData, ArrowShapePropertyData and
     * CircleShapePropertyData declare the same six again with no common parent, so a change to
     * this class does not reach them.
     */
    public static class SimpleShapePropertyData implements Serializable {
        private String lineThickness;
        private String lineColor;
        private String alpha;
        private String dropShadow;
        private String gradientFill;
        private String htmlText;


        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * arrowHead plus base and head percent pairs, all strings; LineInfo holds the same four
     * percents as floats, and no conversion between the two exists in this class.
     */
    public static class LineShapeDefinitionDataBean implements Serializable {
        private String arrowHead;
        private String basePercentX;
        private String basePercentY;
        private String headPercentX;
        private String headPercentY;

        public String getArrowHead() {
            return arrowHead;
        }

        public void setArrowHead(String arrowHead) {
            this.arrowHead = arrowHead;
        }

        public String getHeadPercentY() {
            return headPercentY;
        }

        public void setHeadPercentY(String headPercentY) {
            this.headPercentY = headPercentY;
        }

        public String getBasePercentY() {
            return basePercentY;
        }

        public void setBasePercentY(String basePercentY) {
            this.basePercentY = basePercentY;
        }

        public String getBasePercentX() {
            return basePercentX;
        }

        public void setBasePercentX(String basePercentX) {
            this.basePercentX = basePercentX;
        }

        public String getHeadPercentX() {
            return headPercentX;
        }

        public void setHeadPercentX(String headPercentX) {
            this.headPercentX = headPercentX;
        }
    }

    /**
     * Same six fields as SimpleShapePropertyData, declared again as its own type and filling the
     * line slot of sharpBean.
     */
    public static class LineShapePropertyData implements Serializable {
        private String lineThickness;
        private String lineColor;
        private String alpha;
        private String dropShadow;
        private String gradientFill;
        private String htmlText;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Field for field the same as LineShapeDefinitionDataBean but a distinct type, so an instance
     * of one cannot be stored in the other's slot.
     */
    public static class ArrowShapeDefinitionDataBean implements Serializable {
        private String arrowHead;
        private String basePercentX;
        private String basePercentY;
        private String headPercentX;
        private String headPercentY;

        public String getArrowHead() {
            return arrowHead;
        }

        public void setArrowHead(String arrowHead) {
            this.arrowHead = arrowHead;
        }

        public String getHeadPercentY() {
            return headPercentY;
        }

        public void setHeadPercentY(String headPercentY) {
            this.headPercentY = headPercentY;
        }

        public String getBasePercentY() {
            return basePercentY;
        }

        public void setBasePercentY(String basePercentY) {
            this.basePercentY = basePercentY;
        }

        public String getBasePercentX() {
            return basePercentX;
        }

        public void setBasePercentX(String basePercentX) {
            this.basePercentX = basePercentX;
        }

        public String getHeadPercentX() {
            return headPercentX;
        }

        public void setHeadPercentX(String headPercentX) {
            this.headPercentX = headPercentX;
        }
    }

    /**
     * The six-field style set once more, held in sharpBean's arrow property slot.
     */
    public static class ArrowShapePropertyData implements Serializable {
        private String lineThickness;
        private String lineColor;
        private String alpha;
        private String dropShadow;
        private String gradientFill;
        private String htmlText;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * The six-field style set again; the radius strings live in CircleShapeDefinitionDataBean, a
     * separate slot in sharpBean.
     */
    public static class CircleShapePropertyData implements Serializable {
        private String lineThickness;
        private String lineColor;
        private String alpha;

        private String dropShadow;
        private String gradientFill;
        private String htmlText;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * r, rx and ry are independent strings; nothing here derives r from rx and ry or checks that
     * they agree.
     */
    public static class CircleShapeDefinitionDataBean implements Serializable {
        private String r;
        private String rx;
        private String ry;

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public String getRy() {
            return ry;
        }

        public void setRy(String ry) {
            this.ry = ry;
        }

        public String getRx() {
            return rx;
        }

        public void setRx(String rx) {
            this.rx = rx;
        }
    }

    /**
     * One x/y string pair; sharpBean keeps an ordered list of these.
     */
    public static class MarkerShapeDefinitionDataBean implements Serializable {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    /**
     * Four of the six style fields, with no dropShadow or gradientFill, so code that treats every
     * property class alike has to skip those two here.
     */
    public static class MarkerShapePropertyData implements Serializable {
        private String lineThickness;
        private String lineColor;
        private String alpha;
        private String htmlText;


        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Holds a single htmlText string and no other style fields.
     */
    public static class TextShapePropertyDataData implements Serializable {
        private String htmlText;

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Holds one image URL as a string, null until set.
     */
    public static class BitmapShapePropertyDataData implements Serializable {
        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }

        /**
         * The field is ImageUrl and the parameter imageUrl, so the bare assignment reaches the
         * field.
         */
        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }
    }

    /**
     * One text entry of SIZE, COLOR and TextStr strings; the outer model keeps these in a list in
     * the order the caller built it.
     */
    public static class TextProperty implements Serializable {
        /**
         * The upper-case field names carry into the accessors getSIZE and getCOLOR, spelled
         * exactly so.
         */
        private String SIZE;
        private String COLOR;
        private String TextStr;

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }

        public String getCOLOR() {
            return COLOR;
        }

        public void setCOLOR(String COLOR) {
            this.COLOR = COLOR;
        }

        public String getTextStr() {
            return TextStr;
        }

        /**
         * The bare assignment works because the field is TextStr and the parameter textStr.
         */
        public void setTextStr(String textStr) {
            TextStr = textStr;
        }
    }


}
