package com.ixleria.ielts2019.live_calendar.presenter;

import com.ixleria.ielts2019.live.ILiveView;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.event.BasePresenter;

public abstract class LiveCoursePresenter extends BasePresenter<ILiveView> {

    /**
     * Parameter names here differ from the implementation, which reads these positions as
     * consumerType, name, liveId, liveGroupId, orderNo, productLine, seasonId, remark and
     * showDialog.
     */
    public abstract void subscribeLiveCourse(int productLine, String productName, long productId, long courseId, String orderNo, int businessLine, int betterSortItem, String ommitTime, boolean flag);

    public abstract void playToeflCourse(int consumerType, int liveId, int liveGroupId, int playType, int hasEnrolled, ToeflCourseListResponse.ObjBean bean);

    public abstract void confirmLiveOrder(long liveId, String orderNo, long productId);
}
