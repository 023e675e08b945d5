package com.ixleria.ielts2019.practice.presenter;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

/**
 * 练习题相关presenter
 *
 */
public abstract class DownloadPresenter extends BasePresenter<BaseView> {

    /**
     * 更新文件下载进度条
     *
     * @param percent
     * @param currentPage
     */
    public abstract void updateProgress(int percent, int currentPage);

    /**
     * 记录当前下载的进度条
     *
     * @param fileId
     * @param categoryId
     * @param totalPages
     * @param totalSize
     * @param fileHash
     */
    public abstract void saveDownloadRecord(long fileId, int categoryId, int totalPages, String totalSize, String fileHash);

    /**
     * 设置下载状态
     */
    public abstract void setDownloadPaused(long fileId, int percent, boolean isPaused);
}
