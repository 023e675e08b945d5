/*
 * Abstract presenter bound to a BaseView, declaring the writing-question list and essay-detail
 * loads subclasses implement.
 */
package com.ixleria.ielts2019.practice.presenter;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

public abstract class WriteQuestionPresenterBase extends BasePresenter<BaseView> {

    public abstract void loadQuestionList(String queryType);

    public abstract void loadEssayDetail(String questionCode);
}
