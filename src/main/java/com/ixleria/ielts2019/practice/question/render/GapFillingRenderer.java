/*
 * Renders a gap-filling question stem as a single TextView. TextViewFactory.fillResponses first
 * merges the valid-response answers into the stem HTML, then the result is parsed and kept in
 * root, and one TextView is built from that tree. setAnswerVisible later rebuilds that same
 * TextView's text from root, so it relies on renderGapFilling having run first and on views
 * holding that view at index 0.
 */
package com.ixleria.ielts2019.practice.question.render;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.GapFillingJsonBean;
import com.ixleria.ielts2019.practice.item.HtmlItemView;
import com.ixleria.ielts2019.practice.layout.LayoutParamsFactory;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.htmlcleaner.TagNode;

/**
 * gap filling 题目
 * <p> 获取题目的html,修改样式之后显示
 */
public class GapFillingRenderer extends HtmlItemView {
    /**
     * Cleared at each renderGapFilling and then given exactly one TextView, which is why
     * setAnswerVisible only ever reads index 0.
     */
    ArrayList<TextView> views = new ArrayList<>();
    List<TagNode> nodes;
    /**
     * Parsed stem with the answers already filled in; setAnswerVisible reuses it, so it must be
     * set before answers are toggled.
     */
    TagNode root;

    @Override
    public void bind(LinearLayout container, Object bean) {
        AppMethodBeat.i(58088);
        renderGapFilling(container, (GapFillingJsonBean) bean);
        AppMethodBeat.o(58088);
    }

    public GapFillingRenderer(Context context) {
        super(context);
        AppMethodBeat.i(58084);
        AppMethodBeat.o(58084);
    }

    public void renderGapFilling(LinearLayout container, final GapFillingJsonBean gapFillingJsonBean) {
        AppMethodBeat.i(58085);
        // The value list is cast to ArrayList, so getValue must return one or this throws
        // ClassCastException; a null validation or valid_response throws NullPointerException
        // here.
        ArrayList<String> answer = (ArrayList<String>) gapFillingJsonBean.getValidation().getValid_response().getValue();
        String newStem = TextViewFactory.fillResponses(gapFillingJsonBean.getStem(),answer);
        root = cleaner.clean(newStem);
        nodes = ((TagNode) TextViewFactory.trimEmptyNodes(root)).getChildTagList();
        views.clear();
        // Only root is passed, with blankMode false, so the whole stem ends up in one TextView
        // rather than one per node.
        addNodeView(container, root, false);
        AppMethodBeat.o(58085);
    }

    @Override
    public void setAnswerVisible(boolean visible) {
        AppMethodBeat.i(58086);
        //整个题干都由第一个TextView渲染
        if (views != null && views.size() > 0) {
            TextView tv = views.get(0);
            HtmlSpanner spannerTool = new HtmlSpanner(tv, visible);
            // The text is rebuilt from root with a new HtmlSpanner that is given the visible flag, replacing
            // the text set in addNodeView; the large-text styling from addNodeView is applied
            // again after it.
            tv.setText(spannerTool.fromTagNode(root, null));

            if(isLargeText()){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.x16));
                tv.setTextColor(context.getResources().getColor(R.color.C_FF32374E));
            }
        }
        AppMethodBeat.o(58086);
    }

    private void addNodeView(LinearLayout container, TagNode node, boolean blankMode) {
        AppMethodBeat.i(58087);
        TextView tv = TextViewFactory.createTextView(context);
        tv.setLayoutParams(LayoutParamsFactory.horizontalMarginParams(context));
        // Top and bottom padding both equal the line spacing truncated to int, so a spacing of 7.8
        // gives 7.
        tv.setPadding(0, (int) TextViewFactory.getLineSpacing(context), 0, (int) TextViewFactory.getLineSpacing(context));
        HtmlSpanner spannerTool = new HtmlSpanner(tv);
        tv.setText(spannerTool.fromTagNode(node,null));
        if(isLargeText()){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.x16));
            tv.setTextColor(context.getResources().getColor(R.color.C_FF32374E));
        }
        views.add(tv);
        container.addView(tv);
        AppMethodBeat.o(58087);
    }


}
