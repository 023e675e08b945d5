/*
 * Pairs an integer event type with an OperationVo payload. setDataType accepts any int, including
 * 6, which no DATA_TYPE constant names, and nothing checks that the payload subtype matches the
 * type.
 */
package com.dramevel.koo_main.module;

import com.dramevel.koo_main.module.vod.OperationVo;

public class PlayBackDataVo {

    public static final int DATA_TYPE_SHOW_PAGE               = 1; //显示白板页面
    public static final int DATA_TYPE_SHAPES_CHANGE           = 2; //图形变更
    public static final int DATA_TYPE_PLAY_VIDEO_STREAM       = 3; //播放视频
    public static final int DATA_TYPE_PLAY_AUDIO_STREAM       = 4; //播放音频
    public static final int DATA_TYPE_LASER_PEN               = 5; //激光笔
    public static final int DATA_TYPE_STREAM_END              = 7; //视频、音频、共享镜像 结束
    public static final int DATA_TYPE_PLAY_DESK_SHARE         = 8; //播放共享镜像
    public static final int DATA_TYPE_CLEAR_SHAPES            = 9; //清空图形

    private int dataType;
    /**
     * Held as the base type, so reading subclass fields such as ShowPageOperationVo.getPageID
     * needs a cast.
     */
    private OperationVo dataObj;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public OperationVo getDataObj() {
        return dataObj;
    }

    public void setDataObj(OperationVo dataObj) {
        this.dataObj = dataObj;
    }
}
