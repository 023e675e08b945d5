/*
 * Empty marker type bounding the view parameter of BasePresenter.
 */
package com.ixleria.ielts2019.event;

public interface MvpView {

}
