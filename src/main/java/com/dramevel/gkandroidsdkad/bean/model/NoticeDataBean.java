/*
 * Holds one pushed notice with its content, timestamp and show flag, filled by
 * MessageParser.parseNoticeData.
 */
package com.dramevel.gkandroidsdkad.bean.model;

public class NoticeDataBean {

    private long timestamp;
    private String content;
    /**
     * Read from the isShow key, not showFlag, and 0 when that key is absent.
     */
    private int showFlag;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }
}
