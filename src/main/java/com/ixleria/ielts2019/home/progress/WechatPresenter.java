/*
 * Declares the two WeChat share steps a presenter must offer: fetching an access token from app
 * credentials and reporting a share.
 */
package com.ixleria.ielts2019.home.progress;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

public abstract class WechatPresenter extends BasePresenter<BaseView> {

    public abstract void requestAccessToken(String appId , String appSecret);

    public abstract void reportShare(String openid , String action , String access_token , String scene , String productId) ;

}
