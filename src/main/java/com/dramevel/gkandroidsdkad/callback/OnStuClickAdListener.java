/*
 * Single callback that receives an ad id and a link URL on click.
 */
package com.dramevel.gkandroidsdkad.callback;

public interface OnStuClickAdListener {
    void onAdClick(String adId, String linkUrl);
}
