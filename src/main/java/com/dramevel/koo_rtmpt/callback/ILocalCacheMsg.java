/*
 * Repeats IConnectPlayBackMsg's methods with identical signatures, less fileAttachList, as a
 * separate IConnectCallBack subtype.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;

public interface ILocalCacheMsg extends IConnectCallBack {

    public void playBackInfo(ArrayList<Object> arr);

    public void roomInfo(String title);

    public void playbackCutData(String segments);

    public void onShapeRs(String pageId, ArrayList<Object> shapeArr);

    public void shapeIndex(ArrayList<Object> pageIds);

    public void getDocsAll(ArrayList docs);

    public void playError(int code, String msg);

    public void kickOut();

    public void initRecord(long totalTime, String date);

}
