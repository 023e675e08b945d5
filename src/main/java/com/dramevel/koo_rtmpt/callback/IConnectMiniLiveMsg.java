/*
 * Declares nearly the same room callbacks as IConnectLiveMsg, adding openCamera, openMic and
 * getMgSpeedInfo and leaving out the file attachment methods. A few signatures differ from their
 * IConnectLiveMsg counterparts, so the two interfaces are not interchangeable.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;
import java.util.Map;

public interface IConnectMiniLiveMsg extends IConnectCallBack {

    public void shapeUpdate(Map<String, Object> shape);

    public void disableOneChat(int avatarId);

    public void classStatusPauseOrGoOnChange(int sta);

    public void enableChat(boolean sta);

    public void userOut(String userId);

    public void startClass();

    public void sysTime(long sysTime);

    public void classEnter(int classMode, int classMediaType);

    public void roomInfo(String title);

    public void getDocsAll(ArrayList docs);

    public void userIn(String mediaIndex, String userId, String userName, String userDbId, int speakStatus, int openCameraStatus, int userType);

    public void showPage(String pageId);

    public void chatMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void publishNotice(String username, String type, String message, String txt);

    public void getShapesRS(ArrayList<Object> shapeArr, String pageId);

    public void clearShapes(String pageId);

    public void updateDoc(Map<Object, Object> doc);

    public void userKickedOut(String srcNick, String desc);

    public void laserPenInfo(Map<String, Object> pos);

    public void endClass();

    /**
     * openCamera and openMic each take only a boolean, with no user id.
     */
    public void openCamera(boolean open);

    public void openMic(boolean open);

    public void userNum(int num);

    public void deleteDocs(ArrayList<Object> arr);

    public void getMgSpeedInfo(double speed);

    public void openDeskShare(String userId);

    public void closeDeskShare();

    public void openVoiceBc();

    public void closeVoiceBc();

    public void loginblock(String msg);

    public void pageListForHasShapes(ArrayList<Object> arr);

    public void questionInfo(String qusId, String from, String to);

    public void userInfo(String userId, String userIp);

    /**
     * startQuestion and stopQuestion take no question id here, while questionInfo still carries
     * qusId.
     */
    public void startQuestion();

    public void stopQuestion();

    public void classMediaTypeChange(int newType);

    public void beiginTime(long begTime);

    public void loginOutByOhter();

    public void userAllNum(int listNum, int webNum);

    public void wbAddPage(int currentIndex);

    public void praseCount(String userId, String count);

    public void sendPraseRs(String result);

    /**
     * Same parameter list as chatMsg.
     */
    public void chatHistoryMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void userIdType(int type);

    public void userBaseInfo(double money);

    /**
     * Both play status callbacks here share one parameter list, ending in audioStatus then
     * videoStatus, in a different order from the IConnectLiveMsg versions.
     */
    public void playVideoStatus(String userId, String userName, int type, String mediaIndex, int audioStatus, int videoStatus);

    public void playAudioStatus(String userId, String userName, int type, String mediaIndex, int audioStatus, int videoStatus);

    public void playAVMediaChange(String userId, String mediaIndex);

    public void playMusic(String uid, String url, int type);

}
