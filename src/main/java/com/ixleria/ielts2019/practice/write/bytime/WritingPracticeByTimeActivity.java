/*
 * Screen listing writing questions grouped by date. initData creates a WriteQuestionPresenter and
 * asks it for the "write_order_shadow" list. Results come back as EventMessage codes in
 * handleMessage, which either builds a WriteTimeGroupAdapter or switches to the no-data or
 * no-network empty view. Tapping a child question stores it in jumpBundle and asks
 * PracticePresenterImpl for its exam data. A later message carrying ExamData adds that data to the
 * same bundle and opens WritePracticeActivity, so jumpToDetail must run before that message
 * arrives.
 */
package com.ixleria.ielts2019.practice.write.bytime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenter;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenterBase;
import com.ixleria.ielts2019.practice.write.WritePracticeActivity;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class WritingPracticeByTimeActivity extends BaseAutoSizeActivity implements GroupedRecyclerViewAdapter.OnChildClickListener {
    /**
     * Filled in by WritingPracticeByTimeActivity_ViewBinding along with emptyView.
     */
    @BindView(R.id.rcv_write_practice)
    RecyclerView rcvWritePractice;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private WriteTimeGroupAdapter timeAdapter;
    /**
     * Created fresh on each tap in jumpToDetail and completed with the ExamData in handleMessage
     * before navigation.
     */
    private Bundle jumpBundle;
    private WriteQuestionPresenterBase shadowPresenter;
    /**
     * Replaced on each tap, so an answer still pending for an earlier tap is dropped.
     */
    private PracticeListPresenter detailPresenter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_write_practice_time_list;

    }

    @Override
    public void initView() {
        getCommonPperation().setTitle("写作新题");
        rcvWritePractice.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // The presenter must exist before loadQuestionList is called on it.
        initPresenter();
        shadowPresenter.loadQuestionList("write_order_shadow");

    }

    private void initPresenter() {
        // The null check stops a repeat call from creating and attaching a second presenter.
        if (shadowPresenter == null) {
            shadowPresenter = new WriteQuestionPresenter();
            shadowPresenter.attachView(this);
        }
    }

    private void setupAdapter(List questions) {
        // Each list that arrives replaces the whole adapter instead of updating the old one.
        timeAdapter = new WriteTimeGroupAdapter(this, questions);

        timeAdapter.setOnChildClickListener(this);
        rcvWritePractice.setAdapter(timeAdapter);

    }

    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 902304:
                // A raw list cast; its elements must be WriteQuestionTimeListBean for
                // WriteTimeGroupAdapter to read them.
                setupAdapter((ArrayList) msg.obj);
                rcvWritePractice.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                break;
            case 902305:
                rcvWritePractice.setVisibility(View.GONE);
                emptyView.showDefaultNoData();
                break;

            case 999000:
                rcvWritePractice.setVisibility(View.GONE);
                emptyView.showDefaultNoNetWork();
                break;

            case 902006:
                if (msg.obj != null && msg.obj instanceof ExamData) {
                    ExamData examData = (ExamData) msg.obj;
                    // If obj or questionInfo is missing, a toast is shown and the method returns
                    // before any navigation.
                    if (examData.getObj() == null || examData.getObj().getQuestionInfo() == null) {
                        BaseApplication.toast("题目维护中");
                        return;
                    }
                    // The bundle now holds both the tapped question and its exam data for the next
                    // screen.
                    jumpBundle.putSerializable("ExamData", examData);
                    getCommonPperation().startActivity(WritePracticeActivity.class, jumpBundle);

                }
                break;
            case 902007:
                ToastUtil.showToast("题目维护中,请稍后重试", Gravity.CENTER);

                break;

            default:
                break;
        }


    }

    private void jumpToDetail(WriteQuestionListBean data) {
        jumpBundle = new Bundle();
        // The question code is used as the paper id, and labelId is turned into text by
        // concatenating it with an empty string.
        String paperId = data.getQuestionCode();
        jumpBundle.putSerializable("WritePractiseJumpDetailsData", data);
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }
        detailPresenter = new PracticePresenterImpl();
        detailPresenter.attachView(this);
        detailPresenter.loadExamData(paperId, data.getLabelId() + "");
    }


    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // Group and child positions index straight into the adapter's groups list; a null result
        // shows a centered toast instead of loading.
        WriteQuestionListBean bean = timeAdapter.getQuestion(groupPosition, childPosition);
        if (bean != null) {
            jumpToDetail(bean);
        } else {
            ToastUtil.showToast("暂无数据", Gravity.CENTER);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailPresenter != null) {
            // Detaching lets the presenter drop its reference to this activity once the screen is
            // destroyed.
            detailPresenter.detachView();
        }
        if (shadowPresenter != null) {
            shadowPresenter.detachView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
