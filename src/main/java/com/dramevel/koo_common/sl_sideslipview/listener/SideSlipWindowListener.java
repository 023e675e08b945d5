/*
 * Receives true when the small-window switch turns on and false when it turns off.
 */
package com.dramevel.koo_common.sl_sideslipview.listener;

/**
 * <p>需要由外部实现的接口</p>
 * 监听小窗口开启
 */
public interface SideSlipWindowListener {
    void isOpenWindow(boolean isOpen);
}
