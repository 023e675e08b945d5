/*
 * Vendor-neutral live-room API. create picks the implementation, and the abstract methods cover
 * entering and leaving a room, orientation, the local and remote view containers, local preview,
 * and pausing or resuming local audio.
 */
package com.dramevel.gkandroidsdkliveinteraction.live;

import android.content.Context;
import android.view.ViewGroup;

import com.dramevel.gkandroidsdkliveinteraction.listener.RoomListener;

/**
 * @Describe:LiveManage.java
 */
public abstract class LiveManage {
    /**
     * Every type value, including null, yields a TrtcLiveRoom.
     */
    public static LiveManage create(Context context, String type) {
        if ("TRTC".equals(type)) {
            return new TrtcLiveRoom(context);
        } else {
            return new TrtcLiveRoom(context);
        }
    }

    public abstract void enterRoom(int sdkAppId, String userId, int roomId, String userSig, String priv, RoomListener listener);

    public abstract void onOrientationChanged(int orientation);

    public abstract void exitRoom();

    public abstract void setLocalContainer(ViewGroup localContainer);

    public abstract void startPreview();

    public abstract void setRemoteContainer(ViewGroup remoteContainer);

    public abstract void stopPreview();

    public abstract void resumeAudio();

    public abstract void pauseAudio();
}
