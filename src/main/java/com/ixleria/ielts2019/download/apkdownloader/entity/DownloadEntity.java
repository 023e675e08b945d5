/*
 * Where an apk comes from and the folder it is saved in.
 */
package com.ixleria.ielts2019.download.apkdownloader.entity;

public class DownloadEntity {

    private String downloadUrl;
    private String cacheDir;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public DownloadEntity setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }
}
