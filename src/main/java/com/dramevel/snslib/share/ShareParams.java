/*
 * The content of one share: link, title, description, image and thumbnail URLs or a bitmap, and a
 * backup link for targets that post text.
 */
package com.dramevel.snslib.share;

import android.graphics.Bitmap;

import com.dramevel.snslib.util.ShareType;

public class ShareParams {

    /**
     * Set only by the constructor and never changed.
     */
    private final ShareType shareType;
    /**
     * WeChat uses this as the link of the page card, and QQ appends it to the description text.
     */
    private String targetUrl;
    private String imageUrl;
    private String thumbUrl;
    /**
     * Sent as the card title on WeChat and as the intent subject on QQ and Weibo.
     */
    private String title;
    private String description;
    /**
     * Weibo posts this after the description in place of targetUrl.
     */
    private String backupUrl;
    /**
     * When set, WeChat turns it into the card thumbnail; when null, the card has no thumbnail.
     */
    private Bitmap bitmap;

    public ShareParams(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
