/*
 * Non-cancelable accept/reject prompt that shows a message and reports the answer to
 * an OnPromptListener. showDialog stores a flag before showing, and the accept branch passes that flag
 * to onConsent as its audioOnly argument. The message can be changed before or after the dialog is
 * created, because setMessage updates the field and, once the view exists, the TextView too.
 * setMessage and setPromptListener return the dialog so calls can be chained.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PromptDialog extends Dialog {

    private TextView tvMessage, tvCancel, tvConsent;

    private String message = "老师正在邀请你\n视频互动";
    private String cancelText = "拒绝";
    private String consentText = "接受";
    /**
     * Public and mutable; whatever it holds when accept is tapped is what onConsent receives. It
     * stays true if the dialog is shown with show() instead of showDialog.
     */
    public boolean consentChecked = true;

    /**
     * Package-private, so classes in this package can assign it directly as well as through
     * setPromptListener.
     */
    OnPromptListener listener;

    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(39550);
        AppMethodBeat.o(39550);
    }

    public PromptDialog(@NonNull Context context) {
        this(context, R.style.QrCodeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(39551);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_prompt);
        initViews();
        AppMethodBeat.o(39551);
    }

    private void initViews() {
        AppMethodBeat.i(39552);
        tvMessage = findViewById(R.id.dialog_tv_prompt_content);
        tvMessage.setText(message);
        tvCancel = findViewById(R.id.dialog_tv_prompt_cancel);
        tvCancel.setText(cancelText);
        tvConsent = findViewById(R.id.dialog_tv_prompt_consent);
        tvConsent.setText(consentText);

        tvCancel.setOnClickListener(clickListener);
        tvConsent.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        AppMethodBeat.o(39552);
    }

    /**
     * Before onCreate, tvMessage is null, so only the field is stored and initViews applies it
     * later; after creation the TextView is updated at once.
     */
    public PromptDialog setMessage(String message) {
        AppMethodBeat.i(39553);
        this.message = message;
        if (null != tvMessage) {
            tvMessage.setText(message);
        }
        AppMethodBeat.o(39553);
        return this;
    }

    /**
     * For example, showDialog(false) followed by a tap on accept calls onConsent(false).
     */
    public void showDialog(boolean connectState) {
        AppMethodBeat.i(39554);
        consentChecked = connectState;
        show();
        VdsAgent.showDialog((Dialog) this);
        AppMethodBeat.o(39554);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            AppMethodBeat.i(39549);
            VdsAgent.onClick(this, v);
            // Dismissal happens before the listener check, so any tap closes the dialog even when
            // no listener is set.
            dismiss();
            // The early return closes its trace mark itself so every AppMethodBeat.i is matched by
            // an o.
            if (null == listener) {
                AppMethodBeat.o(39549);
                return;
            }
            if (v == tvCancel) {
                listener.onCancel();
            } else if (v == tvConsent) {
                listener.onConsent(consentChecked);
            }
            AppMethodBeat.o(39549);
        }
    };

    public PromptDialog setPromptListener(OnPromptListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPromptListener {
        void onCancel();
        /**
         * Receives the consentChecked value that was current when accept was tapped.
         */
        void onConsent(boolean audioOnly);
    }
}
