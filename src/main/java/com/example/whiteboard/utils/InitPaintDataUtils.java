/*
 * Turns one whiteboard paint event, given as a nested Map, into a PaintDataModle whose values are
 * all copied as strings. initPaintData first copies the event-level IDs, and returns at once for a
 * "shapeRemove" event. For any other event it reads the "sharp" map's position and size, then
 * picks a shape branch by a substring of factoryID, filling that shape's property and definition
 * beans. Each property lookup goes through getPropertyData, which supplies a per-key default. Any
 * exception thrown while reading, such as a missing nested map or a value of the wrong type, makes
 * the whole call return null.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.module.PaintDataModle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @类名称: InitPaintDataUtils
 * @类描述: 初始化解析画笔数据工具类
 */

public class InitPaintDataUtils {
    /**
     * Working references that every initPaintData call reassigns; the built objects belong to the
     * returned model, and these fields only keep pointing at the most recently built ones.
     */
    private PaintDataModle paintDataModle;

    private PaintDataModle.sharpBean sharpBean;
    private PaintDataModle.MarkerShapePropertyData markerShapePropertyData;
    private PaintDataModle.CircleShapePropertyData circleShapePropertyData;
    private PaintDataModle.CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
    private PaintDataModle.ArrowShapePropertyData arrowShapePropertyData;
    private PaintDataModle.ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
    private PaintDataModle.LineShapePropertyData lineShapePropertyData;
    private PaintDataModle.LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
    private PaintDataModle.SimpleShapePropertyData simpleShapePropertyData;
    private PaintDataModle.TextShapePropertyDataData textShapePropertyDataData;
    private PaintDataModle.BitmapShapePropertyDataData bitmapShapePropertyDataData;
    /**
     * Expects top-level keys eventType, MeetBuddyID, PageID and sharpID, plus a "sharp" map unless
     * the event is a removal; returns null rather than throwing on malformed input.
     */
    public PaintDataModle initPaintData(Map map) {
        try {
            paintDataModle = new PaintDataModle();
            // String.valueOf turns a missing key into the text "null", so absent IDs arrive as
            // that string instead of Java null, and the equals check below cannot throw.
            paintDataModle.setEventType(String.valueOf(map.get("eventType")));
            paintDataModle.setMeetBuddyID(String.valueOf(map.get("MeetBuddyID")));
            paintDataModle.setPageID(String.valueOf(map.get("PageID")));
            paintDataModle.setSharpID(String.valueOf(map.get("sharpID")));
            // A removal only needs the IDs, so the shape bean stays null and no "sharp" map is
            // read.
            if (paintDataModle.getEventType().equals("shapeRemove")){//删除
                paintDataModle.setSharpBean(null);

                return paintDataModle;
            }

            sharpBean=new PaintDataModle.sharpBean();
            // A missing "sharp" entry or a non-Map value throws here, and the catch turns that
            // into a null result.
            Map sharp = (Map) map.get("sharp");
            String factoryID = String.valueOf(sharp.get("factoryID"));
            sharpBean.setFactoryID(factoryID);
            sharpBean.setY(String.valueOf(sharp.get("y")));
            sharpBean.setX(String.valueOf(sharp.get("x")));
            // The shape's own ID is read from the key "shapeID", unlike the top-level "sharpID"
            // key.
            sharpBean.setSharpID(String.valueOf(sharp.get("shapeID")));
            sharpBean.setRotation(String.valueOf(sharp.get("rotation")));
            sharpBean.setWidth(String.valueOf(sharp.get("width")));
            sharpBean.setHeight(String.valueOf(sharp.get("height")));
            // Matching is a case-sensitive contains() test and the first matching branch wins; a
            // factoryID matching none of them leaves the bean with only the common geometry.
            if (factoryID.contains("WBMarkerShapeFactory")) {
                markerShapePropertyData=new PaintDataModle.MarkerShapePropertyData();
                Map propertyData = (Map) sharp.get("propertyData");

                // Each lookup falls back to the given default when the key is absent or null, e.g.
                // no "lineThickness" gives "6" and no "alpha" gives "1"; a missing propertyData
                // map makes getPropertyData throw, so the call returns null.
                markerShapePropertyData.setAlpha(getPropertyData(propertyData,"alpha","1"));
                markerShapePropertyData.setLineThickness(getPropertyData(propertyData,"lineThickness","6"));
                markerShapePropertyData.setLineColor(getPropertyData(propertyData,"lineColor","0"));
                markerShapePropertyData.setHtmlText(getPropertyData(propertyData,"htmlText",""));
                sharpBean.setMarkerShapePropertyData(markerShapePropertyData);

                List<PaintDataModle.MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList = new ArrayList<>();
                // For markers definitionData is a List of point maps; each element's x and y
                // become one bean in the same order, and an empty list yields an empty bean list.
                List definitionData = (List) sharp.get("definitionData");
                for (int i = 0; i < definitionData.size(); i++) {
                    PaintDataModle.MarkerShapeDefinitionDataBean markerShapeDefinitionDataBean= new PaintDataModle.MarkerShapeDefinitionDataBean();
                    Map point = (Map) definitionData.get(i);
                    markerShapeDefinitionDataBean.setX(String.valueOf(point.get("x")));
                    markerShapeDefinitionDataBean.setY(String.valueOf(point.get("y")));
                    markerShapeDefinitionDataBeanList.add(markerShapeDefinitionDataBean);
                }
                sharpBean.setMarkerShapeDefinitionDataBeanList(markerShapeDefinitionDataBeanList);

            } else if (factoryID.contains("WBCircleShapeFactory")) {
                circleShapePropertyData=new PaintDataModle.CircleShapePropertyData();
                Map propertyData = (Map) sharp.get("propertyData");
                circleShapePropertyData.setDropShadow(getPropertyData(propertyData,"dropShadow","0"));
                circleShapePropertyData.setAlpha(getPropertyData(propertyData,"alpha","1"));
                circleShapePropertyData.setLineThickness(getPropertyData(propertyData,"lineThickness","6"));
                circleShapePropertyData.setLineColor(getPropertyData(propertyData,"lineColor","0"));
                circleShapePropertyData.setGradientFill(getPropertyData(propertyData,"gradientFill","0"));
                circleShapePropertyData.setHtmlText(getPropertyData(propertyData,"htmlText",""));
                sharpBean.setCircleShapePropertyData(circleShapePropertyData);
                circleShapeDefinitionDataBean=new PaintDataModle.CircleShapeDefinitionDataBean();
                // Circles carry a Map rather than a List here, from which r, rx and ry are copied.
                Map definitionData = (Map) sharp.get("definitionData");
                circleShapeDefinitionDataBean.setR(String.valueOf(definitionData.get("r")));
                circleShapeDefinitionDataBean.setRy(String.valueOf(definitionData.get("ry")));
                circleShapeDefinitionDataBean.setRx(String.valueOf(definitionData.get("rx")));
                sharpBean.setCircleShapeDefinitionDataBean(circleShapeDefinitionDataBean);
            } else if (factoryID.contains("WBlineArrowShapeFactory")) {
                arrowShapePropertyData=new PaintDataModle.ArrowShapePropertyData();
                Map propertyData = (Map) sharp.get("propertyData");
                arrowShapePropertyData.setDropShadow(getPropertyData(propertyData,"dropShadow","0"));
                arrowShapePropertyData.setAlpha(getPropertyData(propertyData,"alpha","1"));
                arrowShapePropertyData.setLineThickness(getPropertyData(propertyData,"lineThickness","6"));
                arrowShapePropertyData.setLineColor(getPropertyData(propertyData,"lineColor","0"));
                arrowShapePropertyData.setGradientFill(getPropertyData(propertyData,"gradientFill","0"));
                arrowShapePropertyData.setHtmlText(getPropertyData(propertyData,"htmlText",""));
                sharpBean.setArrowShapePropertyData(arrowShapePropertyData);
                arrowShapeDefinitionDataBean=new PaintDataModle.ArrowShapeDefinitionDataBean();
                // Arrow geometry is given as head and base percentages plus an arrowHead value,
                // each copied as a string.
                Map definitionData = (Map) sharp.get("definitionData");
                arrowShapeDefinitionDataBean.setArrowHead(String.valueOf(definitionData.get("arrowHead")));
                arrowShapeDefinitionDataBean.setHeadPercentY(String.valueOf(definitionData.get("headPercentY")));
                arrowShapeDefinitionDataBean.setBasePercentY(String.valueOf(definitionData.get("basePercentY")));
                arrowShapeDefinitionDataBean.setBasePercentX(String.valueOf(definitionData.get("basePercentX")));
                arrowShapeDefinitionDataBean.setHeadPercentX(String.valueOf(definitionData.get("headPercentX")));
                sharpBean.setArrowShapeDefinitionDataBean(arrowShapeDefinitionDataBean);
            } else if (factoryID.contains("WBLineShapeFactory")) {
                lineShapePropertyData= new PaintDataModle.LineShapePropertyData();
                Map propertyData = (Map) sharp.get("propertyData");
                lineShapePropertyData.setDropShadow(getPropertyData(propertyData,"dropShadow","0"));
                lineShapePropertyData.setAlpha(getPropertyData(propertyData,"alpha","1"));
                lineShapePropertyData.setLineThickness(getPropertyData(propertyData,"lineThickness","6"));
                lineShapePropertyData.setLineColor(getPropertyData(propertyData,"lineColor","0"));
                lineShapePropertyData.setGradientFill(getPropertyData(propertyData,"gradientFill","0"));
                lineShapePropertyData.setHtmlText(getPropertyData(propertyData,"htmlText",""));
                sharpBean.setLineShapePropertyData(lineShapePropertyData);
                lineShapeDefinitionDataBean=new PaintDataModle.LineShapeDefinitionDataBean();
                // Lines read the same five keys as arrows but store them in the line-specific
                // bean.
                Map definitionData = (Map) sharp.get("definitionData");
                lineShapeDefinitionDataBean.setArrowHead(String.valueOf(definitionData.get("arrowHead")));
                lineShapeDefinitionDataBean.setHeadPercentY(String.valueOf(definitionData.get("headPercentY")));
                lineShapeDefinitionDataBean.setBasePercentY(String.valueOf(definitionData.get("basePercentY")));
                lineShapeDefinitionDataBean.setBasePercentX(String.valueOf(definitionData.get("basePercentX")));
                lineShapeDefinitionDataBean.setHeadPercentX(String.valueOf(definitionData.get("headPercentX")));
                sharpBean.setLineShapeDefinitionDataBean(lineShapeDefinitionDataBean);
            } else if (factoryID.contains("WBSimpleShapeFactory")) {
                simpleShapePropertyData=new PaintDataModle.SimpleShapePropertyData();
                Map propertyData = (Map) sharp.get("propertyData");
                simpleShapePropertyData.setDropShadow(getPropertyData(propertyData,"dropShadow","0"));
                simpleShapePropertyData.setAlpha(getPropertyData(propertyData,"alpha","1"));
                simpleShapePropertyData.setLineThickness(getPropertyData(propertyData,"lineThickness","6"));
                simpleShapePropertyData.setLineColor(getPropertyData(propertyData,"lineColor","0"));
                simpleShapePropertyData.setGradientFill(getPropertyData(propertyData,"gradientFill","0"));
                simpleShapePropertyData.setHtmlText(getPropertyData(propertyData,"htmlText",""));
                sharpBean.setSimpleShapePropertyData(simpleShapePropertyData);

                // Simple shapes keep no parsed geometry: the whole definitionData value is stored
                // as its String.valueOf text, a Map's toString form if it is a Map.
                sharpBean.setDefinitionData(String.valueOf(sharp.get("definitionData")));
            } else if (factoryID.contains("WBTextShapeFactory")) {
                textShapePropertyDataData=new PaintDataModle.TextShapePropertyDataData();
                Map propertyData = (Map) sharp.get("propertyData");
                // Text shapes keep only their htmlText, with an empty string when it is missing.
                textShapePropertyDataData.setHtmlText(getPropertyData(propertyData,"htmlText",""));
                sharpBean.setTextShapePropertyDataData(textShapePropertyDataData);
            } else if (factoryID.contains("wbimageShape")) {
                bitmapShapePropertyDataData=new PaintDataModle.BitmapShapePropertyDataData();
                Map propertyData = (Map) sharp.get("propertyData");
                bitmapShapePropertyDataData.setImageUrl(getPropertyData(propertyData,"ImageUrl",""));
                sharpBean.setBitmapShapePropertyDataData(bitmapShapePropertyDataData);
            }

            // The bean is attached only after its branch is done, so a failure partway through
            // never yields a model with a half-filled shape.
            paintDataModle.setSharpBean(sharpBean);
            return paintDataModle;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Returns the value's String.valueOf text, e.g. a Double 0.5 gives "0.5", otherwise the
     * default; the map itself must not be null.
     */
    private String getPropertyData(Map propertyData,String paramName,String defaultParam) {
        if (propertyData.get(paramName) != null) {
            return String.valueOf(propertyData.get(paramName));
        } else {
            return String.valueOf(defaultParam);
        }
    }
}
