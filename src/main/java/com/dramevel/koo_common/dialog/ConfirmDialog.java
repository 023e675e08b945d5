/*
 * Shows a two-button confirmation dialog styled with MyMessageDialog, with its title, body and
 * button labels taken from a ConfirmDialogBuilder. The constructor only copies the builder's
 * values. onCreate inflates the layout, fills the text views from those copies, sizes the window
 * to its content and applies the outside-touch setting. Either button dismisses the dialog first
 * and then notifies the listener, if one is set through setListener.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class ConfirmDialog extends Dialog {

    private String title;
    private String content;
    private String leftText;
    private String rightText;
    /**
     * Defaults to false, so a tap outside the dialog does not close it unless the builder sets
     * this.
     */
    private boolean cancelOnTouchOutside = false;

    private TextView titleView, contentView, leftView, rightView;

    private ConfirmListener listener = null;

    public interface ConfirmListener {
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Values are read once here, and the views only receive them later in onCreate, so they must
     * be set on the builder before build.
     */
    public ConfirmDialog(@NonNull Context context, ConfirmDialogBuilder builder) {
        super(context, R.style.MyMessageDialog);
        this.title = builder.title;
        this.content = builder.content;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);

        initViews();

        // Sizing the window after setContentView makes it wrap the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.confirmTitle);
        titleView.setText(title);

        contentView = (TextView) findViewById(R.id.confirmContent);
        contentView.setText(content);

        leftView = (TextView) findViewById(R.id.leftViewTv);
        leftView.setText(leftText);

        rightView = (TextView) findViewById(R.id.rightViewTv);
        rightView.setText(rightText);

        // The dialog is dismissed before the listener runs, so the callback always sees it already
        // closing.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
