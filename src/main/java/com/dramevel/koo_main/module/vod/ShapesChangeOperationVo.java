/*
 * OperationVo subtype holding an untyped shapes payload plus a page id; the two fields are set
 * independently, are not validated and stay null until set.
 */
package com.dramevel.koo_main.module.vod;

public class ShapesChangeOperationVo extends OperationVo{

    private Object shapesObj;   //操作图形
    private String pageID;      //回放到此时间点时，需要加载文件的页面ID

    public Object getShapesObj() {
        return shapesObj;
    }

    public void setShapesObj(Object shapesObj) {
        this.shapesObj = shapesObj;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
}
