package com.ixleria.ielts2019.practice.presenter;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

/**
 * 练习题相关presenter
 *
 */
public abstract class DownloadPresenter extends BasePresenter<BaseView> {

    /**
     * 上报录音播放
     *
     * @param id
     * @param userType
     */
    public abstract void reportRecordPlay(int id, int userType);

    /**
     * 加载录音墙
     *
     * @param labelId
     * @param pageNo
     * @param pageSize
     * @param parentQuestionCode
     * @param childQuestionCode
     */
    public abstract void loadRecordWall(long labelId, int pageNo, int pageSize, String parentQuestionCode, String childQuestionCode);

    /**
     * 点赞或取消点赞
     */
    public abstract void supportRecord(long id, int userType, boolean isSupport);
}
