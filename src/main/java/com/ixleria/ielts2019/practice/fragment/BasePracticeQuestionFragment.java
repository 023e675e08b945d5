/*
 * Builds the question area of a practice page from `examData`, the shared state that subclasses
 * fill before calling `bindQuestions`. When the data is missing, it shows `emptyTextView` with the
 * JSON of `examData` and calls the `showNoData` hook. Otherwise it renders either a composite
 * question (optional shared stem plus one renderer per child) or a single question into
 * `contentLayout`. Every renderer it creates is appended to `questionViews`, so subclasses can
 * later act on all rendered questions at once. Subclasses must assign `contentLayout`,
 * `emptyTextView` and `examData` first, because `bindQuestions` dereferences them.
 */
package com.ixleria.ielts2019.practice.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseFragmentOfDimen;
import com.ixleria.ielts2019.model.GapFillingJsonBean;
import com.ixleria.ielts2019.model.SingleChoseJsonBean;
import com.ixleria.ielts2019.model.TableJsonBean;
import com.ixleria.ielts2019.practice.item.HtmlItemView;
import com.ixleria.ielts2019.practice.question.render.GapFillingRenderer;
import com.ixleria.ielts2019.practice.question.render.HtmlStemRenderer;
import com.ixleria.ielts2019.practice.question.render.SingleChoiceRenderer;
import com.ixleria.ielts2019.practice.question.render.TableQuestionRenderer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BasePracticeQuestionFragment extends BaseFragmentOfDimen {

    protected View rootView;
    protected LinearLayout contentLayout;
    /**
     * Renderers in the order they were added to `contentLayout`, stem first when present.
     * `bindQuestions` only appends, so callers clear this list before rebinding, or old entries
     * stay alongside new ones.
     */
    protected ArrayList<HtmlItemView> questionViews;
    protected ExamData examData;
    protected TextView emptyTextView;

    public BasePracticeQuestionFragment() {
        AppMethodBeat.i(57988);
        questionViews = new ArrayList<>();
        AppMethodBeat.o(57988);
    }

    /**
     * `hideStem` only affects the composite path, where true suppresses the shared stem; single
     * questions ignore it. Any missing link from `examData` down to the question takes the empty
     * path and returns early, so the code below can assume a non-null question.
     */
    protected void bindQuestions(boolean hideStem) {
        AppMethodBeat.i(57989);
        if (examData == null || examData.getObj() == null || examData.getObj().getQuestionInfo() == null
                || examData.getObj().getQuestionInfo().getQuestion() == null) {
            emptyTextView.setVisibility(View.VISIBLE);
            // Gson serialises a null `examData` as the text "null", so the message still renders
            // when nothing was passed in.
            emptyTextView.setText("数据为空\n" + (new Gson()).toJson(examData));
            contentLayout.setVisibility(View.GONE);
            showNoData();
            AppMethodBeat.o(57989);
            return;
        } else {
            emptyTextView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        final ExamData.ObjBean.QuestionInfoBeanX questionInfoBeanX = examData.getObj().getQuestionInfo();
        ExamData.ObjBean.QuestionInfoBeanX.QuestionBean questionBean = questionInfoBeanX.getQuestion();
        // Composite versus single is decided only by whether children is non-null; an empty
        // children list renders at most the stem and no question views.
        if (questionBean.getChildren() != null) {
            // Composite question: optional shared stem, then one numbered view per child separated by dividers
            int count = questionBean.getChildren().size();
            // The stem is added before the loop, so it always sits above the first child and gets
            // no divider of its own.
            if (!TextUtils.isEmpty(questionInfoBeanX.getQuestion().getStem()) && !hideStem) {
                HtmlStemRenderer stem = new HtmlStemRenderer(getContext());
                stem.bind(contentLayout, questionInfoBeanX.getQuestion().getStem());
                questionViews.add(stem);
            }
            for (int i = 0; i < count; i++) {
                // Dividers go only between children: with three children, two dividers are added,
                // before the second and the third.
                if (i > 0) {
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , getContext().getResources().getDimensionPixelOffset(R.dimen.x10));
                    divider.setLayoutParams(layoutParams);
                    divider.setBackgroundColor(getContext().getResources().getColor(R.color.C_FFF5F6F9));
                    contentLayout.addView(divider);
                }
                ExamData.ObjBean.QuestionInfoBeanX.QuestionBean.ChildrenBean childrenBean = questionBean.getChildren().get(i);
                if ("listening_multi_choice".equals(childrenBean.getQuestionInfo().getQuestionType()) || "listening_single_choice".equals(childrenBean.getQuestionInfo().getQuestionType())
                        || "reading_single_choice".equals(childrenBean.getQuestionInfo().getQuestionType()) || "reading_multi_choice".equals(childrenBean.getQuestionInfo().getQuestionType())) {
                    Object question = childrenBean.getQuestionInfo().getQuestion();
                    Gson gson = new Gson();
                    // The child question is held as a plain `Object`, so it is serialised back to
                    // JSON and parsed again to get the typed bean the renderer expects. The same
                    // round trip is used in every branch below.
                    SingleChoseJsonBean singleChoseJsonBean = gson.fromJson(gson.toJson(question), SingleChoseJsonBean.class);
                    SingleChoiceRenderer singleChoice = new SingleChoiceRenderer(getContext());
                    // `examNo` is the 1-based position among the children, ignoring the stem; for
                    // example, the third child is numbered 3. A child with an unknown type still
                    // uses up its number, so the numbers after it keep their positions.
                    singleChoseJsonBean.setExamNo(i + 1);
                    singleChoice.bind(contentLayout, singleChoseJsonBean);
                    questionViews.add(singleChoice);
                } else if ("listening_gap_filling".equals(childrenBean.getQuestionInfo().getQuestionType()) || "reading_gap_filling".equals(childrenBean.getQuestionInfo().getQuestionType())) {
                    Object question = childrenBean.getQuestionInfo().getQuestion();
                    Gson gson = new Gson();
                    GapFillingJsonBean gapFillingJsonBean = gson.fromJson(gson.toJson(question), GapFillingJsonBean.class);
                    GapFillingRenderer gapFilling = new GapFillingRenderer(getContext());
                    gapFillingJsonBean.setExamNo(i + 1);
                    gapFilling.bind(contentLayout, gapFillingJsonBean);
                    questionViews.add(gapFilling);
                } else if ("reading_table".equals(childrenBean.getQuestionInfo().getQuestionType()) || "listening_table".equals(childrenBean.getQuestionInfo().getQuestionType())) {
                    Object question = childrenBean.getQuestionInfo().getQuestion();
                    Gson gson = new Gson();
                    TableJsonBean tableJsonBean = gson.fromJson(gson.toJson(question), TableJsonBean.class);
                    TableQuestionRenderer tableQuestion = new TableQuestionRenderer(getContext());
                    tableJsonBean.setExamNo(i + 1);
                    tableQuestion.bind(contentLayout, tableJsonBean);
                    questionViews.add(tableQuestion);
                } else {
                    // An unrecognised child type adds no view; the raw type string is shown in a
                    // short toast instead, and the loop continues.
                    Toast toast = Toast.makeText(getContext(), childrenBean.getQuestionInfo().getQuestionType(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        } else {
            // Single question without children
            if (questionInfoBeanX.getQuestion() != null) {
                // Single questions use type names without the listening/reading prefix, handle
                // only gap filling and choice (no table), and never set `examNo`.
                if ("gap_filling".equals(questionInfoBeanX.getQuestionType())) {
                    ExamData.ObjBean.QuestionInfoBeanX.QuestionBean question = questionInfoBeanX.getQuestion();
                    Gson gson = new Gson();
                    GapFillingJsonBean gapFillingJsonBean = gson.fromJson(gson.toJson(question), GapFillingJsonBean.class);
                    GapFillingRenderer gapFilling = new GapFillingRenderer(getContext());
                    gapFilling.bind(contentLayout, gapFillingJsonBean);
                    questionViews.add(gapFilling);
                } else if ("multi_choice".equals(questionInfoBeanX.getQuestionType()) || "single_choice".equals(questionInfoBeanX.getQuestionType())) {
                    ExamData.ObjBean.QuestionInfoBeanX.QuestionBean question = questionInfoBeanX.getQuestion();
                    Gson gson = new Gson();
                    SingleChoseJsonBean singleChoseJsonBean = gson.fromJson(gson.toJson(question), SingleChoseJsonBean.class);
                    SingleChoiceRenderer singleChoice = new SingleChoiceRenderer(getContext());
                    singleChoice.bind(contentLayout, singleChoseJsonBean);
                    questionViews.add(singleChoice);
                } else {
                    // Any other single type renders nothing; only a toast with the type string
                    // appears, and the content area stays visible but empty.
                    Toast toast = Toast.makeText(getContext(), questionInfoBeanX.getQuestionType(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        }
        AppMethodBeat.o(57989);
    }

    /**
     * Hook called on the empty path after `emptyTextView` has been shown; it does nothing here,
     * and subclasses override it to switch their own empty-state views.
     */
    public void showNoData() {
    }


}
