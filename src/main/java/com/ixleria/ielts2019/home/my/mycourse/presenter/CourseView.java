/*
 * Marker view type for course presenters; it adds nothing to BaseView.
 */
package com.ixleria.ielts2019.home.my.mycourse.presenter;

import com.ixleria.ielts2019.event.BaseView;

public interface CourseView extends BaseView {
}
