/*
 * Declares the presenter contract for an ILiveView: subscribing to a live course, starting
 * playback of a course list entry, and confirming a live order. Implementations receive all
 * request identifiers as arguments.
 */
package com.ixleria.ielts2019.live_calendar.presenter;

import com.ixleria.ielts2019.live.ILiveView;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.event.BasePresenter;

public abstract class LiveCoursePresenter extends BasePresenter<ILiveView> {

    public abstract void subscribeLiveCourse(int liveType, String userId, long userProductId, long productId, String orderNo, int seasonId, int productLine, String courseName, boolean needUpdate);

    public abstract void playToeflCourse(int consumerType, int liveId, int liveGroupId, int playType, int playMode, ToeflCourseListResponse.ObjBean bean);

    public abstract void confirmLiveOrder(long liveId, String orderNo, long productId);
}
