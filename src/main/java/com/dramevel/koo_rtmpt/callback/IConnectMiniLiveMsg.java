package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Mini-live room events; mostly the same as IConnectLiveMsg, plus camera, mic and speed reports,
 * and without the attachment-list calls.
 */
public interface IConnectMiniLiveMsg extends IConnectCallBack {

    public void shapeUpdate(Map<String, Object> shape);

    public void disableOneChat(int avatarId);

    public void classStatusPauseOrGoOnChange(int sta);

    public void enableChat(boolean sta);

    public void userOut(String userId);

    public void startClass();

    public void sysTime(long sysTime);

    public void classEnter(int source, int userIdType);

    public void roomInfo(String title);

    public void getDocsAll(ArrayList docs);

    public void userIn(String userId, String userName, String userRole, String portrait, int sort, int loginType, int loginPlatform);

    public void showPage(String pageId);

    public void chatMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void publishNotice(String username, String type, String message, String txt);

    public void getShapesRS(ArrayList<Object> shapeArr, String pageId);

    public void clearShapes(String pageId);

    public void updateDoc(Map<Object, Object> doc);

    public void userKickedOut(String srcUserId, String statusId);

    public void laserPenInfo(Map<String, Object> pos);

    public void endClass();

    /**
     * The parameter is a boolean despite being named userId.
     */
    public void openCamera(boolean userId);

    public void openMic(boolean userId);

    public void userNum(int num);

    public void deleteDocs(ArrayList<Object> arr);

    /**
     * Speed is passed as a double.
     */
    public void getMgSpeedInfo(double speed);

    public void openDeskShare(String userId);

    public void closeDeskShare();

    public void openVoiceBc();

    public void closeVoiceBc();

    public void loginblock(String msg);

    public void pageListForHasShapes(ArrayList<Object> arr);

    public void questionInfo(String qusId, String from, String to);

    public void userInfo(String srcUserId, String discuss);

    /**
     * Takes no question id, unlike IConnectLiveMsg.
     */
    public void startQuestion();

    public void stopQuestion();

    public void classMediaTypeChange(int newType);

    public void beiginTime(long begTime);

    public void loginOutByOhter();

    public void userAllNum(int online, int total);

    public void wbAddPage(int currentIndex);

    public void praseCount(String userId, String count);

    public void sendPraseRs(String result);

    public void chatHistoryMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void userIdType(int sourceId);

    public void userBaseInfo(double money);

    public void playVideoStatus(String userId, String userName, int type, String mediaIndex, int audioStatus, int videoStatus);

    public void playAudioStatus(String userId, String userName, int type, String mediaIndex, int audioStatus, int videoStatus);

    public void playAVMediaChange(String operation, String dest);

    public void playMusic(String srcUserId, String statusId, int broadcastType);

}
