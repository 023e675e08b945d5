package com.ixleria.ielts2019.webview.model;

/**
 * A url a page asks to open.
 */
public class UrlParam {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
