package com.ixleria.ielts2019.view.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A form's error line: shows the message, or hides itself when the message is empty. */
public class ErrorTextView extends AppCompatTextView {
    public ErrorTextView(Context context) {
        this(context, null);
    }

    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorText(String error) {
        setText(error);
        setVisibility(TextUtils.isEmpty(error) ? INVISIBLE : VISIBLE);
    }
}
