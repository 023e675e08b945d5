/*
 * Shows one reading question from ExamData carried in its arguments and lets the user toggle its
 * answers. setArguments copies the question code, exam data and title into fields. onCreateView
 * then inflates the layout, resets questionViews and binds the questions. The answer label flips
 * every question view through setAnswerVisible.
 */
package com.ixleria.ielts2019.practice.read.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.practice.fragment.BasePracticeQuestionFragment;
import com.ixleria.ielts2019.view.EmptyView;

public class ReadPracticeQuestionFragment extends BasePracticeQuestionFragment {

    private EmptyView emptyView;

    private RelativeLayout scrollContainer;

    private TextView showAnswerTv;

    private String questionTitle = "";

    private String questionCode = "";

    /**
     * Mirrors the state last applied by setAnswerVisible; the click listener flips it.
     */
    private boolean answerVisible = false;

    public static ReadPracticeQuestionFragment newInstance(Bundle bundle) {
        ReadPracticeQuestionFragment fragment = new ReadPracticeQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_read_practice_question, null);
        contentLayout = rootView.findViewById(R.id.htmlLl);
        emptyTextView = rootView.findViewById(R.id.contentTv);
        showAnswerTv = this.rootView.findViewById(R.id.tv_show_answer);
        emptyView = this.rootView.findViewById(R.id.empty_view);
        scrollContainer = this.rootView.findViewById(R.id.scv_vg_exhibition);
        // Cleared before binding so a recreated view does not keep question views from an earlier
        // one.
        questionViews.clear();
        answerVisible = false;
        initViews();
        return rootView;
    }

    /**
     * Reads the fields as soon as arguments are set, which newInstance does before the fragment is
     * shown, so they are ready when onCreateView binds questions.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        questionCode = args.getString("questionCode");
        examData = (ExamData) args.getSerializable("ExamData");
        questionTitle = args.getString("QuestionTitleName");
    }

    private void initViews() {
        bindQuestions(true);
        showAnswerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswerVisible(!answerVisible);
            }
        });
    }

    @Override
    public void showNoData() {
        super.showNoData();
        emptyView.showDefaultNoData();
        // Hides the question scroll area so that only the empty view is visible.
        scrollContainer.setVisibility(View.GONE);
    }

    /**
     * 答案显示与隐藏
     */
    public void setAnswerVisible(boolean isShow) {
        // Each question view is told separately; the label text and answerVisible are updated
        // afterwards even when the list is null.
        if (questionViews != null) {
            for (int i = 0; i < questionViews.size(); i++) {
                questionViews.get(i).setAnswerVisible(isShow);
            }
        }
        showAnswerTv.setText(isShow ? "隐藏答案" : "显示答案");
        answerVisible = isShow;
    }

}
