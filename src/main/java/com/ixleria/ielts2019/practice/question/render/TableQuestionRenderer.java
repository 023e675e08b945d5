/*
 * Builds a table-style question. Options from the bean are listed as "value. label" rows, each
 * stem line gets its own TextView in the question column, and the stem HTML, if present, is
 * appended to the container ahead of the inflated table. The correct answers, the stem texts and
 * the stem views are kept in three parallel lists with matching indexes, and setAnswerVisible
 * pairs entry i of each to draw blank i either empty or filled. renderTable ends by calling
 * setAnswerVisible(false), so the blanks start hidden.
 */
package com.ixleria.ielts2019.practice.question.render;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.TableJsonBean;
import com.ixleria.ielts2019.practice.item.HtmlItemView;
import com.ixleria.ielts2019.practice.layout.LayoutParamsFactory;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;
import com.ixleria.ielts2019.practice.span.WrapTextSpan;
import com.ixleria.ielts2019.ui.dialog.BaseDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.htmlcleaner.TagNode;

/**
 * 表格题目展示
 * <p> 展示stem
 */
public class TableQuestionRenderer extends HtmlItemView {
    /**
     * Parallel to stemTexts and userAnswers; index i is the view for stem i.
     */
    private ArrayList<TextView> blankViews = new ArrayList<>();
    /**
     * One entry per stem, in the same order. setAnswerVisible does nothing unless its size matches
     * stemTexts and blankViews.
     */
    private ArrayList<String> userAnswers = new ArrayList<>();  //正确答案
    private ArrayList<String> stemTexts = new ArrayList<>();

    @Override
    public void bind(LinearLayout container, Object bean) {
        AppMethodBeat.i(58082);
        renderTable(container, (TableJsonBean) bean);
        AppMethodBeat.o(58082);
    }

    public TableQuestionRenderer(Context context) {
        super(context);
        AppMethodBeat.i(58079);
        AppMethodBeat.o(58079);
    }

    public void renderTable(LinearLayout container, TableJsonBean bean) {
        AppMethodBeat.i(58080);
        // Inflated with a null parent, so the layout params are set explicitly on the next line.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.table_question_layout, null);
        rootView.setLayoutParams(LayoutParamsFactory.horizontalMarginParams(context));
        LinearLayout selectionLayout = rootView.findViewById(R.id.selectionSLl);
        LinearLayout questionLayout = rootView.findViewById(R.id.questionLl);

        List<TableJsonBean.OptionsBean> optionsBeans = bean.getOptions();
        if (optionsBeans != null && optionsBeans.size() > 0) {
            int size = optionsBeans.size();
            for (int i = 0; i < size; i++) {
                TableJsonBean.OptionsBean option = optionsBeans.get(i);
                TextView optionView = TextViewFactory.createTextView(context);
                // For example, value "A" and label "Apple" give "A. Apple".
                optionView.setText(option.getValue() + ". " + option.getLabel());
                optionView.setLayoutParams(LayoutParamsFactory.matchWrapParams(context));
                selectionLayout.addView(optionView);
            }
        }
        List<String> stems = bean.getStems();
        //获取正确答案
        if (bean.getValidation() != null && bean.getValidation().getValid_response() != null
                && bean.getValidation().getValid_response().getValue() != null) {
            List<String> answers = bean.getValidation().getValid_response().getValue();
            userAnswers.addAll(answers);
        }
        //表格题干展示
        if (stems != null && stems.size() > 0) {
            int size = stems.size();
            // These lists are only appended to, so a second renderTable on the same instance adds
            // to the earlier entries rather than replacing them.
            stemTexts.addAll(stems);
            for (int i = 0; i < size; i++) {
                TextView stemTv = TextViewFactory.createTextView(context);
                stemTv.setText(stems.get(i));
                stemTv.setLayoutParams(LayoutParamsFactory.matchWrapParams(context));
                blankViews.add(stemTv);
                questionLayout.addView(stemTv);
            }
        }
        //添加主题
        if (!TextUtils.isEmpty(bean.getStem())) {
            // Answers are filled with null and empty nodes are trimmed before the tree goes to
            // appendHtml; the cast to TagNode throws if trimming returns another type.
            appendHtml(container, (TagNode) TextViewFactory.trimEmptyNodes(cleaner.clean(TextViewFactory.fillResponses(bean.getStem(), null))));
        }
        // This runs before rootView is attached, so the table first appears with empty blanks.
        setAnswerVisible(false);
        container.addView(rootView);
        AppMethodBeat.o(58080);
    }

    @Override
    public void setAnswerVisible(boolean visible) {
        AppMethodBeat.i(58081);
        // All three lists must be non-null and the same size; otherwise no view changes.
        if (blankViews != null && userAnswers != null && stemTexts != null && userAnswers.size() == stemTexts.size() && stemTexts.size() == blankViews.size()) {
            for (int i = 0; i < blankViews.size(); i++) {
                String prefix = stemTexts.get(i) + ": ";
                String answer = userAnswers.get(i);
                // With stem "Name" and answer "John", prefix is "Name: " (6 chars) and content is
                // "Name:   John  " (14 chars). The spans then cover positions 6 to 14, which is
                // the answer and its padding spaces.
                SpannableString content = new SpannableString(prefix + "  " + answer + "  ");
                // When TextViewFactory.isEnabled() is true, the blank is drawn with plain
                // underline and colour spans; otherwise a WrapTextSpan takes over the same range.
                if (TextViewFactory.isEnabled()) {
                    if (visible) {
                        content.setSpan(new UnderlineSpan(), prefix.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#26C689")), prefix.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        blankViews.get(i).setText(content);
                    } else {
                        // The hidden state swaps the answer for six spaces, so the underline still
                        // marks a blank of fixed width, drawn in #32374E instead of the #26C689
                        // used for shown answers.
                        content = new SpannableString(prefix + "      ");
                        content.setSpan(new UnderlineSpan(), prefix.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#32374E")), prefix.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        blankViews.get(i).setText(content);
                    }
                } else {
                    // In this branch content still holds the answer text, and the visible flag is
                    // passed to WrapTextSpan instead of being used to choose the string.
                    WrapTextSpan span = new WrapTextSpan(context, null, visible, new WrapTextSpan.SpanCallback() {
                        @Override
                        public void onSpanLaidOut(final TextView textView, int lineNumber, final WrapTextSpan span) {
                            AppMethodBeat.i(58089);
                            // Only a span reported as multiline opens the dialog; single-line
                            // spans return early.
                            if (!span.isMultiline()) {
                                AppMethodBeat.o(58089);
                                return;
                            }
                            final BaseDialog answerDialog = new BaseDialog.Builder(context)
                                    .setViewId(R.layout.dialog_fill_blank_answer)
                                    .setPaddingdp(0, 0, 0, 0).setGravity(Gravity.CENTER)
                                    .addViewOnClickListener(R.id.answerTv, true, new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            AppMethodBeat.i(58083);
                                            VdsAgent.onClick(this, v);
                                            AppMethodBeat.o(58083);
                                        }
                                    }).setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                    .setCanceledOnTouchOutside(true).builder();
                            TextView tv = (TextView) answerDialog.getView(R.id.answerTv);
                            // The dialog shows span.text, and tapping that text dismisses the
                            // dialog.
                            tv.setText(span.text);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    AppMethodBeat.i(58090);
                                    VdsAgent.onClick(this, v);
                                    if (answerDialog != null) {
                                        answerDialog.dismiss();
                                    }
                                    AppMethodBeat.o(58090);
                                }
                            });
                            answerDialog.show();
                            VdsAgent.showDialog((Dialog) answerDialog);
                            AppMethodBeat.o(58089);
                        }
                    });
                    span.setExpanded(true);
                    content.setSpan(span, prefix.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                blankViews.get(i).setText(content);
            }
        }
        AppMethodBeat.o(58081);
    }
}
