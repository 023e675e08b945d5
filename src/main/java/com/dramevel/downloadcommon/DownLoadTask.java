package com.dramevel.downloadcommon;

import com.dramevel.downloadcommon.c.DownloadListener;
import com.dramevel.downloadcommon.d.FileDownloader;
import com.dramevel.downloadcommon.module.FilePoint;

/**
 * One file download: the url is fetched with ranged requests into the folder named by the down id
 * and saved under the file name. The path, when set, is sent as the Authorization value.
 */
public class DownLoadTask {

    private final FileDownloader fileDownloader;

    private DownLoadTask(Builder builder) {
        FilePoint point = new FilePoint(builder.classId, builder.downId, builder.fileName, builder.totalSize);
        fileDownloader = new FileDownloader(point, builder.path, builder.listener);
    }

    public void start() {
        fileDownloader.start();
    }

    public void pause() {
        fileDownloader.stop();
    }

    public static class Builder {
        private String fileName;
        private String downId;
        private String classId;
        private String path;
        private long totalSize;
        private DownloadListener listener;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDownId(String downId) {
            this.downId = downId;
            return this;
        }

        public Builder setClassId(String classId) {
            this.classId = classId;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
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

        public DownLoadTask build() {
            return new DownLoadTask(this);
        }
    }
}
