/*
 * Serializable holder pairing a tab's display name with a directory path, so it can be passed in
 * an Intent or Bundle and read back through plain getters and setters.
 */
package com.ixleria.logs.ui;

import java.io.Serializable;

public class NavBean implements Serializable {
    private String tabName;
    private String fileDir;

    public NavBean(String tabName, String fileDir) {
        this.tabName = tabName;
        this.fileDir = fileDir;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }
}
