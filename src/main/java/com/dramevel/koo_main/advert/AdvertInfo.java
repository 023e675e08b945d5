package com.dramevel.koo_main.advert;

/**
 * One room advert from the advert API: the picture, the page it opens, its tip text and where it
 * shows (AdvertRequest.POSITION_NORMAL on the whiteboard, POSITION_CHAT in the chat).
 */
public class AdvertInfo {
    private String adUrl;
    private String imgUrl;
    private String tips;
    private String position;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
