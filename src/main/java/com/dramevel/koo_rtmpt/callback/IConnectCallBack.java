/*
 * Empty common supertype that every callback interface in this package extends.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectCallBack {

}
