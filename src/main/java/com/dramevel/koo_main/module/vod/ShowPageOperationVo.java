/*
 * OperationVo subtype holding only a page id string, null until setPageID is called.
 */
package com.dramevel.koo_main.module.vod;

public class ShowPageOperationVo extends OperationVo {

    private String pageID;      //回放到此时间点时，需要加载文件的页面ID

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
}
