/*
 * Starts one file download and relays its events to a caller-supplied DownloadListener. When the
 * size is unknown (0), it first fetches the content length, reports it, and calls startDownload
 * again with that size. Otherwise it builds and starts a DownLoadTask whose listener forwards the
 * task's events. The public downloadTask field holds the running task, its terminal callbacks
 * clear it, and pauseDownload acts on whatever task is held at that moment.
 */
package com.dramevel.downloader;

import com.dramevel.download.DownloadParams;
import com.dramevel.downloadcommon.DownLoadTask;
import com.dramevel.downloadcommon.c.ProgressCallback;
import com.dramevel.downloadcommon.module.ErrorCodes;
import com.dramevel.downloadcommon.utils.ContentLengthFetcher;
import com.dramevel.downloadcommon.utils.UrlUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class Downloader {

    public DownLoadTask downloadTask = null;


    public void startDownload(final String url, final String fileName, DownloadParams params, long fileSize, String saveDir,
                              final DownloadListener listener) {
        AppMethodBeat.i(25424);
        // A fileSize of 0 means unknown. The re-entry below passes the fetched non-zero length, so
        // this branch is skipped on the second pass.
        if (fileSize == 0) {
            ContentLengthFetcher.fetchContentLength(url, null, new ProgressCallback() {
                @Override
                public void onProgress(long contentLength) {
                    AppMethodBeat.i(25418);
                    // A fetched length of 0 ends the attempt with error 1003; re-entering with 0
                    // would only fetch again.
                    if (contentLength == 0) {
                        listener.onError(ErrorCodes.ERROR_DOWNLOAD_FAILED, null);
                        AppMethodBeat.o(25418);
                        return;
                    }
                    listener.onSizeKnown(contentLength);
                    startDownload(url, fileName, params, contentLength, saveDir, listener);
                    AppMethodBeat.o(25418);
                }

                @Override
                public void onStatus(int statusCode) {
                    AppMethodBeat.i(25419);
                    listener.onError(statusCode, null);
                    AppMethodBeat.o(25419);
                }
            });
            AppMethodBeat.o(25424);
            return;
        }
        String requestUrl = url;
        // Files under 1 MiB (1048576 bytes) have their url passed through
        // UrlUtils.removeLocalHost; e.g. 500000 bytes takes that path, while 2000000 keeps the
        // url. The result goes to the builder as the url.
        if (fileSize < 1024 * 1024) {
            requestUrl = UrlUtils.removeLocalHost(url);
        }
        downloadTask = new DownLoadTask.Builder().setFileName(fileName).setSaveDir(saveDir).setUrl(requestUrl)
                .setToken(null).setTotalSize(fileSize).setListener(new com.dramevel.downloadcommon.c.DownloadListener() {
                    @Override
                    public void onProgress(long downloadedSize) {
                        AppMethodBeat.i(25420);
                        listener.onProgress(downloadedSize);
                        AppMethodBeat.o(25420);
                    }

                    @Override
                    public void onStart() {
                        AppMethodBeat.i(25421);
                        listener.onCancelled();
                        downloadTask = null;
                        AppMethodBeat.o(25421);
                    }

                    @Override
                    public void onFinish() {
                        AppMethodBeat.i(25422);
                        listener.onFinished();
                        downloadTask = null;
                        AppMethodBeat.o(25422);
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        AppMethodBeat.i(25423);
                        listener.onError(errorCode, e);
                        downloadTask = null;
                        AppMethodBeat.o(25423);
                    }
                }).build();
        downloadTask.start();
        AppMethodBeat.o(25424);
    }

    public void pauseDownload() {
        AppMethodBeat.i(25425);
        // Copied to a local so that a terminal callback clearing the field between the null check
        // and pause cannot cause a null dereference.
        DownLoadTask task = downloadTask;
        if (task != null) {
            task.pause();
        }
        AppMethodBeat.o(25425);
    }

    public interface DownloadListener {
        void onFinished();

        void onError(int errorCode, Exception e);

        void onProgress(long progress);

        void onCancelled();

        void onSizeKnown(long totalSize);
    }

}
