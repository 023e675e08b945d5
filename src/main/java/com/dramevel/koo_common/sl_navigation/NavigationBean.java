package com.dramevel.koo_common.sl_navigation;

/**
 * Holds the label text shown for one navigation level.
 */
public class NavigationBean {

    private String text;

    public String getText() {
        return text;
    }
}
