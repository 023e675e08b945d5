/*
 * Renders a plain HTML stem string into one TextView appended to the container, with no answer
 * state. Answers are filled with null, the parsed tree is trimmed of empty nodes, and a result
 * that is not a TagNode aborts with a toast. bind is the generic entry point and expects the bean
 * to be a String.
 */
package com.ixleria.ielts2019.practice.question.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.practice.item.HtmlItemView;
import com.ixleria.ielts2019.practice.layout.LayoutParamsFactory;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.htmlcleaner.TagNode;

public class HtmlStemRenderer extends HtmlItemView {
    public HtmlStemRenderer(Context context) {
        super(context);
    }

    public void renderHtml(LinearLayout container, String html) {
        AppMethodBeat.i(58098);
        // Null or empty HTML adds nothing and shows no message.
        if (!TextUtils.isEmpty(html)) {
            html = TextViewFactory.fillResponses(html, null);
            Object node = TextViewFactory.trimEmptyNodes(cleaner.clean(html));
            // A trimmed result that is not a TagNode, including null since instanceof is false for null,
            // shows a "解析出错" toast and adds no view; the trace call is closed before the return so
            // the i/o pair stays balanced.
            if (!(node instanceof TagNode)) {
                Toast toast = Toast.makeText(context, "解析出错", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                AppMethodBeat.o(58098);
                return;
            }
            appendHtml(container, (TagNode) node);
        }
        AppMethodBeat.o(58098);
    }

    @Override
    protected void appendHtml(LinearLayout container, TagNode node) {
        AppMethodBeat.i(58099);
        TextView textView = TextViewFactory.createTextView(context);
        textView.setLayoutParams(LayoutParamsFactory.horizontalMarginParams(context));

        HtmlSpanner spannerTool = new HtmlSpanner(textView);
        textView.setText(spannerTool.fromTagNode(node, null));
        if(isLargeText()){
            // The size is passed explicitly in pixels, to match the pixel value that
            // getDimensionPixelSize returns.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x16));
            textView.setTextColor(context.getResources().getColor(R.color.C_FF32374E));
        }
        container.addView(textView);
        AppMethodBeat.o(58099);
    }

    @Override
    public void setAnswerVisible(boolean visible) {
        // A plain stem has no answer to reveal, so toggling answers does nothing.
        return;
    }


    @Override
    public void bind(LinearLayout container, Object bean) {
        AppMethodBeat.i(58100);
        // A bean that is not a String throws ClassCastException here.
        renderHtml(container, (String) bean);
        AppMethodBeat.o(58100);
    }
}
