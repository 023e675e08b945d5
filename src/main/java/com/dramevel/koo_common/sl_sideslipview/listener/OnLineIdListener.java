/*
 * Receives the id of a tapped line, sent only while changes are allowed.
 */
package com.dramevel.koo_common.sl_sideslipview.listener;

/**
 * <p>需要由外部实现的接口</p>
 * 监听线路切换 实现接口
 */

public interface OnLineIdListener {
    void onLineIdCheck(String lineId);
}
