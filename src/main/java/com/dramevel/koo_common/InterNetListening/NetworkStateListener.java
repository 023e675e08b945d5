/*
 * Callbacks that report which kind of network the device currently has.
 */
package com.dramevel.koo_common.InterNetListening;

/**
 * 用于获取网络情况
 */
public interface NetworkStateListener {
    void onWifiNetwork();   //wifi可用
    void onMobileNetwork();    //移动数据可用
    void onDisconnect();    //网络异常  没有wifi也没有移动数据
}
