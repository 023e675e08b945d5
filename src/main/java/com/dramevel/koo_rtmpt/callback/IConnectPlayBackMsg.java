/*
 * Declares the callbacks for replaying a recorded class: recording info and segments, per-page
 * shapes, a shape page index, documents, attachments, play errors, being kicked out and the
 * record's initial time data.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;

public interface IConnectPlayBackMsg extends IConnectCallBack {

    public void playBackInfo(ArrayList<Object> arr);

    public void roomInfo(String title);

    public void playbackCutData(String segments);

    public void onShapeRs(String pageId, ArrayList<Object> shapeArr);

    public void shapeIndex(ArrayList<Object> pageIds);

    public void getDocsAll(ArrayList docs);

    public void fileAttachList(ArrayList list);

    public void playError(int code, String msg);

    public void kickOut();

    /**
     * Gives the recording's total time together with a date string.
     */
    public void initRecord(long totalTime, String date);

}
