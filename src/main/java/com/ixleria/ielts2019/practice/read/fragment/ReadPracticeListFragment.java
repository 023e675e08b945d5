/*
 * Opens a reading exercise from a grouped question list. A child tap records the chosen question's
 * title, label id and group object in a shared Bundle, then asks the presenter for its exam data.
 * handleMessage later adds the ExamData to the same Bundle and starts ReadPracticeActivity with
 * it. The tap must therefore fill the Bundle before the message arrives, and each tap overwrites
 * the same keys.
 */
package com.ixleria.ielts2019.practice.read.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.practice.fragment.BaseListenAndReadPracticeListFragment;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.read.ReadPracticeActivity;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;

public class ReadPracticeListFragment extends BaseListenAndReadPracticeListFragment {

    /**
     * Lives as long as the fragment and is shared by onChildClick and handleMessage, so a launch
     * carries the values of the most recent tap rather than those of a fresh Bundle.
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the base class's showRightArrow flag holds true for this
        // list.
        showRightArrow = true;
    }

    public static ReadPracticeListFragment newInstance(Bundle bundle) {
        ReadPracticeListFragment fragment = new ReadPracticeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // Without a list there is nothing to index by groupPosition, so taps are ignored.
        if (questionList == null) {
            return;
        }
        QuestionListResponse.ObjBean questionLabel = questionList.get(groupPosition);
        QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean item = questionList.get(groupPosition).getIeltsQuestionInfoVos().get(childPosition);
        String questionCode = item.getQuestionCode();
        extras.putString("QuestionTitleName", item.getQuestionName());
        extras.putInt("QuestionLabelID", item.getLabelId());
        extras.putSerializable("QuestionLabel", questionLabel);
        // Created and attached on the first tap only if the base class has none yet.
        if (presenter == null) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        // The label id is passed as a string; the reading screen opens only when handleMessage
        // receives an ExamData payload.
        presenter.loadExamData(questionCode, "" + item.getLabelId());
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        super.handleMessage(eventMessage);
        switch (eventMessage.what) {
            case 902006:
                // Only an ExamData payload is accepted; one without an object or question info
                // shows a toast and opens nothing.
                if (eventMessage.obj != null && eventMessage.obj instanceof ExamData) {
                    ExamData examData = (ExamData) eventMessage.obj;
                    if (examData.getObj() == null || examData.getObj().getQuestionInfo() == null) {
                        BaseApplication.toast("题目维护中");
                        return;
                    }
                    extras.putSerializable("ExamData", examData);
                    getCommonOperation().startActivity(ReadPracticeActivity.class, extras);
                }
                break;
            default:
                break;
        }

    }

}
