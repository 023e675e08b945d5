/*
 * Downloads one file over HTTP into a temporary output file, renames it into the cache directory
 * and records it on the shared download info. run marks the task started, then calls
 * downloadSegment again while it returns -2, which signals a retryable network exception; 0 means
 * success and -1 a handled failure. setUrl and setOutputFile must be called before run, because
 * downloadSegment reads both fields. On a non-Wi-Fi connection with a stored preference flag set,
 * the URL host is swapped for a stored domain before the request. Progress reaches listeners in
 * coarse steps, and the completed-file count and per-file durations are written back through the
 * DAO.
 */
package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.PreferenceHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class Mp3DownloadTask extends BaseDownLoadTask {

    /**
     * Directory from DownloadFiles.getDownloadDir(info); the finished file is renamed into it.
     */
    private File cacheDir;
    /**
     * Name must contain an underscore, since the final name is everything before the last one.
     */
    private File outputFile;
    private String url;

    public Mp3DownloadTask(IxleriaDownLoadInfo info, DownLoadRecord taskDao,
                           final TaskController.TaskCallback listener, Context context) {
        super(info, taskDao, listener, context);
        AppMethodBeat.i(26337);
        cacheDir = new File(DownloadFiles.getDownloadDir(info));
        response = null;
        request = null;
        outputStream = null;
        AppMethodBeat.o(26337);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Written by downloadSegment and released in its finally block.
     */
    Response response;
    Request request;
    FileOutputStream outputStream;

    @Override
    public void run() {
        AppMethodBeat.i(26338);
        // Starts at -1 so the pre-increment passes 0 first. Calls with retry 0 to 5 may return -2,
        // so there are at most seven attempts.
        int retry = -1;
        // The store is told about the start only once, when the state is not already STARTED.
        if (info.getDownloadState() != DownLoadTaskState.STARTED.value) {
            info.setDownloadState(DownLoadTaskState.STARTED.value);
            store.start(info, context);
        }
        // -2 means a network failure that may be retried
        while (downloadSegment(outputFile, cacheDir, this.url, ++retry) == -2) {
        }
        AppMethodBeat.o(26338);
    }

    private int downloadSegment(File outputFile, File cacheDir, String url, int retry) {
        AppMethodBeat.i(26339);
        InputStream inputStream = null;
        try {
            DownLoadLog.info("downloader-mp3-：requestServer", "  " + DownloadUtils.hasNetwork(context));
            //连通免流量
            if (DownloadUtils.hasNetwork(context) && !DownloadUtils.isWifiConnected(context)) {
                if (PreferenceHelper.getInstance(context).isLiantongFree()) {
                    //将url的域名更改为新增域名
                    Pattern p = Pattern.compile("(?<=://).*?(?=/)");
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        url = url.replace(m.group(0), PreferenceHelper.getInstance(context).getLiantongDomain());
                    }
                }
            }
            request = new Request.Builder()
                    .url(url)
                    .build();
            // Blocking call, so run occupies its thread for the whole transfer.
            response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                MediaType mediaType = response.body().contentType();
                String subType = null;
                if (mediaType != null) {
                    subType = mediaType.toString().toLowerCase();
                    DownLoadLog.info("mp3 requestServer", "mediaType:" + mediaType.toString());
                }
                inputStream = response.body().byteStream();
                long totalLength = response.body().contentLength();
                int readBytes = 0;

                // Opened without append, so each retry rewrites the file from byte zero.
                outputStream = new FileOutputStream(outputFile, false);
                byte[] data = new byte[1024 * 4];
                int count = -1, progress = 0;

                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                    readBytes += count;
                    // Example: 40000 of 100000 bytes gives 40.
                    int newProgress = (int) (((float) readBytes / (float) totalLength) * 100);
                    DownLoadLog.debug("allTsNum", "newProgress:" + newProgress);
                    // Listeners are skipped while paused, and also while the jump from the last
                    // report is 5 points or less and the value is at most 95. From 0, a new value
                    // of 5 is skipped but 6 is reported.
                    if ((newProgress - progress <= 5 && newProgress <= 95) || getState().value == DownLoadTaskState.PAUSED.value) {
                        continue;
                    }
                    progress = newProgress;
                    DownLoadLog.debug("allTsNum", "progress:" + DownloadUtils.buildHostPort(url, progress));
                    DownLoadListenerHolder.getInstance(context).onSpeed(info, DownloadUtils.buildHostPort(url, progress));
                }

                outputStream.flush();
                outputStream.close();
                // Persists totals only while either count is still zero, so before the first file
                // is counted.
                syncTaskRecord();
                // info is shared with other threads, so the count update and completion notice
                // happen under its lock.
                synchronized (info) {
                    info.setDownloadedTsNums(info.getDownloadedTsNums() + 1);
                    info.currentDownLoadingUrl = url;
                    if (getState().value != DownLoadTaskState.PAUSED.value) {
                        DownLoadListenerHolder.getInstance(context).onProgress(info);
                    }
                }
                DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateDownloadedCount(info);
                // Example: "song.mp3_part" becomes "song.mp3". A name without an underscore makes
                // substring throw, and the catch handles that as a non-retryable failure.
                File mp3File = new File(cacheDir, outputFile.getName().substring(0, outputFile.getName().lastIndexOf("_")));
                outputFile.renameTo(mp3File);
                String mp3Name = DownloadUtils.getFileNameFromUrl(url);
                DownLoadLog.debug("IxleriaDownload", mp3Name + "----" + url);
                if (mp3Name.toLowerCase().endsWith("mp3")) {
                    int time = DownloadFiles.getMp3Duration(mp3File);
                    synchronized (info) {
                        // Appends ",name:duration" to the existing value, so the spare id grows
                        // into a comma-separated list with one entry per file.
                        String mp3Durations = info.getSpareId() + "," + mp3Name + ":" + time;
                        info.setSpareId(mp3Durations);
                    }

                    DownLoadLog.debug("IxleriaDownload", "before update");
                    DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateSpareId(info);
                    DownLoadLog.debug("IxleriaDownload", "after update");
                }
                return 0;
            } else {
                info.setDownloadErrorUrl(url);
                DownLoadLog.info("mp3 requestServer", "ts_url not successfull:" + response.code() + "  " + url);
                // The code is "111" followed by the HTTP status, so 404 becomes 111404.
                onError(new IxleriaDownloadException(Integer.valueOf("111" + response.code()), getErrorMessage() + "服务器响应失败-----" + "Code:" + response.code() + "t_url" + url));
                return -1;
            }
        } catch (final Exception e) {
            DownLoadLog.debug("IxleriaDownload", "error" + e.getMessage());
            // Only these network exceptions are retried, after a two-second pause, while retry is
            // 5 or less.
            if (retry <= 5 && (e instanceof SocketTimeoutException || e instanceof ConnectException
                    || e instanceof UnknownHostException || e instanceof SocketException
                    || e instanceof ProtocolException)) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return -2;
            }
            // The partial file is removed on every non-retryable failure.
            deleteFile(outputFile);
            IxleriaDownloadException downMessage = DownloadUtils.toDownloadException(getErrorMessage(), e);
            // With a network still present, the failure is reported as an error. Without one, the
            // task is treated as interrupted: it cancels, saves progress and reports itself
            // finished to the controller.
            if (DownloadUtils.hasNetwork(context)) {
                info.setDownloadErrorUrl(url);
                onError(downMessage);
            } else {
                cancel();
                saveProgress();
                callback.onTaskFinished(info);
            }

            return -1;

        } finally {
            // Runs on every return path. Closing the response releases the connection, and the
            // stream is closed again quietly because an exception may have left it open.
            if (request != null) {
                request = null;
            }


            if (response != null) {
                response.close();
            }
            if (outputStream != null) {
                closeQuietly(outputStream);
            }
            AppMethodBeat.o(26339);
        }
    }

    private void deleteFile(File outputFile) {
        AppMethodBeat.i(26340);
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
        }
        AppMethodBeat.o(26340);
    }

    private void syncTaskRecord() {
        AppMethodBeat.i(26341);
        // Either count being zero marks the first completed file or missing totals.
        if (info.getDownloadedTsNums() == 0 || info.getAllTsNums() == 0) {
            DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateTotals(info);
        }
        AppMethodBeat.o(26341);
    }

    public void setExecutorService(ExecutorService executor) {
        this.executor = executor;
    }

    private String getErrorMessage() {
        // Prefix prepended to every error message this task reports.
        return "MP3文件下载失败--";
    }
}
