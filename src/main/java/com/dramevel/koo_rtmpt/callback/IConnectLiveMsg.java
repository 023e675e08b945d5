/*
 * Declares the listener methods for a live room: whiteboard shapes and pages, documents and
 * attachments, chat, user arrival and departure, class status, desktop share, voice, questions,
 * praise counts, media status and music. Only signatures are declared, so each implementer must
 * supply every method. These methods are added to the empty IConnectCallBack supertype, so an
 * implementer can be held through that common type.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;
import java.util.Map;

public interface IConnectLiveMsg extends IConnectCallBack {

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

    /**
     * Takes the same six parameters, in the same order, as chatHistoryMsg, so one handler body can
     * serve both live and history messages.
     */
    public void chatMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void publishNotice(String username, String type, String message, String txt);

    public void getShapesRS(ArrayList<Object> shapeArr, String pageId);

    public void clearShapes(String pageId);

    public void updateDoc(Map<Object, Object> doc);

    public void userKickedOut(String srcNick, String desc);

    public void laserPenInfo(Map<String, Object> pos);

    public void endClass();

    public void userNum(int num);

    public void deleteDocs(ArrayList<Object> arr);

    public void openDeskShare(String userId);

    public void closeDeskShare();

    public void openVoiceBc();

    public void closeVoiceBc();

    public void loginblock(String msg);

    public void pageListForHasShapes(ArrayList<Object> arr);

    public void questionInfo(String qusId, String from, String to);

    /**
     * Attachments arrive here as a whole list, and also as single additions and removals through
     * addAttachList and delAttachList, which both take a fileId.
     */
    public void fileAttachList(ArrayList list);

    public void userInfo(String userId, String userIp);

    /**
     * Unlike the IConnectMiniLiveMsg versions, the question start and stop callbacks here carry
     * the question id.
     */
    public void startQuestion(String qusId);

    public void stopQuestion(String qusId);

    public void classMediaTypeChange(int newType);

    public void beiginTime(long begTime);

    public void loginOutByOhter();

    /**
     * Gives two counts, listNum and webNum, whereas userNum gives a single count.
     */
    public void userAllNum(int listNum, int webNum);

    public void wbAddPage(int currentIndex);

    public void praseCount(String userId, String count);

    public void sendPraseRs(String result);

    public void addAttachList(String fileId, String fileUrl, String result, String fileName);

    public void delAttachList(String fileId);

    public void chatHistoryMsg(String userName, String userId, String userRole, String content, int chatCtrl, String time);

    public void userIdType(int type);

    public void userBaseInfo(double money);

    /**
     * Parameters run userId, mediaIndex, type, streamName and then two status ints, whereas
     * IConnectMiniLiveMsg puts userName second and mediaIndex fourth, so implementations of the
     * two interfaces cannot share these methods unchanged.
     */
    public void playVideoStatus(String userId, String mediaIndex, int type, String streamName, int cameraStatus, int videoDeviceStatus);

    public void playAudioStatus(String userId, String mediaIndex, int type, String streamName, int openAudioStatus, int audioDeviceStatus);

    public void playAVMediaChange(String userId, String mediaIndex);

    public void playMusic(String uid, String url, int type);

}
