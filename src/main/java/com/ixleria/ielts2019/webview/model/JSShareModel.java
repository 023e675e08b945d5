/*
 * Carries a page's share settings as plain fields with getters and setters, and nothing here
 * checks or converts them. The five strings start null and the two int flags start at 0, so an
 * unset flag reads as 0.
 */
package com.ixleria.ielts2019.webview.model;

/**
 * Share settings a page sends: the shared url, title and content, the image (base64 when saved), where it goes and whether the share icon shows.
 */
public class JSShareModel {
    private String url;
    private String title;
    private String content;
    private String image;
    private String type;
    /**
     * Kept as an int rather than a boolean, so it holds whatever number the sender supplies.
     */
    private int showShareIcon;
    /**
     * Same as showShareIcon: an int that reads as 0 when the page leaves it out.
     */
    private int isMiniProgram;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShowShareIcon() {
        return showShareIcon;
    }

    public void setShowShareIcon(int showShareIcon) {
        this.showShareIcon = showShareIcon;
    }

    public int getIsMiniProgram() {
        return isMiniProgram;
    }

    public void setIsMiniProgram(int isMiniProgram) {
        this.isMiniProgram = isMiniProgram;
    }
}
