package com.dramevel.koo_common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every in-room web page needs: scripts and DOM storage on, the page fitted to the
 * view's width, and mixed http content allowed on https pages.
 */
public class WebViewHelper {

    public static void setupSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
