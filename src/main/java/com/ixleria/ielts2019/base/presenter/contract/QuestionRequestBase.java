/*
 * Presenter contract, on BasePresenter with a BaseView, declaring the question-submission call
 * that QuestionRequest implements.
 */
package com.ixleria.ielts2019.base.presenter.contract;

import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.BasePresenter;

public abstract class QuestionRequestBase extends BasePresenter<BaseView> {

    public abstract void submitQuestion(String code, String bingCode, String courseId, String productId, String labelId, String parentQuestionCode, String childQuestionCode, String uniquekey, String liveId);

}
