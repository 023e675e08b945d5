/*
 * Listening-question page that inflates its own layout, wires the base class's shared views and
 * lets `bindQuestions` render the questions with the shared stem shown. `setAnswerVisible` then
 * pushes one flag to every rendered question's answer visibility. `showNoData` swaps the scroll
 * area for the default empty view when the base class finds no data.
 */
package com.ixleria.ielts2019.practice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListenPracticeQuestionFragment extends BasePracticeQuestionFragment {

    private NestedScrollView scrollView;
    private EmptyView emptyView;

    private String questionTitleName = "";
    private String questionCode = "";

    public static ListenPracticeQuestionFragment newInstance(Bundle args) {
        AppMethodBeat.i(57990);
        ListenPracticeQuestionFragment fragment = new ListenPracticeQuestionFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(57990);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57991);
        // Inflated without a parent; the base-class fields are assigned from this layout before
        // `bindQuestions`, which depends on them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_listen_practice, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.htmlLl);
        emptyTextView = (TextView) rootView.findViewById(R.id.contentTv);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scv_vg_exhibition);
        // The renderer list belongs to the fragment instance and outlives its views, so it is
        // cleared on each view creation to drop renderers from a previous layout.
        questionViews.clear();
        bindQuestions(false);
        AppMethodBeat.o(57991);
        return rootView;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        AppMethodBeat.i(57992);
        super.setArguments(args);
        questionCode = args.getString("questionCode");
        examData = (ExamData) args.getSerializable("ExamData");
        questionTitleName = args.getString("QuestionTitleName");
        AppMethodBeat.o(57992);
    }


    /**
     * The flag is passed unchanged to each renderer's `setAnswerVisible`. It needs `onCreateView`
     * to have run, because `emptyView` is dereferenced first.
     */
    public void setAnswerVisible(boolean visible) {
        AppMethodBeat.i(57993);
        // Nothing is toggled while the empty view is showing.
        if (emptyView.getVisibility() == View.VISIBLE) {
            AppMethodBeat.o(57993);
            return;
        }
        if (questionViews != null) {
            for (int i = 0; i < questionViews.size(); i++) {
                questionViews.get(i).setAnswerVisible(visible);
            }
        }
        AppMethodBeat.o(57993);
    }

    /**
     * Reached from `bindQuestions` when data is missing; it hides the whole scroll area and shows
     * the default empty view, on top of the base class's own handling.
     */
    @Override
    public void showNoData() {
        AppMethodBeat.i(57994);
        super.showNoData();
        emptyView.showDefaultNoData();
        scrollView.setVisibility(View.GONE);
        AppMethodBeat.o(57994);
    }

}
