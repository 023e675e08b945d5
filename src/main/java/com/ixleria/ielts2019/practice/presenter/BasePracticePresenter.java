package com.ixleria.ielts2019.practice.presenter;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

/**
 * Presenter contract for the download screen; implementations report results to the attached
 * BaseView, and the parameter order differs between loadDownloads and addDownload.
 */
public abstract class BasePracticePresenter extends BasePresenter<BaseView> {

    /**
     * 加载下载列表
     *
     * @param questionCode
     * @param categoryId
     */
    public abstract void loadDownloads(int categoryId, String questionCode);

    /**
     * 添加下载任务
     *
     * @param downloadUrl
     * @param fileId
     * @param questionCode
     */
    public abstract void addDownload(int categoryId, String questionCode, int fileId, String downloadUrl);

    /**
     * 暂停全部下载
     */
    public abstract void pauseAllDownloads();
}
