/*
 * Shows one HTML block for a practice item: the passage stem when `reading` is set, otherwise the
 * listening transcript. All inputs come from the argument bundle, which `setArguments` unpacks
 * immediately, so `newInstance` must be used (or arguments set) before `onCreateView` runs.
 * Missing data, or an empty chosen text, hides the scroll view and shows the default empty state
 * instead.
 */
package com.ixleria.ielts2019.practice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseFragmentOfDimen;
import com.ixleria.ielts2019.practice.item.HtmlItemView;
import com.ixleria.ielts2019.practice.question.render.HtmlStemRenderer;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListenPracticeOriginalTxtFragment extends BaseFragmentOfDimen {

    private NestedScrollView scrollView;
    private EmptyView emptyView;
    String questionCode = "";
    String questionTitleName = "";
    ExamData examData;
    HtmlItemView questionView;
    LinearLayout contentLayout;

    /**
     * Chooses the text source; it is overwritten by the "isReading" argument, which
     * `Bundle.getBoolean` reads as false when absent, meaning transcript mode.
     */
    boolean reading = false;


    public static ListenPracticeOriginalTxtFragment newInstance(Bundle args) {
        AppMethodBeat.i(57982);
        ListenPracticeOriginalTxtFragment fragment = new ListenPracticeOriginalTxtFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(57982);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57983);
        View mContentView = inflater.inflate(R.layout.fragment_listen_original_txt, null);
        contentLayout = (LinearLayout) mContentView.findViewById(R.id.htmlLl);
        emptyView = (EmptyView) mContentView.findViewById(R.id.empty_view);
        scrollView = (NestedScrollView) mContentView.findViewById(R.id.scv_vg_exhibition);
        // Same null chain as the question page: any missing level goes straight to the empty state
        // before a renderer is created.
        if (examData == null || examData.getObj() == null || examData.getObj().getQuestionInfo() == null
                || examData.getObj().getQuestionInfo().getQuestion() == null) {
            scrollView.setVisibility(View.GONE);
            emptyView.showDefaultNoData();
            AppMethodBeat.o(57983);
            return mContentView;
        }
        // A single renderer serves both modes; only the string handed to `bind` differs.
        questionView = new HtmlStemRenderer(getContext());
        if (reading) {
            // A null or empty stem is treated like missing data rather than rendering an empty
            // block.
            if (TextUtils.isEmpty(examData.getObj().getQuestionInfo().getQuestion().getStem())) {
                scrollView.setVisibility(View.GONE);
                emptyView.showDefaultNoData();
                AppMethodBeat.o(57983);
                return mContentView;
            }
            questionView.bind(contentLayout, "" + examData.getObj().getQuestionInfo().getQuestion().getStem());
        } else {
            // The transcript comes from `getListen_text()`; a null or empty value also leads to
            // the empty state.
            if (TextUtils.isEmpty(examData.getObj().getQuestionInfo().getQuestion().getListen_text())) {
                scrollView.setVisibility(View.GONE);
                emptyView.showDefaultNoData();
                AppMethodBeat.o(57983);
                return mContentView;
            }
            questionView.bind(contentLayout, examData.getObj().getQuestionInfo().getQuestion().getListen_text());
        }
        AppMethodBeat.o(57983);
        return mContentView;
    }


    /**
     * Unpacking happens here rather than in `onCreate`, so the fields are filled as soon as
     * `newInstance` attaches the bundle. The method reads from `args` directly and therefore needs
     * a non-null bundle.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        AppMethodBeat.i(57984);
        super.setArguments(args);
        reading = args.getBoolean("isReading");
        questionCode = args.getString("questionCode");
        examData = (ExamData) args.getSerializable("ExamData");
        questionTitleName = args.getString("QuestionTitleName");
        AppMethodBeat.o(57984);
    }

}
