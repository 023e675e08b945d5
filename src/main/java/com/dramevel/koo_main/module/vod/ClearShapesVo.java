/*
 * OperationVo subtype carrying one untyped clear-shapes payload, stored and returned unchanged.
 */
package com.dramevel.koo_main.module.vod;

public class ClearShapesVo extends OperationVo {

    private Object clearShpaesObj;  //清空图形

    public Object getClearShpaesObj() {
        return clearShpaesObj;
    }

    public void setClearShpaesObj(Object clearShpaesObj) {
        this.clearShpaesObj = clearShpaesObj;
    }
}
