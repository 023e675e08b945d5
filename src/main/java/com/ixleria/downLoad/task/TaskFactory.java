package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TaskFactory {
    public static BaseDownLoadTask create(IxleriaDownLoadInfo info, DownLoadRecord store, TaskController.TaskCallback callback, Context context) {
        AppMethodBeat.i(26311);
        BaseDownLoadTask task;
        if(info.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO || info.getDownLoadProductType() == IxleriaDownLoadProductType.MP3 || info.getDownLoadProductType() == IxleriaDownLoadProductType.SHIJUAN
                ||info.getDownLoadProductType() == IxleriaDownLoadProductType.HTTPFILE){
            if (info.getDownLoadProductType() == IxleriaDownLoadProductType.MP3) {
                task = new Mp3DownloadTask2(info, store, callback,context);
            } else if (info.getDownLoadProductType() == IxleriaDownLoadProductType.HTTPFILE) {
                task = new HttpDownloadTask(info, store, callback,context);
            } else {
                task = new FileDownLoadTask(info, store, callback,context);
            }

        }else {
            task = new M3u8DownloadTask(info, store, callback,context);
        }
        AppMethodBeat.o(26311);
        return task;
    }
}
