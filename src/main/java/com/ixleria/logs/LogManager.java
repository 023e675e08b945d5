/*
 * Lazily created singleton holding the ordered list of log tabs; addNav appends a title and
 * directory, and getNavs returns the live list that LogActivity reads when it builds tabs and
 * pages.
 */
package com.ixleria.logs;

import com.ixleria.logs.ui.NavBean;

import java.util.ArrayList;

public class LogManager {

    private static LogManager instance;
    private String title = "";
    private String subtitle = "";

    private ArrayList<NavBean> navs = new ArrayList<>();

    private LogManager() {
    }

    public static synchronized LogManager getInstance(){
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void addNav(String tabTitle, String fileDir) {
        navs.add(new NavBean(tabTitle, fileDir));
    }

    public ArrayList<NavBean> getNavs() {
        return navs;
    }
}
