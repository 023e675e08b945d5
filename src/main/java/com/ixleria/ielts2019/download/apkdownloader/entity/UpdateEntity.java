/*
 * The release that an update installs: its version name, notes, whether it is forced, and where
 * its apk is fetched from.
 */
package com.ixleria.ielts2019.download.apkdownloader.entity;

public class UpdateEntity {

    private String versionName;
    private String updateContent;
    private boolean force;
    /**
     * Created with the entity and never replaced, so getDownloadEntity never returns null; its
     * cacheDir stays null until DownloadService.start fills it in.
     */
    private DownloadEntity downloadEntity = new DownloadEntity();

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public boolean isForce() {
        return force;
    }

    public UpdateEntity setForce(boolean force) {
        this.force = force;
        return this;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    /**
     * Writes the url into the nested DownloadEntity and returns this, so it chains like the other
     * setters, e.g. new UpdateEntity().setVersionName(name).setDownloadUrl(url).
     */
    public UpdateEntity setDownloadUrl(String downloadUrl) {
        downloadEntity.setDownloadUrl(downloadUrl);
        return this;
    }
}
