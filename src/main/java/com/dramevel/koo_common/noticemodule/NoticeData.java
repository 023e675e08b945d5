/*
 * Raw notice as received: the notify time as a string of seconds, plus XML markup that NoticeView
 * parses.
 */
package com.dramevel.koo_common.noticemodule;

public class NoticeData {
    private String notifySec;
    private String xmlContent;

    public String getXmlContent() {
        return xmlContent;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }


    public String getNotifySec() {
        return notifySec;
    }

    public void setNotifySec(String notifySec) {
        this.notifySec = notifySec;
    }
}
