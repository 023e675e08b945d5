package com.ixleria.ielts2019.webview.model;

/**
 * The toolbar a page asks for: title, a side button's title and url, and whether the back icon shows.
 */
public class ToolbarParam {
    private String title;
    private String slideTitle;
    private String slideUrl;
    private boolean showBack;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }
}
