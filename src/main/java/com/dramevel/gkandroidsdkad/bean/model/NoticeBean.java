/*
 * Holds the notice list MessageParser.parseNoticeList reads from data.list, keeping each item's
 * content and long timestamp in array order.
 */
package com.dramevel.gkandroidsdkad.bean.model;

import java.util.List;

public class NoticeBean {

    /**
     * Null when parsing failed partway, because items are stored only after every element was
     * read.
     */
    private List<NoticeItem> notices;

    public List<NoticeItem> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeItem> notices) {
        this.notices = notices;
    }

    public  static class NoticeItem{
        private long timestamp;
        private String content;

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
    }
}
