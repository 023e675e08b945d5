/*
 * The Builder collects the url, folder, file name, expected size, token and listener. build()
 * packs the location fields into a FilePoint and hands it, with the token and listener, to a
 * FileDownloader, which start and pause then drive. No value is checked, so unset fields reach the
 * downloader as null or 0.
 */
package com.dramevel.downloadcommon;

import com.dramevel.downloadcommon.c.DownloadListener;
import com.dramevel.downloadcommon.d.FileDownloader;
import com.dramevel.downloadcommon.module.FilePoint;

/**
 * One file download: the url is fetched with ranged requests into the save folder and saved under
 * the file name. The token, when set, is sent as the Authorization value.
 */
public class DownLoadTask {

    /**
     * There is one downloader per task; start and pause always act on this same instance.
     */
    private final FileDownloader fileDownloader;

    private DownLoadTask(Builder builder) {
        // totalSize is 0 when setTotalSize was never called.
        FilePoint point = new FilePoint(builder.url, builder.saveDir, builder.fileName, builder.totalSize);
        fileDownloader = new FileDownloader(point, builder.token, builder.listener);
    }

    public void start() {
        fileDownloader.start();
    }

    public void pause() {
        // Pausing calls the downloader's stop, and the task keeps that downloader for a later
        // start().
        fileDownloader.stop();
    }

    public static class Builder {
        private String fileName;
        private String saveDir;
        private String url;
        private String token;
        private long totalSize;
        private DownloadListener listener;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each build() creates a new task and downloader from the builder's current values, so a
         * builder can be changed and built again.
         */
        public DownLoadTask build() {
            return new DownLoadTask(this);
        }
    }
}
