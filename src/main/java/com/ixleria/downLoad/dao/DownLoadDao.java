package com.ixleria.downLoad.dao;

import android.content.Context;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public interface DownLoadDao {
    IxleriaDownLoadInfo queryInfo(String userId, long productId, long courseId, long knowledgeId);

    String queryTag(String userId, long productId, long courseId, long knowledgeId);


    List<IxleriaDownLoadInfo> queryUnfinished(String tag, long userNo);

    List<IxleriaDownLoadInfo> queryActive(String tag, long userNo);

    List<IxleriaDownLoadInfo> queryAll(String tag, long userNo);

    List<IxleriaDownLoadInfo> queryByProduct(String tag, long userNo);

    void update(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void insert(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void insertAll(List<IxleriaDownLoadInfo> downLoadInfos, Context context);

    void insertWithContext(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

    void remove(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void archive(IxleriaDownLoadInfo record);

    IxleriaDownLoadInfo refresh(IxleriaDownLoadInfo tag);

    void updateProgress(String userId, long productId, long courseId, long knowledgeId);

    void updateState(String userId, long productId, long courseId, long knowledgeId, DownLoadTaskState state);

    void updateStateAll(List<IxleriaDownLoadInfo> downLoadInfos, DownLoadTaskState state);

    void updateAll(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    boolean deleteCompleted(List<IxleriaDownLoadInfo> downLoadInfos);

    boolean deleteAll(List<IxleriaDownLoadInfo> downLoadInfos);

}
