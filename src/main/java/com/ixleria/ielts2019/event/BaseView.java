/*
 * Presenter-facing view: toasts, message handling and loading indicator control.
 */
package com.ixleria.ielts2019.event;

public interface BaseView extends MvpView {

    void toast(String text);

    void handleMessage(EventMessage msg);

    void showLoading();

    void hideLoading();
}
