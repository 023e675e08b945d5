/*
 * Plain data holder for one JS bridge message. Each field has a getter and a setter, and no method
 * reads another field, so values pass through unchecked. The string fields start null, and the two
 * int fields, __status and userAccount, start at 0 until set.
 */
package com.ixleria.ielts2019.webview.model;

/**
 * A message from the page's JS bridge; replies carry __name, __status and __token back to the page.
 */
public class JSModel {
    private String __token;
    private String __name;
    /**
     * As an int, a status that was never set reads as 0, the same as a status set to 0 on purpose.
     */
    private int __status;
    private String url;
    private String cookie;
    private String headImg;
    private String headImgL;
    private String headImgM;
    private String userId;
    private String userName;
    /**
     * Also an int, so an account that was never set reads as 0 rather than null.
     */
    private int userAccount;

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }

    public String get__name() {
        return __name;
    }

    public void set__name(String __name) {
        this.__name = __name;
    }

    public int get__status() {
        return __status;
    }

    public void set__status(int __status) {
        this.__status = __status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImgL() {
        return headImgL;
    }

    public void setHeadImgL(String headImgL) {
        this.headImgL = headImgL;
    }

    public String getHeadImgM() {
        return headImgM;
    }

    public void setHeadImgM(String headImgM) {
        this.headImgM = headImgM;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(int userAccount) {
        this.userAccount = userAccount;
    }
}
