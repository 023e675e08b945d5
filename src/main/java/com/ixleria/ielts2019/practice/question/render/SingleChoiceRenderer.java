/*
 * Renders a single-choice question: the stem HTML goes into a TextView, and one inflated row per
 * option is added below it. The valid-response values are joined into an upper-case string,
 * answerLetters, and setAnswerVisible marks each row whose option value appears in that string.
 * optionViews and options are matched by index, so they must stay the same length and in the same
 * order. isLargeText is forced to true, so the stem always gets the large-text size and colour.
 */
package com.ixleria.ielts2019.practice.question.render;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.SingleChoseJsonBean;
import com.ixleria.ielts2019.practice.item.HtmlItemView;
import com.ixleria.ielts2019.practice.layout.LayoutParamsFactory;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.htmlcleaner.TagNode;

/**
 * 单选题题目
 */
public class SingleChoiceRenderer extends HtmlItemView {
    /**
     * Filled by addOptionViews in the same order as options, and cleared on each call, so it holds
     * only the latest rows.
     */
    private ArrayList<View> optionViews = new ArrayList<>();
    private ArrayList<SingleChoseJsonBean.OptionsBean> options;
    /**
     * The answer values concatenated in upper case, so ["a","c"] gives "AC". It starts empty, so
     * calling setAnswerVisible before rendering marks nothing.
     */
    private String answerLetters = "";
    SingleChoseJsonBean question;

    @Override
    public void bind(LinearLayout container, Object bean) {
        AppMethodBeat.i(58097);
        renderSingleChoice(container, (SingleChoseJsonBean) bean);
        AppMethodBeat.o(58097);
    }

    public SingleChoiceRenderer(Context context) {
        super(context);
        AppMethodBeat.i(58091);
        AppMethodBeat.o(58091);
    }

    public void renderSingleChoice(LinearLayout container, SingleChoseJsonBean data) {
        AppMethodBeat.i(58092);
        question = data;
        // cleanHtml runs before parsing; unlike HtmlStemRenderer, there is no fillResponses step
        // here.
        addStemView(container, TextViewFactory.cleanHtml(data.getStem()));

        // A null validation, valid_response or value list throws NullPointerException before any
        // option row is built.
        final List<String> answers = data.getValidation().getValid_response().getValue();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < answers.size(); ++i) {
            letters.append(answers.get(i).toUpperCase());
        }
        answerLetters = letters.toString();

        // The cast requires getOptions to return an ArrayList.
        options = (ArrayList<SingleChoseJsonBean.OptionsBean>) data.getOptions();
        addOptionViews(container, options);
        AppMethodBeat.o(58092);
    }

    private void addStemView(LinearLayout container, String html) {
        AppMethodBeat.i(58093);
        if (!TextUtils.isEmpty(html)) {
            Object node = TextViewFactory.trimEmptyNodes(cleaner.clean(html));
            // A parse result that is not a TagNode shows "解析出错" and skips the stem, but
            // renderSingleChoice still goes on to build the option rows.
            if (!(node instanceof TagNode)) {
                Toast toast = Toast.makeText(context, "解析出错", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                AppMethodBeat.o(58093);
                return;
            }

            TagNode htmlNode = (TagNode) node;
            TextView textView = TextViewFactory.createTextView(context);
            textView.setLayoutParams(LayoutParamsFactory.topHorizontalMarginParams(context));
            HtmlSpanner spannerTool = new HtmlSpanner(textView);
            textView.setText(spannerTool.fromTagNode(htmlNode, null));
            if(isLargeText()){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x16));
                textView.setTextColor(context.getResources().getColor(R.color.C_FF32374E));
            }
            container.addView(textView);
        }
        AppMethodBeat.o(58093);
    }

    @Override
    public void setAnswerVisible(boolean visible) {
        AppMethodBeat.i(58094);
        int rowCount = optionViews != null ? optionViews.size() : 0;
        int optionCount = options != null ? options.size() : 0;
        // If the counts differ, or there are no rows at all, every row is left as it is. The
        // "显示答案异常" toast appears only when showing answers, so hiding in this state fails
        // silently.
        if (rowCount != optionCount || rowCount == 0) {
            if (visible) {
                Toast toast = Toast.makeText(context, "显示答案异常", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            AppMethodBeat.o(58094);
            return;
        }

        for (int i = 0; i < rowCount; ++i) {
            if (visible) {
                // A row counts as correct when its upper-cased value is a substring of
                // answerLetters; for example, value "c" becomes "C", which is found in "AC".
                styleOption(optionViews.get(i), options.get(i), options.get(i).getValue() != null && answerLetters.contains(options.get(i).getValue().toUpperCase()));
            } else {
                // Hiding restyles every row as not correct instead of restoring any earlier state.
                styleOption(optionViews.get(i), options.get(i), false);
            }
        }
        AppMethodBeat.o(58094);
    }

    private void addOptionViews(LinearLayout container, ArrayList<SingleChoseJsonBean.OptionsBean> options) {
        AppMethodBeat.i(58095);
        if (options == null || options.size() <= 0) {
            AppMethodBeat.o(58095);
            return;
        }
        int size = options.size();
        optionViews.clear();
        for (int i = 0; i < size; i++) {
            View optionView = LayoutInflater.from(context).inflate(R.layout.exam_single_choice, null);
            optionViews.add(optionView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginPx = context.getResources().getDimensionPixelOffset(R.dimen.x10);
            // With a marginPx of 10, the first row gets left/top/right/bottom margins of 10, 20,
            // 10, 10 and later rows get 10, 0, 10, 10. Only the first row is pushed further from
            // the stem.
            if (i == 0) {
                layoutParams.setMargins(marginPx, 2 * marginPx, marginPx, marginPx);
            } else {
                layoutParams.setMargins(marginPx, 0, marginPx, marginPx);
            }
            // Every row starts unmarked; answers appear only through setAnswerVisible.
            styleOption(optionView, options.get(i), false);
            optionView.setLayoutParams(layoutParams);
            container.addView(optionView);
        }
        AppMethodBeat.o(58095);
    }

    private void styleOption(View optionView, SingleChoseJsonBean.OptionsBean data, boolean isCorrect) {
        AppMethodBeat.i(58096);
        TextView mLabel = (TextView) optionView.findViewById(R.id.answerContentTv);
        View spareLineView = optionView.findViewById(R.id.answerSpareLineView);
        ImageView mRightIsShow = (ImageView) optionView.findViewById(R.id.answerRightImg);
        TextView mTag = (TextView) optionView.findViewById(R.id.answerTagTv);
        // Correct rows get a white tag, a visible tick, a hidden separator (INVISIBLE, so it still
        // takes space) and the chosen backgrounds. Other rows get the reverse, with the tick set
        // to GONE.
        if (isCorrect) {
            mTag.setTextColor(context.getResources().getColor(R.color.C_FFFFFFFF));
            spareLineView.setVisibility(View.INVISIBLE);
            mRightIsShow.setVisibility(View.VISIBLE);
            optionView.setBackground(context.getResources().getDrawable(R.drawable.exam_single_choice_choosed_bg));
            mLabel.setBackground(context.getResources().getDrawable(R.drawable.exam_single_choice_answer_bg));
        } else {
            mTag.setTextColor(context.getResources().getColor(R.color.C_FF32374E));
            mRightIsShow.setVisibility(View.GONE);
            spareLineView.setVisibility(View.VISIBLE);
            optionView.setBackground(context.getResources().getDrawable(R.drawable.exam_single_choice_un_choose_bg));
            mLabel.setBackground(context.getResources().getDrawable(R.drawable.exam_single_choice_normal_bg));
        }

        mTag.setText(data.getValue());
        String label = data.getLabel();
        // The label is parsed as HTML so its markup is rendered, while the tag shows the raw
        // value.
        mLabel.setText(Html.fromHtml(label));
        AppMethodBeat.o(58096);
    }

    @Override
    public boolean isLargeText() {
        return true;
    }
}
