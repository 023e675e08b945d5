/*
 * Collects shared constants: class-state and live-type codes, device and user type codes, server
 * application names, customer tags and storage paths. Most are compile-time literals, but
 * sdcardPath, localCacheFileRoomPath and MEDIA_PATH read external storage when the class is first
 * initialized. Static initializers and static blocks run in textual order.
 */
package com.dramevel.koo_main.constant;

import android.os.Environment;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SysConstant {

    public static final String DEFAULTONLYAUDIO = "?only-audio=1";

    public static final int DELAY_CONNECT_TIME = 2000;// 延迟弹出连接信息时间

    public static final String EVALUTE_BROADCASTSERVER = "com.ixleria.android.receiver.livevaluate";

    public static final int LOCAL_DEV_TYPE_CAMERA = 2;
    public static final int LOCAL_DEV_TYPE_MIC = 1;
    public static final int LOCAL_DEV_STATUS_CLOSE = 0;
    public static final int LOCAL_DEV_STATUS_OPEN = 1;

    // 上课模式
    public static final int classMode_NoStart = 0;// 上课尚未开始.
    public static final int classMode_Live = 1;// 上课中
    /**
     * The codes are not in lifecycle order: paused is 3 while over is 2, so compare them by
     * equality, not by range.
     */
    public static final int classMode_Pause = 3;// 暂停中
    public static final int classMode_Over = 2;// 课程结束

    // 上课直播类型
    public static final int classLiveType_unkown = 0;// 未知
    public static final int classLiveType_Audio = 1;// 纯音频
    public static final int classLiveType_video = 2;// 音画同步
    public static final int classLiveType_ShareDesk = 3;// 仅屏幕分享
    public static final int classLiveType_BigVideo = 4;// 分享视频

    // 直播类型
    public static final int LIVE_MODE_TYPE_NORMAL = 0; // 普通
    public static final int LIVE_MODE_TYPE_BIGCLASS = 1; // 巨能班

    public static final int cameraStatus_Open = 1;// 1-开启
    public static final int cameraStatus_NotOpen = 0;// 0-关闭

    public static final int micStatus_Open = 1;// 1-开启
    public static final int micStatus_NotOpen = 0;// 0-关闭

    // 画面布局类型（白板和视频）
    public static final int WBLAYOUT = 1;//白板全屏
    public static final int VIDELLAYOUT = 2;//视频全屏

    public static final int USER_TYPE_STUDENT = 0;
    public static final int USER_TYPE_TEACHER = 1;
    public static final int USER_TYPE_ADMIN = 2;

    public static final int VIDEO_PADDING = 5;
    public static final String CUSTOMER_GROUP = "xdf_group";
    public static final String CUSTOMER_XDF_SHARK = "xdf_shark";
    public static final String CUSTOMER_KOO = "koo";

    public static final String UNICOM_DOMAIN_LIVE = "xindf.live.17wo.cn";
    public static final String UNICOM_DOMAIN_VOD = "cdngslb.17wo.cn";

    //免控字段
    public static final String CHATAPPNAME = "ChatServer";
    public static final String LIVEVERAPPNAME = "LoginServer";
    public static final String PROXYAPPNAME = "roomproxy";
    public static final String MGAPPNAME = "mediaserver";
    public static final String VODAPPNAME = "vod";

    static {
        // The same id is passed to AppMethodBeat.o in the later static block, so the field
        // initializers declared between the two blocks run inside that traced span.
        AppMethodBeat.i(32746);
    }

    public static final int[] expIspArrForLiveProxy = {3};
    public static final int[] expIspArrForLiveMg = {3};

    public static final int encryKey = 81;

    /**
     * Read once when the class is initialized; later reads return this stored string.
     */
    public static final String sdcardPath = Environment
            .getExternalStorageDirectory().getPath();

    /**
     * Legal even though localCacheFiledirName is declared below, because it is a constant variable
     * whose literal is inlined, giving sdcardPath + "/gkdownloads". The field is not final, so
     * other code can reassign it.
     */
    public static String localCacheFileRoomPath = sdcardPath + "/"
            + SysConstant.localCacheFiledirName;

    public static final String localCacheFiledirName = "gkdownloads";

    /**
     * Concatenating the File uses its toString, which is its path, so the result ends in a slash:
     * a path of /storage/emulated/0 gives /storage/emulated/0/.
     */
    public static final String MEDIA_PATH = Environment
            .getExternalStorageDirectory() + "/";

    static {
        // Closes the trace span opened in the first static block; initializers after this line run
        // outside it.
        AppMethodBeat.o(32746);
    }

    public static final String DOWNLOAD_DEFAULT_PATH = "/storage/emulated/0/Android/data/******/files/Download/";

    public static final int MAX_CONNECT = 100000;

    //音乐是否停止播放标识
    public static final int MUSIC_STOP = 0;
    public static final int MUSIC_PLAY = 1;

    //回放的两种模式
    public static final int PLAY_MODE_NORMAL = 1;//网络
    public static final int PLAY_MODE_LOCAL = 2;//本地

    public static final int LOAD_LAYZE_SHOW_TIME = 2000;

    public static final int MARKET_TYPE_GUONEI = 0; //国内版本
    public static final int MARKET_TYPE_GUOWAI = 1; //国外版本

    //视频录制最小时间（秒）
    public static final int MINVIDEO_TIME = 4;

}
