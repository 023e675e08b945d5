package com.ixleria.ielts2019.practice.item;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.practice.layout.LayoutParamsFactory;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public abstract class HtmlItemView<T> {
    protected Context context;
    protected HtmlCleaner cleaner;

    public HtmlItemView(Context context) {
        this.context = context;
        cleaner = HtmlSpanner.createHtmlCleaner();
    }

    protected void appendHtml(LinearLayout content, TagNode root) {
        TextView tv = TextViewFactory.createTextView(context);
        tv.setLayoutParams(LayoutParamsFactory.horizontalMarginParams(context));

        HtmlSpanner spanner = new HtmlSpanner(tv);
        CharSequence charSequence = spanner.fromTagNode(root, null);
        tv.setText(charSequence);
        if (isLargeText()) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x16));
            tv.setTextColor(context.getResources().getColor(R.color.C_FF32374E));
        }

        content.addView(tv);
    }

    public abstract void bind(LinearLayout content, T item);

    public abstract void setAnswerVisible(boolean visible);

    public boolean isLargeText() {
        return false;
    }
}
