/*
 * Untyped result callback; RtmpSpeed hands it an Object array holding IP, port and average time.
 */
package com.dramevel.koo_rtmpt.speed;

// 类似android的回调函数
public interface CallBack {

    public void execute(Object[] obj);
}
