package com.dramevel.koo_common.sl_bottomcontrol.callback;

/**
 * 功能描述：底部操作按钮回调事件。
 */
public interface BottomControlCallback {
    /** 停止 */
    void onStopClick();
    /** 播放 */
    void onPlayClick();
    /** 评论事件 */
    void onPinglunClick();
    /** 倍速事件 */
    void onSpeedClick();
    /** 切换到横屏 */
    void onEnlargeListener();
    /** 切换到竖屏 */
    void onNarrowListener();
    /**
     * 点击回看退出的时候的回调。
     * @param offsetFrame 进度
     */
    void onQuiteBack(int offsetFrame);

    /** 开始快速跳转 */
    void onStartSeek();

    /**
     * 快速跳转中的回调。改变时间
     * @param percent 进度
     */
    void onSeekChange(int percent);

    /**
     * 快速跳转结束。
     */
    void onEndSeek(int percent);
}
