/*
 * Serializable holder of five document strings, each null until set; even PageCount is text, so
 * callers parse it themselves.
 */
package com.example.whiteboard.module;

import java.io.Serializable;

public class WhiteBoardModle implements Serializable {
    private String DocID;
    private String BKFile;
    private String DocName;
    private String DocType;
    private String PageCount;

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getDocID() {
        return DocID;
    }

    /**
     * The parameter shares the field's name, so this. is required; dropping it would assign the
     * parameter to itself.
     */
    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    public String getBKFile() {
        return BKFile;
    }

    public void setBKFile(String BKFile) {
        this.BKFile = BKFile;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String DocName) {
        this.DocName = DocName;
    }
}
