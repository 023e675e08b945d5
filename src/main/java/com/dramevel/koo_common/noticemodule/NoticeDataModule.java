/*
 * Parsed notice that NoticeAdapter binds into a row. NoticeView fills it from NoticeData. It is
 * Serializable, so it can be passed in a Bundle or Intent.
 */
package com.dramevel.koo_common.noticemodule;

import java.io.Serializable;

public class NoticeDataModule implements Serializable {

    private String noticeMsg;
    /**
     * Seconds as a string, copied unchanged from NoticeData; the adapter parses it with
     * Integer.valueOf when it binds the row.
     */
    private String notifySec;
    /**
     * Text of the span whose first attribute value is "name"; stays null when the XML has no such
     * span.
     */
    private String promulgatorName;
    private String promulgatorRole;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getNotifySec() {
        return notifySec;
    }

    public void setNotifySec(String notifySec) {
        this.notifySec = notifySec;
    }

    public String getPromulgatorName() {
        return promulgatorName;
    }

    public void setPromulgatorName(String promulgatorName) {
        this.promulgatorName = promulgatorName;
    }

    public String getPromulgatorRole() {
        return promulgatorRole;
    }

    public void setPromulgatorRole(String promulgatorRole) {
        this.promulgatorRole = promulgatorRole;
    }
}
