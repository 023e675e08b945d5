/*
 * Holds three strings for a share card, each starting null. They are read and written only through
 * their getters and setters, with no checking and no derived values.
 */
package com.ixleria.ielts2019.webview.model;

/**
 * A share card's title, content and target url.
 */
public class JSShareContentModel {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
