/*
 * Declares a smaller set of room callbacks: login success, error or repeat, room status, user
 * count, music start and stop, notices, chat, chat enabling and a published stream name. Unlike
 * the other room interfaces, playMusic here takes only a URL.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectLiveVerMsg extends IConnectCallBack {
    public void loginSuccess();

    public void loginError(int code, String msg);

    public void repeatLogin();

    public void classStatusBc(int roomStatus);

    public void userNum(int num);

    public void stopMusic();

    public void playMusic(String url);

    public void publishNotice(String username, String type, String message, String txt);

    public void chatMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void enableChat(boolean sta);

    public void publishStreamBC(String streamName);

}
