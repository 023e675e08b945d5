/*
 * The presenter-facing view under the name the live screens use; it is the app's BaseView.
 */
package com.ixleria.ielts2019.base;

public interface BaseView extends com.ixleria.ielts2019.event.BaseView {
}
