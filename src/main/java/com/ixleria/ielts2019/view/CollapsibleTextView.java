/*
 * Builds a vertical layout in code: a text view with a toggle under it. setDesc resets the text to
 * collapsed, and a click on the toggle flips expanded. Both then call update, which sets the line
 * limit, the toggle label and the toggle's visibility from expanded and the text's line count.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in at most COLLAPSED_LINES lines, with a "展开" toggle under it when it is longer;
 * the toggle shows the whole text ("收起" folds it again).
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;

    private final TextView descView;
    private final TextView toggleView;
    /**
     * Reset to false by every setDesc, so new text always starts collapsed.
     */
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        descView = new TextView(context);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF11CA9C);
        toggleView.setVisibility(GONE);
        addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag flips here; the line limit and label follow from update.
                expanded = !expanded;
                update();
            }
        });
    }

    public CharSequence getDesc() {
        return descView.getText();
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
        expanded = false;
        update();
        // The line count is known only after layout.
        descView.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        // Integer.MAX_VALUE lifts the limit entirely when expanded.
        descView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expanded ? "收起" : "展开");
        // The toggle appears only for more than 4 lines, so a text of exactly 4 lines gets none.
        // Before layout the count is 0, which hides the toggle until the posted update runs.
        toggleView.setVisibility(descView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
    }
}
