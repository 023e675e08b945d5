package com.ixleria.downLoad.dao;

import android.content.Context;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public interface DownLoadDao {
    IxleriaDownLoadInfo queryInfo(String userId, long productId, long courseId, long knowledgeId);

    String queryRootPath(String userId, long productId, long courseId, long knowledgeId);


    List<IxleriaDownLoadInfo> queryCompletedHttpFiles(String userId, long productId);

    List<IxleriaDownLoadInfo> queryFiles(String userId, long productId);

    List<IxleriaDownLoadInfo> queryCompletedFiles(String userId, long productId);

    List<IxleriaDownLoadInfo> queryByProduct(String userId, long productId);

    void updateDownloadedCount(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void updateTotals(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void deleteAllWithFiles(List<IxleriaDownLoadInfo> downLoadInfos, Context context);

    void deleteWithFiles(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

    void updateVideoTimes(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void updateM3u8Version(IxleriaDownLoadInfo record);

    IxleriaDownLoadInfo refresh(IxleriaDownLoadInfo tag);

    void markAutoPaused(String userId, long productId, long courseId, long knowledgeId);

    void updateState(String userId, long productId, long courseId, long knowledgeId, DownLoadTaskState state);

    void updateStateAll(List<IxleriaDownLoadInfo> downLoadInfos, DownLoadTaskState state);

    void updateSpareId(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    boolean deleteCompleted(List<IxleriaDownLoadInfo> downLoadInfos);

    boolean saveAll(List<IxleriaDownLoadInfo> downLoadInfos);

}
