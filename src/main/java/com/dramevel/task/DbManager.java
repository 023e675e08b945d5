/*
 * Persists download task records through DownLoadInfoManager. createTasks turns a list of paths
 * into fresh DownloadInfo rows that share one url and one local folder, inserts each and returns
 * them in input order. The other methods save, update or delete single records.
 */
package com.dramevel.task;

import com.dramevel.downloadcheck.DownloadUtils;
import com.dramevel.downloadcommon.b.DownloadInfo;
import com.dramevel.downloadcommon.greendao.DownLoadInfoManager;
import com.dramevel.downloadcommon.utils.UrlUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    public static List<DownloadInfo> createTasks(List<String> paths,String url,String localPath) {
        AppMethodBeat.i(25414);
        // Null or empty input returns a new empty list and touches no storage.
        if(DownloadUtils.isListEmpty(paths)){
            AppMethodBeat.o(25414);
            return new ArrayList<>();
        }
        List<DownloadInfo> tasks = new ArrayList<>();
        String fileName;
        for(String path:paths){
            DownloadInfo task = new DownloadInfo();
            task.setUrl(url);
            task.setEnd(0L);
            task.setLocalPath(localPath);
            fileName = UrlUtils.getFileName(path);
            task.setFileName(fileName);
            // Start and end both begin at 0, which DownloadUtils.hasUnfinishedXml counts as
            // unfinished for XML entries.
            task.setStart(0L);
            // The source path is kept in the md5 field, and DownloadUtils reads it back from there
            // to decide the file type.
            task.setMd5(path);
            DownLoadInfoManager.insert(task);
            tasks.add(task);
        }
        AppMethodBeat.o(25414);
        return tasks;
    }

    public static void insertTask(DownloadInfo task){
        AppMethodBeat.i(25415);
        DownLoadInfoManager.save(task);
        AppMethodBeat.o(25415);
    }

    public static void updateTask(DownloadInfo task){
        AppMethodBeat.i(25416);
        DownLoadInfoManager.update(task);
        AppMethodBeat.o(25416);
    }

    public static void removeTask(String downId){
        AppMethodBeat.i(25417);
        DownLoadInfoManager.deleteByDownId(downId);
        AppMethodBeat.o(25417);
    }

}
