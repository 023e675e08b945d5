/*
 * Declares the data-loading operations that a presenter for practice-list screens must provide,
 * keyed by a query type, label ids or a question code. BasePresenter binds it to a BaseView.
 * PracticePresenterImpl implements these operations by serving cached data first, then network
 * data, and delivers the results to that view as messages.
 */
package com.ixleria.ielts2019.practice.presenter;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

import java.util.List;

public abstract class PracticeListPresenter extends BasePresenter<BaseView> {
    /**
     * 加载分类栏目数据
     *
     * @param queryType
     */
    public abstract void loadPracticeSelection(String queryType);


    /**
     * @param parentLabelId 上层栏目id
     */
    public abstract void loadQuestionList(int parentLabelId, List<Integer> secondLabelId, String queryType);


    /**
     * 加载题目数据
     *
     * @param questionCode
     * @param labelId
     */
    public abstract void loadExamData(String questionCode, String labelId);


    /**
     * 按栏目加载题目列表
     *
     * @param parentLabelId
     * @param useCache
     */
    public abstract void loadQuestionsByLabel(String parentLabelId, boolean useCache);

    /**
     * 加载标签数据
     */
    public abstract void loadTopicLabels(String queryType);

}
