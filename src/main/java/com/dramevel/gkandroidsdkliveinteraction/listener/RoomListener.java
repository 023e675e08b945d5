/*
 * Room events that TrtcLiveRoom forwards: errors, room entry time, exit, and each user's video
 * availability.
 */
package com.dramevel.gkandroidsdkliveinteraction.listener;

/**
 * @Describe:房间事件Listener
 */
public interface RoomListener {
    void onError(int code, String msg);
    void onEnterRoom(long elapsed);
    void onExitRoom();
    void onUserVideoAvailable(String userId, boolean available);
}
