/*
 * Declares the settings-screen presenter contract tied to a BaseView: overdue course lookup,
 * update checks with or without error display, and user logout.
 */
package com.ixleria.ielts2019.home.my.setting;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

import java.util.List;

public abstract class AbsSettingPresenter extends BasePresenter<BaseView> {
  public abstract void getOverdueCourseList(String sid, List<Object> courses);

  public abstract void checkUpdate(String appId, int invokeType);

  public abstract void checkUpdate(String appId, int invokeType, boolean isShowError);

  public abstract void userLogOut();
}
