/*
 * Holds FACE and COLOR strings plus a list of TextContentData, each wrapping one string.
 * TextContentData is a non-static inner class, so creating one needs a TextFONT instance, as in
 * font.new TextContentData(), and each keeps a reference to that instance.
 */
package com.example.whiteboard.module;

import java.util.List;

public class TextFONT{
    private String FACE;
    private String COLOR;
    private List<TextContentData> textContentDataList;

    public String getFACE() {
        return FACE;
    }

    public void setFACE(String FACE) {
        this.FACE = FACE;
    }

    public String getCOLOR() {
        return COLOR;
    }

    public void setCOLOR(String COLOR) {
        this.COLOR = COLOR;
    }

    public List<TextContentData> getTextContentDataList() {
        return textContentDataList;
    }

    public void setTextContentDataList(List<TextContentData> textContentDataList) {
        this.textContentDataList = textContentDataList;
    }

    public class TextContentData{
        private String TextContent;

        public String getTextContent() {
            return TextContent;
        }

        /**
         * Bare assignment: the field is TextContent and the parameter textContent.
         */
        public void setTextContent(String textContent) {
            TextContent = textContent;
        }
    }

}
