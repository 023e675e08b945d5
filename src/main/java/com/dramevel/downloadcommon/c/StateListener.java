package com.dramevel.downloadcommon.c;

/**
 * StateListener 操作监听器
 */
public interface StateListener {

    /**
     * 开始操作
     */
    void onStart();

    /**
     * 暂停操作
     */
    void onPause();

    /**
     * 操作完成
     */
    void onFinish();

    /**
     * 错误
     * 
     * @param errorCode 错误码
     */
    void onError(int errorCode, Exception e);

}
