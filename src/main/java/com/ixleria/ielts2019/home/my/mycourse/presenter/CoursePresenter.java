/*
 * Abstract presenter type bound to CourseView; it adds no behaviour beyond calling the
 * BasePresenter constructor.
 */
package com.ixleria.ielts2019.home.my.mycourse.presenter;

import com.ixleria.ielts2019.event.BasePresenter;

public abstract class CoursePresenter extends BasePresenter<CourseView> {


    public CoursePresenter() {
        super();
    }
}
