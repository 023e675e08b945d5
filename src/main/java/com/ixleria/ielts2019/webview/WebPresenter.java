/*
 * Declares the two operations a web-page presenter must supply: a pay request from a verification
 * string, and a file upload tagged with a token.
 */
package com.ixleria.ielts2019.webview;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

public abstract class WebPresenter extends BasePresenter<BaseView> {

    public abstract void requestWxPay(String verifyStr);

    public abstract void uploadFile(String path,String token);

}
