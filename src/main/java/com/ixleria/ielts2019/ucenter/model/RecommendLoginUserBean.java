/*
 * Serializable bean for one account entry: app name and id, head image, nick name and user id,
 * plus an isSelect flag. equals and hashCode cover every field, selection included, through
 * Objects.equals and Objects.hash, so two null fields compare equal.
 */
package com.ixleria.ielts2019.ucenter.model;

import java.io.Serializable;
import java.util.Objects;

public class RecommendLoginUserBean implements Serializable {
    /**
     * Because this flag takes part in equals and hashCode, toggling it on an entry already stored
     * in a HashSet, or used as a HashMap key, leaves that entry in the wrong bucket.
     */
    private boolean isSelect;
    private String appName;
    private String appId;
    private String headImage;
    private String nickName;
    private String userId;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public String toString() {
        return "RecommendLoginUserBean{" +
                "isSelect=" + isSelect +
                ", appName='" + appName + '\'' +
                ", appId='" + appId + '\'' +
                ", headImage='" + headImage + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecommendLoginUserBean that = (RecommendLoginUserBean) o;
        return isSelect == that.isSelect &&
                Objects.equals(appName, that.appName) &&
                Objects.equals(appId, that.appId) &&
                Objects.equals(headImage, that.headImage) &&
                Objects.equals(nickName, that.nickName) &&
                Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so entries that differ only in isSelect
        // generally hash differently.
        return Objects.hash(isSelect, appName, appId, headImage, nickName, userId);
    }
}
