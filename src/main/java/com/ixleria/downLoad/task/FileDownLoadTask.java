package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownLoadTask extends BaseDownLoadTask implements Comparable {
    private static String accessMode = "rw";
    private long totalLength;
    private long downloadedLength;
    protected RandomAccessFile file;
    private double onePercentLength;

    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(26324);
        int result = comparePriority((FileDownLoadTask)o);
        AppMethodBeat.o(26324);
        return result;
    }

    public FileDownLoadTask(IxleriaDownLoadInfo info, DownLoadRecord store, TaskController.TaskCallback callback, Context context) {
        super(info, store, callback, context);
        AppMethodBeat.i(26318);
        info.setDownloadState(DownLoadTaskState.WAIT.value);
        DownLoadListenerHolder.getInstance(context).onWait(info);
        AppMethodBeat.o(26318);
    }



    @Override
    public void run() {
        AppMethodBeat.i(26319);
        if (DownLoadManager.forbidden) {
            cancel();
            AppMethodBeat.o(26319);
            return;
        }
        if (getState() == DownLoadTaskState.PAUSED) {
            callback.onTaskFinished(info);
            AppMethodBeat.o(26319);
            return;
        }
        if (!DownloadUtils.canDownloadNow(context)) {
            cancel();
            callback.onTaskFinished(info);
            AppMethodBeat.o(26319);
            return;
        }
        setState(DownLoadTaskState.STARTED);
        saveState();
        store.start(info, context);

        if (!DownloadUtils.hasEnoughSpace(info.getDownloadRootDir())) {
            onError(new IxleriaDownloadException(100103, "资料下载失败--存储空间不足--"));
            AppMethodBeat.o(26319);
            return;
        }
        String rootPath = DownLoadDaoFactory.getDao(productType,context).queryRootPath(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId());
        if(rootPath == null || "".equals(rootPath)) {
            onError(new IxleriaDownloadException(100102, ""));
            AppMethodBeat.o(26319);
            return;
        }

        if (fileExists(targetPath())) {
            finishTask();
            AppMethodBeat.o(26319);
            return;
        }
        loadProgress();
        String path = DownloadFiles.getTempFilePath(info);
        BufferedInputStream input = null;
        InputStream in =null;

        try {
            file = new RandomAccessFile(path, accessMode);
            long fileLength = file.length();
            if (fileLength != 0 && totalLength == fileLength) {
                downloadedLength = fileLength;
                totalLength = fileLength;
                String targetPath = targetPath();
                info.setDownloadRootDir(targetPath);
                new File(path).renameTo(new File(targetPath));
                finishTask();
                AppMethodBeat.o(26319);
                return;
            }
            // resume from the bytes already written to the temp file
            Request request = new Request.Builder()
                    .url(info.getKnowledgeUrl())
                    .header("RANGE", "bytes=" + downloadedLength + "-")
                    .build();
            file.seek(downloadedLength);
            Response response = httpClient.newCall(request).execute();
            ResponseBody body = response.body();
            if (response.isSuccessful()) {
                if (response.code() != 206) {
                    // the server ignored the range and sends the whole file, so it is written from the start
                    downloadedLength = 0;
                    file.seek(0);
                }
                if (totalLength <= 0) {
                    totalLength = body.contentLength();
                    totalLength = totalLength <= 0 ? info.getVideoSize() : totalLength;
                    info.setAllTsNums(totalLength);
                    if (info.getVideoSize() == 0){
                        info.setVideoSize(totalLength);
                    }
                    DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateTotals(info);
                }
                onePercentLength = totalLength/ 100;
                in = body.byteStream();
                input = new BufferedInputStream(in);
                byte[] data = new byte[5 * 1024 * 1024];
                int read;
                int total = 0;
                long lastReportTime = System.currentTimeMillis();
                while ((read = input.read(data)) > 0 &&
                        getState() == DownLoadTaskState.STARTED) {
                    file.write(data, 0, read);
                    downloadedLength += read;
                    total += read;
                    info.setDownloadedTsNums(downloadedLength);
                    DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateDownloadedCount(info);
                    if (total >= onePercentLength){
                        float elapsedSeconds = (System.currentTimeMillis() - lastReportTime)/1000.0f;
                        float speed = (total / elapsedSeconds);
                        DownLoadListenerHolder.getInstance(context).onSpeed(info, DownloadUtils.formatSpeed(speed));
                        lastReportTime = System.currentTimeMillis();
                        DownLoadListenerHolder.getInstance(context).onProgress(info);
                        total = 0;
                    }
                }
                DownLoadListenerHolder.getInstance(context).onProgress(info);
                if (totalLength!=0 && downloadedLength == totalLength) {
                    String targetPath = targetPath();
                    info.setDownloadRootDir(targetPath);
                    finishTask();
                    new File(path).renameTo(new File(targetPath));
                }
            }else {
                info.setDownloadErrorUrl(info.getKnowledgeUrl());
                onError(new IxleriaDownloadException( Integer.valueOf("111" + response.code()) , "" + response.code()));
            }
        } catch (Exception ex) {
            IxleriaDownloadException error = DownloadUtils.toDownloadException("资料下载失败--",ex);
            if (DownloadUtils.hasNetwork(context)) {
                onError(error);
            } else {
                cancel();
                callback.onTaskFinished(info);
            }
        } finally {
            if (input != null) {
                closeQuietly(input);
            }
            if (in != null) {
                closeQuietly(in);
            }
            if (file != null) {
                closeQuietly(file);
            }
        }
        AppMethodBeat.o(26319);
    }

    private void loadProgress() {
        AppMethodBeat.i(26320);
        IxleriaDownLoadInfo record =
                DownLoadDaoFactory.getDao(productType,context).queryInfo(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId());
        if (record != null) {
            downloadedLength = record.getDownloadedTsNums();
            totalLength= record.getAllTsNums();
        } else {
            downloadedLength = 0;
            totalLength = 0;
        }
        AppMethodBeat.o(26320);
    }

    private void finishTask() {
        AppMethodBeat.i(26321);
        setState(DownLoadTaskState.COMPLETE);
        saveState();
        store.finish(info, context);
        info.setDownloadState(getState().value);
        callback.onTaskFinished(info);
        AppMethodBeat.o(26321);
    }

    private String targetPath() {
        AppMethodBeat.i(26322);
        String dir = DownloadFiles.getBaseDir(info);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = dir+ info.getKnowledgeName();
        AppMethodBeat.o(26322);
        return path;
    }


    private boolean fileExists(String path) {
        AppMethodBeat.i(26323);
        File file = new File(path);
        boolean exists = file.exists();
        AppMethodBeat.o(26323);
        return exists;

    }

    public int comparePriority(FileDownLoadTask another) {
        return info.priority > another.info.priority ? 1 : (info.priority < another.info.priority ? -1 : 0);
    }
}
