/*
 * Holds a response with a status code, a message and a list of items. Each item describes one
 * entry with level, title, cover, description, link, tag, price, host, icon and a list of integer
 * ids. Setters and getters store and return references directly, so the list given to setData is
 * the same list getData later hands back, and later changes to it show through.
 */
package com.dramevel.gkandroidsdkad.bean;

import java.io.Serializable;
import java.util.List;

public class GwListBean implements Serializable {

    private int code;
    private String message;
    /**
     * Stays null until setData is called; nothing here defaults it to an empty list.
     */
    private List<GwListItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GwListItem> getData() {
        return data;
    }

    public void setData(List<GwListItem> data) {
        this.data = data;
    }

    /**
     * Declared static, so items can be created without an outer GwListBean instance.
     */
    public static class GwListItem implements Serializable {
        private int level;
        private String title;
        private String cover;
        private String desc;
        private String link;
        private String tag;
        /**
         * Kept as a String, so any formatting in the source value passes through unchanged.
         */
        private String price;
        private String host;
        private String icon;
        private List<Integer> ids;

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }
    }
}
