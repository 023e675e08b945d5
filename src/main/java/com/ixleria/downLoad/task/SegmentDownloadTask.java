/*
 * Downloads one segment or key file of a playlist download into a temporary file, then renames it
 * into the save directory. Callers set url, tempFile, keyFile and, for key files,
 * playlistDownloader before run. run marks the task started and calls downloadSegment again each
 * time it returns -2, which happens only after network-type exceptions. A successful fetch writes
 * the bytes, bumps the shared info's segment count, notifies listeners, updates the database and
 * renames the file. Failures are reported through onError, or, when no network is available, end
 * through cancel, saveProgress and callback.onTaskFinished.
 */
package com.ixleria.downLoad.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.downLoad.DownLoadListenerHolder;
import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.m3u8.M3u8Downloader;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.PreferenceHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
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

public class SegmentDownloadTask extends BaseDownLoadTask {
    private String url;
    private File tempFile;
    private M3u8Downloader playlistDownloader;
    /**
     * Derived from the info in the constructor; successful downloads are renamed into this
     * directory.
     */
    private File saveDir;
    /**
     * Switches the task to key-file rules: no host swap, stricter content checks, and playlist
     * temp file removal on failure.
     */
    private boolean keyFile;
    /**
     * Shared by successive attempts; the finally block in downloadSegment closes whatever the last
     * attempt opened.
     */
    Response response;
    Request request;
    FileOutputStream outputStream;

    public SegmentDownloadTask(IxleriaDownLoadInfo info,
                               DownLoadRecord record, TaskController.TaskCallback downLoadListener,
                               Context context) {
        super(info, record, downLoadListener, context);
        AppMethodBeat.i(26353);
        saveDir = new File(DownloadFiles.getDownloadDir(info));
        keyFile = false;
        response = null;
        request = null;
        outputStream = null;
        AppMethodBeat.o(26353);
    }

    public void setKeyFile(boolean keyFile) {
        this.keyFile = keyFile;
    }

    /**
     * Only used on key-file failure paths, so it must be set before run when keyFile is true.
     */
    public void setPlaylistDownloader(M3u8Downloader playlistDownloader) {
        this.playlistDownloader = playlistDownloader;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The file name must contain an underscore, because a successful download is renamed to the
     * part before the last one.
     */
    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    @Override
    public void run() {
        AppMethodBeat.i(26354);
        // The state is set and store.start is called only when the info is not already STARTED, so
        // repeated runs do not restart the store.
        if (info.getDownloadState() != DownLoadTaskState.STARTED.value) {
            info.setDownloadState(DownLoadTaskState.STARTED.value);
            store.start(info, context);
        }
        // Starts at -1 so the first attempt passes 0. Retries are allowed while the count is 5 or
        // less, so at most seven attempts are made: counts 0 through 6.
        int tryCount = -1;
        while (true) {
            tryCount++;
            // Any result other than -2 (0 for success, -1 for a reported failure) ends the loop.
            if (downloadSegment(tempFile, playlistDownloader, saveDir, url,
                    tryCount) != -2) {
                AppMethodBeat.o(26354);
                return;
            }
        }
    }

    /**
     * Returns 0 on success, -2 when the download should be retried and -1 otherwise.
     */
    private int downloadSegment(File downFile, M3u8Downloader playlistDownloader,
                                File saveDir, String url, int currentTryCount) {
        AppMethodBeat.i(26355);
        // Stays -1 unless the retry branch changes it, so paths that fall out of the catch without
        // returning report a plain failure.
        int status = -1;
        try {
            try {
                DownLoadLog.info("downloader--", keyFile + "  "
                        + DownloadUtils.hasNetwork(context)
                        + PreferenceHelper.getInstance(context).isLiantongFree());
                // On a free-data mobile network the host is swapped for the configured domain
                if (!keyFile
                        && DownloadUtils.hasNetwork(context)
                        && !DownloadUtils
                        .isWifiConnected(context)
                        && PreferenceHelper
                        .getInstance(context)
                        .isLiantongFree()) {
                    Pattern r = Pattern
                            .compile("(?<=://).*?(?=/)");
                    Matcher m = r.matcher(url);
                    if (m.find()) {
                        url = url
                                .replace(
                                        m.group(0),
                                        PreferenceHelper
                                                .getInstance(context)
                                                .getLiantongDomain());
                    }
                }
                // Taken before the request so the speed figure below covers the whole request and
                // body read.
                long startTime = System.currentTimeMillis();
                request = new Request.Builder().url(url).build();

                response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String contentType = "";
                    MediaType mediaType = response.body()
                            .contentType();
                    if (mediaType != null) {
                        contentType = mediaType.toString()
                                .toLowerCase();
                    }
                    // Any content type containing html, json, text or script is treated as an
                    // error page rather than media or key data.
                    if (!TextUtils.isEmpty(contentType)
                            && (contentType.contains("html")
                            || contentType
                            .contains("json")
                            || contentType
                            .contains("text")
                            || contentType
                            .contains("script") || contentType
                            .contains("javascript"))) {
                        String errorBody;
                        // A key file that comes back as text always fails. The playlist temp file
                        // is deleted too, and one specific server message gets its own error code
                        // 200002.
                        if (keyFile) {
                            errorBody = DownloadUtils
                                    .bytesToPreview(response
                                            .body()
                                            .bytes());
                            if (errorBody.contains("\"message\":\"请求已经过期\"}")) {
                                deleteFile(downFile);
                                playlistDownloader.deleteTempFile();
                                info.setDownloadErrorUrl(url);
                                onError(new IxleriaDownloadException(
                                        200002, "Key请求失效,请重新下载"));
                                return -1;
                            } else {
                                deleteFile(downFile);
                                playlistDownloader.deleteTempFile();
                                info.setDownloadErrorUrl(url);
                                onError(new IxleriaDownloadException(
                                        200001,
                                        "KEY文件下载失败--非法的文件内容----"
                                                + errorBody
                                                + "--请删除重新下载"));
                                return -1;
                            }
                        }
                        errorBody = "";
                        // The body preview is only read on Wi-Fi; otherwise the error message
                        // carries an empty preview.
                        if (DownloadUtils.isWifiConnected(context)) {
                            errorBody = DownloadUtils
                                    .bytesToPreview(response
                                            .body()
                                            .bytes());
                        }
                        deleteFile(downFile);
                        info.setDownloadErrorUrl(url);
                        onError(new IxleriaDownloadException(
                                100006, getErrorPrefix()
                                + "非法的文件内容----contentType-"
                                + contentType + "--"
                                + errorBody));
                        return -1;
                    }
                    byte[] bytes = response.body().bytes();
                    // The file is written before the length and key checks, so each failure path
                    // below deletes it again.
                    outputStream = new FileOutputStream(
                            downFile, false);
                    outputStream.write(bytes);
                    outputStream.flush();
                    // Segments need a positive declared length, and an unknown length (-1) or zero
                    // goes to the incomplete-content error. Key files proceed whatever the length.
                    if (response.body().contentLength() > 0
                            || keyFile) {
                        String keyContent = DownloadUtils
                                .bytesToString(bytes);
                        // For segments this is always true. A key file is accepted only when its
                        // text starts with "KEY" or bytesToString returns null.
                        if (keyContent == null
                                || !keyFile
                                || keyContent
                                .startsWith("KEY")) {
                            // Runs before the count is incremented, so on the first successful
                            // segment the downloaded count is still 0 and totals are written.
                            initProgress();
                            float spendTime = ((float) (System
                                    .currentTimeMillis() - startTime)) / 1000.0f;
                            float segmentSpeed = ((float) response
                                    .body()
                                    .contentLength())
                                    / spendTime;

                            // While paused, listeners get no speed or progress calls, but the
                            // count and database are still updated.
                            if (getState().value != DownLoadTaskState.PAUSED.value) {
                                DownLoadListenerHolder.getInstance(context).onSpeed(info, DownloadUtils
                                                .formatSpeed(5.0f * segmentSpeed));
                            }
                            // Locks the shared info so the read-increment-write of the segment
                            // count cannot interleave with other code holding the same lock.
                            synchronized (info) {
                                info.setDownloadedTsNums(info
                                        .getDownloadedTsNums() + 1);
                                info.currentDownLoadingUrl = url;
                                if (getState().value != DownLoadTaskState.PAUSED.value) {
                                    DownLoadListenerHolder.getInstance(context).onProgress(info);
                                }
                            }
                            DownLoadDaoFactory
                                    .getDao(
                                            info.getDownLoadProductType(),
                                            context)
                                    .updateDownloadedCount(info);
                            // The name is cut at its last underscore, so "part_1_tmp" becomes
                            // "part_1". A name without an underscore makes substring throw, and
                            // the catch then deletes the file and reports the error.
                            File newFile = new File(
                                    saveDir,
                                    downFile.getName().substring(
                                            0,
                                            downFile.getName().lastIndexOf(
                                                    "_")));
                            downFile.renameTo(newFile);
                            return 0;
                        }
                        String errors = "";
                        if (DownloadUtils.isWifiConnected(context)) {
                            errors = DownloadUtils
                                    .bytesToPreview(bytes);
                        }
                        deleteFile(downFile);
                        playlistDownloader.deleteTempFile();
                        info.setDownloadErrorUrl(url);
                        onError(new IxleriaDownloadException(
                                100006,
                                "KEY文件下载失败--非法的文件内容----"
                                        + errors
                                        + "--请删除重新下载"));
                        return -1;
                    }
                    deleteFile(downFile);
                    info.setDownloadErrorUrl(url);
                    onError(new IxleriaDownloadException(
                            100007, getErrorPrefix()
                            + "内容不完整--"));
                    return -1;
                }
                info.setDownloadErrorUrl(url);
                onError(new IxleriaDownloadException(
                        Integer.valueOf("111" + response.code())
                                .intValue(),
                        getErrorPrefix()
                                + "服务器响应失败-----Code:"
                                + response.code()));
                return -1;
            } catch (Exception e) {
                // Only timeouts, connection, unknown-host, socket and protocol exceptions are
                // retried, after a two-second pause. The pause happens even if the sleep is
                // interrupted.
                if (currentTryCount <= 5
                        && ((e instanceof SocketTimeoutException)
                        || (e instanceof ConnectException)
                        || (e instanceof UnknownHostException)
                        || (e instanceof SocketException) || (e instanceof ProtocolException))) {
                    try {
                        Thread.sleep(2000);
                        status = -2;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        status = -2;
                    }
                } else {
                    deleteFile(downFile);
                    IxleriaDownloadException exception = DownloadUtils
                            .toDownloadException(
                                    getErrorPrefix(), e);
                    // With a network present the failure is reported as an error. Without one, the
                    // task is cancelled and its progress saved instead, so loss of connectivity
                    // ends the task without onError.
                    if (DownloadUtils.hasNetwork(context)) {
                        info.setDownloadErrorUrl(url);
                        onError(exception);
                    } else {
                        cancel();
                        saveProgress();
                        callback.onTaskFinished(info);
                    }
                }
            }
        } finally {
            // Runs on every return above as well, closing the response and output stream of this
            // attempt.
            if (request != null) {
                request = null;
            }
            if (response != null) {
                response.close();
            }
            if (outputStream != null) {
                closeQuietly(outputStream);
            }
            AppMethodBeat.o(26355);
        }
        return status;
    }

    /**
     * Chooses the message prefix by file kind, so segment and key failures can be told apart.
     */
    private String getErrorPrefix() {
        return keyFile ? "KEY文件下载失败--" : "TS切片下载失败--";
    }

    private void deleteFile(File file) {
        AppMethodBeat.i(26356);
        if (file != null && file.exists()) {
            file.delete();
        }
        AppMethodBeat.o(26356);
    }

    /**
     * Totals are written to the database only when either the downloaded count or the total count
     * is zero.
     */
    private void initProgress() {
        AppMethodBeat.i(26357);
        if (info.getDownloadedTsNums() == 0 || info.getAllTsNums() == 0) {
            DownLoadDaoFactory.getDao(info.getDownLoadProductType(), context).updateTotals(
                    info);
        }
        AppMethodBeat.o(26357);
    }

    /**
     * Sets the executor field inherited from the base task.
     */
    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }
}
