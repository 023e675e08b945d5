/*
 * Downloads one file over HTTP in a single request, with no resume, and reports each outcome
 * through the shared store, the listener holder and the task callback. The constructor marks the
 * info as WAIT and fires onWait. run then checks the forbidden flag, a pause and network
 * permission, persists STARTED, and validates free space and the stored root path. If the target
 * file already exists, it completes at once; otherwise it fetches the URL, rejects script content,
 * writes the body to a temp file and renames it to the target. Tasks order themselves by
 * info.priority through compareTo.
 */
package com.ixleria.downLoad.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http文件下载的真正执行
 */
public class HttpDownloadTask extends BaseDownLoadTask implements Comparable {
    private File cacheFile;
    Response response;
    Request request;
    FileOutputStream outputStream;

    /**
     * The argument is cast to HttpDownloadTask, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        AppMethodBeat.i(26331);
        int result = this.comparePriority((HttpDownloadTask) another);
        AppMethodBeat.o(26331);
        return result;
    }

    /**
     * WAIT is set and onWait fires when the task is built, not when it is queued or run.
     */
    public HttpDownloadTask(IxleriaDownLoadInfo info, DownLoadRecord record, TaskController.TaskCallback callback, Context context) {
        super(info, record, callback, context);
        AppMethodBeat.i(26325);
        response = null;
        request = null;
        outputStream = null;
        info.setDownloadState(DownLoadTaskState.WAIT.value);
        DownLoadListenerHolder.getInstance(context).onWait(info);
        AppMethodBeat.o(26325);
    }

    @Override
    public void run() {
        AppMethodBeat.i(26326);
        // When DownLoadManager.forbidden is set the task cancels itself without calling
        // onTaskFinished.
        if (DownLoadManager.forbidden) {
            this.cancel();
            AppMethodBeat.o(26326);
            return;
        }

        // A task paused before it ran still reports onTaskFinished, so the controller can move on.
        if (getState() == DownLoadTaskState.PAUSED) {
            callback.onTaskFinished(info);
            AppMethodBeat.o(26326);
            return;
        }
        if (!DownloadUtils.canDownloadNow(context)) {
            cancel();
            callback.onTaskFinished(info);
            AppMethodBeat.o(26326);
            return;
        }

        // STARTED is persisted and the store notified before the space and path checks, so a
        // failure in either check still follows a start.
        setState(DownLoadTaskState.STARTED);
        saveState();
        store.start(info, context);
        if (!DownloadUtils.hasEnoughSpace(info.getDownloadRootDir())) {
            onError(new IxleriaDownloadException(100103, "资料下载失败--存储空间不足--"));
            AppMethodBeat.o(26326);
            return;
        }

        String filePath = DownLoadDaoFactory.getDao(this.productType, context).queryRootPath(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId());
        if (filePath == null || "".equals(filePath)) {
            onError(new IxleriaDownloadException(100102, "资料下载失败--缓存路径错误--"));
            AppMethodBeat.o(26326);
            return;
        }
        // An existing target counts as a finished download; the file is only created by the rename
        // below, so it is never partial.
        if (fileExists(getTargetPath())) {
            finishTask();
            AppMethodBeat.o(26326);
            return;
        }

        String fileCachePath = DownloadFiles.getTempFilePath(info);
        try {
            cacheFile = new File(fileCachePath);
            // Leftover temp data from an earlier attempt is removed before each new request.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            request = new Request.Builder().url(info.getKnowledgeUrl()).build();
            response = networkClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                info.setDownloadErrorUrl(info.getKnowledgeUrl());
                DownLoadLog.info("file http requestServer", "file http not successfull:" + response.code() + "  " + info.getKnowledgeUrl());
                // The error code is "111" followed by the HTTP status, so a 404 becomes 111404.
                onError(new IxleriaDownloadException(Integer.valueOf("111" + response.code()),
                        getHttpErrorPrefix() + "服务器响应失败-----Code:" + response.code() + "fileHttpUrl"
                                + info.getKnowledgeUrl()));
                // Returns inside the try still run the finally block, which closes the response
                // and ends the trace section.
                return;
            }
            String contentType = "";
            MediaType mediaType = response.body().contentType();
            if (mediaType != null) {
                contentType = mediaType.toString().toLowerCase();
                DownLoadLog.info("file http requestServer", "mediaType:" + mediaType.toString());
            }
            // Any content type containing "script" is treated as an error response rather than
            // file data.
            if (!TextUtils.isEmpty(contentType) && (contentType.contains("script") || contentType.contains("javascript"))) {
                String messageText = "";

                // The body is read for the error preview only on Wi-Fi, so mobile data is not
                // spent on an error message.
                if (DownloadUtils.isWifiConnected(context)) {
                    messageText = DownloadUtils.bytesToPreview(response.body().bytes());
                }
                deleteFile(cacheFile);
                info.setDownloadErrorUrl(info.getKnowledgeUrl());
                onError(new IxleriaDownloadException(100006, getHttpErrorPrefix() + "非法的文件内容----contentType-" + contentType + "--" + messageText.toString()));

                return;
            }

            // The whole body is buffered in memory before it is written, so file size is bounded
            // by available heap.
            byte[] body = response.body().bytes();
            outputStream = new FileOutputStream(cacheFile, false);
            outputStream.write(body);
            outputStream.flush();

            String savePath = getTargetPath();
            // After success the info's root directory holds the full file path rather than a
            // directory.
            info.setDownloadRootDir(savePath);
            File downloadFile = new File(fileCachePath);
            // Writing to the temp file first and renaming keeps a half-written file from ever
            // sitting at the target path.
            downloadFile.renameTo(new File(savePath));

            finishTask();
        } catch (Exception e) {
            IxleriaDownloadException error = DownloadUtils.toDownloadException("资料下载失败--", e);
            // Without a network the failure becomes a cancel plus onTaskFinished instead of an
            // error, leaving the task to be retried later.
            if (DownloadUtils.hasNetwork(context)) {
                onError(error);
            } else {
                this.cancel();
                callback.onTaskFinished(info);
            }
        } finally {
            if (response != null) {
                response.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            AppMethodBeat.o(26326);
        }
    }

    /**
     * Completion order: persist COMPLETE, notify the store, copy the state into info, then tell
     * the task callback the task ended.
     */
    private void finishTask() {
        AppMethodBeat.i(26327);
        setState(DownLoadTaskState.COMPLETE);
        saveState();
        store.finish(info, context);
        info.setDownloadState(getState().value);
        callback.onTaskFinished(info);
        AppMethodBeat.o(26327);
    }

    /**
     * Creates the save directory when missing. The path is plain concatenation, so getBaseDir must
     * end with a separator.
     */
    private String getTargetPath() {
        AppMethodBeat.i(26328);
        String userDir = DownloadFiles.getBaseDir(info);
        File saveRoot = new File(userDir);
        if (!saveRoot.exists()) {
            saveRoot.mkdirs();
        }
        String targetPath = userDir + info.getKnowledgeName();
        AppMethodBeat.o(26328);
        return targetPath;
    }

    private boolean fileExists(String targetPath) {
        AppMethodBeat.i(26329);
        if (new File(targetPath).exists()) {
            AppMethodBeat.o(26329);
            return true;
        }
        AppMethodBeat.o(26329);
        return false;
    }

    /**
     * A null or missing file is ignored.
     */
    private void deleteFile(File file) {
        AppMethodBeat.i(26330);
        if (file != null && file.exists()) {
            file.delete();
        }
        AppMethodBeat.o(26330);
    }

    /**
     * A higher priority compares as greater: with priorities 3 and 1 the result is 1, and with
     * equal priorities it is 0.
     */
    public int comparePriority(HttpDownloadTask otherTask) {
        return info.priority > otherTask.info.priority ? 1 : info.priority < otherTask.info.priority ? -1 : 0;
    }

    private String getHttpErrorPrefix() {
        return "http非断点下载文件失败--";
    }
}
