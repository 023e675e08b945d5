/*
 * Reads the text of a whiteboard text shape from an XML string into a list of TextProperty
 * entries, each holding a text run with its SIZE and COLOR, and stores that list on the given
 * model. A pull parser walks the start tags. Whether the input contains "TEXTFORMAT" anywhere
 * decides between two modes. In that mode each FONT tag yields an entry with its own attributes.
 * Otherwise FONT attributes are remembered and applied to each later P tag. Any parse error prints
 * a stack trace and returns null.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.module.PaintDataModle;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析文字XML内容
 */
public class PullXml {

    public static PaintDataModle PullXml(String xmlData, PaintDataModle model) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(new StringReader(xmlData));
            int eventType = pullParser.getEventType();
            List<PaintDataModle.TextProperty> textPropertyList = new ArrayList<PaintDataModle.TextProperty>();
            // Hold the latest FONT attributes in plain mode and carry over to every later P until
            // another FONT replaces them; before any FONT they stay empty strings.
            String SIZE = "";
            String COLOR = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // The mode is chosen by searching the whole input, not the current tag, so
                        // it is the same for every tag of one document.
                        if (xmlData.contains("TEXTFORMAT")) {//如果包含TEXTFORMAT
                            PaintDataModle.TextProperty textProperty = new PaintDataModle.TextProperty();
                            String nodeName = pullParser.getName();
                            // Tag and attribute names are compared case-sensitively, so only
                            // uppercase FONT, SIZE and COLOR are picked up.
                            if ("FONT".equals(nodeName)) {
                                int attributeCount = pullParser.getAttributeCount();
                                for (int i = 0; i < attributeCount; i++) {
                                    String attrName = pullParser.getAttributeName(i);
                                    if ("FACE".equals(attrName)) {
                                        String attr1 = pullParser.getAttributeValue(i);
                                    } else if ("SIZE".equals(attrName)) {
                                        String attr1 = pullParser.getAttributeValue(i);
                                        textProperty.setSIZE(attr1);
                                    } else if ("COLOR".equals(attrName)) {
                                        String attr1 = pullParser.getAttributeValue(i);
                                        textProperty.setCOLOR(attr1);
                                    }
                                }
                                // nextText() needs the FONT element to hold only text; a child
                                // element makes it throw, which ends in the null return below.
                                String text = pullParser.nextText();
                                textProperty.setTextStr(text);
                                textPropertyList.add(textProperty);
                            }
                        } else {//普通

                            String nodeName = pullParser.getName();
                            //获取文字大小和颜色
                            if ("FONT".equals(nodeName)) {
                                int attributeCount = pullParser.getAttributeCount();
                                for (int i = 0; i < attributeCount; i++) {
                                    String attrName = pullParser.getAttributeName(i);
                                    if ("FACE".equals(attrName)) {
                                    } else if ("SIZE".equals(attrName)) {
                                        String attr1 = pullParser.getAttributeValue(i);
                                        SIZE = attr1;
                                    } else if ("COLOR".equals(attrName)) {
                                        String attr1 = pullParser.getAttributeValue(i);
                                        COLOR = attr1;
                                    }
                                }
                            } else if ("P".equals(nodeName)) {
                                PaintDataModle.TextProperty textProperty = new PaintDataModle.TextProperty();
                                // Each P becomes one entry with the remembered size and color; as
                                // with FONT above, P must contain only text or nextText() throws.
                                String text = pullParser.nextText();
                                textProperty.setCOLOR(COLOR);
                                textProperty.setSIZE(SIZE);
                                textProperty.setTextStr(text);
                                textPropertyList.add(textProperty);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = pullParser.next();
                // The same list object is set on the model on every pass, so the model ends up
                // holding the complete list once the loop reaches END_DOCUMENT.
                model.setTextContent(textPropertyList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return model;
    }

}
