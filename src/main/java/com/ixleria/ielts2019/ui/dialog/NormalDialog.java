/*
 * Simple message dialog configured through a Builder. build stores the Builder by reference, and
 * the first show triggers onCreate. onCreate inflates the layout, looks up the views, and lets
 * setup copy the Builder's text, colours and listeners into them. setupMode then hides buttons or
 * gaps for the chosen mode, and Builder changes made before the first show still take effect. Each
 * button click runs its listener and then dismisses, while show, cancel and dismiss swallow any
 * exception the framework throws.
 */
package com.ixleria.ielts2019.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NormalDialog extends Dialog {

    private TextView txtSubMessage;
    /**
     * These are the mode values read by setupMode. A value outside these four matches no case, so
     * every button stays visible, just as with NEGATIVE_POSITIVE.
     */
    public static final int POSITIVE = 2;
    public static final int NEGATIVE = 1;
    public static final int NEGATIVE_POSITIVE = 0;
    public static final int ONLY_MESSAGE = 3;

    private View mDialogView;

    private TextView mMsg;
    private TextView mNegative;
    private TextView mPositive;
    private View mVGap;
    private View mHGap;
    private View mBtnContainer;
    private DialogInterface.OnDismissListener onDismissListener;


    private boolean mCancelable = true;

    private Builder mBuilder;

    /**
     * The constructor is private, so dialogs are created only through Builder.build.
     */
    private NormalDialog(Builder mBuilder, Context context) {
        super(context, R.style.NormalDialog);
        this.mBuilder = mBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(54134);
        super.onCreate(savedInstanceState);
        // The content must be set before the findViewById lookups, and setup must run after them
        // because it writes into those views.
        setContentView(R.layout.layout_dialog_normal);
        mDialogView = findViewById(R.id.ll_content);
        mNegative = (TextView) findViewById(R.id.negative);
        mPositive = (TextView) findViewById(R.id.positive);
        mMsg = (TextView) findViewById(R.id.message);
        mVGap = findViewById(R.id.v_gap);
        mHGap = findViewById(R.id.h_gap);
        mBtnContainer = findViewById(R.id.btn_container);
        txtSubMessage = (TextView) findViewById(R.id.sub_message);
        setup();
        AppMethodBeat.o(54134);
    }

    private void setup() {
        AppMethodBeat.i(54135);
        // Builder.cancelable defaults to false, so unless setCancelable(true) was called the
        // dialog becomes non-cancelable here; a true value keeps the Dialog default.
        this.mCancelable = mBuilder.cancelable;
        if (!mCancelable) setCancelable(mCancelable);
        // With a null message the layout's own text is left unchanged.
        if (mBuilder.msg != null) {
            // The HTML branch ignores messageGravity and picks centre for setMidHtmlMessage and
            // left otherwise, e.g. setHtmlMessage plus setMessageGravity(RIGHT) still shows
            // left-aligned text.
            if (mBuilder.isMsgHtml) {
                mMsg.setText(Html.fromHtml(mBuilder.msg.toString()));
                if (mBuilder.isMidHtml) {
                    mMsg.setGravity(Gravity.CENTER);
                } else {
                    mMsg.setGravity(Gravity.LEFT);
                }
            } else {
                mMsg.setGravity(mBuilder.messageGravity);
                mMsg.setText(mBuilder.msg);
            }
        }
        if (mBuilder.negTxt != null) mNegative.setText(mBuilder.negTxt);
        // Listeners are attached in every mode; setupMode only hides the buttons.
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54131);
                VdsAgent.onClick(this, v);
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (mBuilder.negListener != null) mBuilder.negListener.onClick(v);
                dismiss();
                AppMethodBeat.o(54131);
            }
        });
        if (mBuilder.posTxt != null) mPositive.setText(mBuilder.posTxt);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(54141);
                VdsAgent.onClick(this, v);
                if (mBuilder.posListener != null) mBuilder.posListener.onClick(v);
                dismiss();
                AppMethodBeat.o(54141);
            }
        });

        if (mBuilder.subMessage != null) {
            txtSubMessage.setVisibility(View.VISIBLE);
            txtSubMessage.setText(mBuilder.subMessage);
        }
        // 0 means unset, so a colour int of 0 cannot be applied to the sub message.
        if (mBuilder.subMessageColor != 0) {
            txtSubMessage.setTextColor(mBuilder.subMessageColor);
        }

        // Unlike subMessageColor, negTxtColor is treated as a colour resource id and resolved
        // through ContextCompat, and only positive ids are applied.
        if (mBuilder.negTxtColor > 0) {
            mNegative.setTextColor(ContextCompat.getColor(getContext(), mBuilder.negTxtColor));
        }

        setupMode(mBuilder.mode);
        AppMethodBeat.o(54135);
    }

    /**
     * POSITIVE and NEGATIVE hide the other button and the gap between the two, then give the
     * remaining button the single-button background. ONLY_MESSAGE hides the whole button row and
     * the gap above it.
     */
    private void setupMode(int mode) {
        AppMethodBeat.i(54136);
        switch (mode) {
            case POSITIVE: {
                mHGap.setVisibility(View.GONE);
                mNegative.setVisibility(View.GONE);
                mPositive.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            }
            case NEGATIVE: {
                mHGap.setVisibility(View.GONE);
                mPositive.setVisibility(View.GONE);
                mNegative.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            }
            case ONLY_MESSAGE: {
                mVGap.setVisibility(View.GONE);
                mBtnContainer.setVisibility(View.GONE);
                break;
            }
            case NEGATIVE_POSITIVE: {
                break;
            }
        }
        AppMethodBeat.o(54136);
    }

    @Override
    public void show() {
        AppMethodBeat.i(54137);
        // If super.show throws, the exception is dropped and VdsAgent.showDialog is skipped.
        try{
            super.show();
            VdsAgent.showDialog((Dialog) this);
        }catch(Exception e){

        }
        AppMethodBeat.o(54137);
    }

    @Override
    public void cancel() {
        AppMethodBeat.i(54138);
        try{
            super.cancel();
        }catch(Exception e){

        }
        AppMethodBeat.o(54138);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(54139);
        try{
            // Any exception from the framework dismiss is dropped, so dismiss can also be called
            // from the click handlers without the caller handling errors.
            super.dismiss();
        }catch(Exception e){

        }
        AppMethodBeat.o(54139);
    }

    public static class Builder {
        int messageGravity = Gravity.CENTER; //center
        boolean isMsgHtml = false;
        boolean isMidHtml = false;
        int mode = NEGATIVE_POSITIVE; //0:显示取消和确定，1:只显示取消，2，只显示确定，3，只显示内容
        boolean cancelable;
        CharSequence msg;
        CharSequence negTxt;
        CharSequence posTxt;
        View.OnClickListener negListener;
        View.OnClickListener posListener;
        int negTxtColor;
        int posTxtColor;
        DialogInterface.OnDismissListener dismissListener;
        String subMessage;
        int subMessageColor;

        /**
         * The mode should be one of the four constants above.
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setHtmlMessage(CharSequence msg) {
            this.isMsgHtml = true;
            this.msg = msg;
            return this;
        }

        /**
         * This sets both flags, so the HTML message is centred.
         */
        public Builder setMidHtmlMessage(CharSequence msg) {
            this.isMsgHtml = true;
            this.isMidHtml = true;
            this.msg = msg;
            return this;
        }

        /**
         * The gravity applies only to plain messages set through setMessage.
         */
        public Builder setMessageGravity(int g) {
            messageGravity = g;
            return this;
        }

        public Builder setNegativeText(CharSequence txt) {
            this.negTxt = txt;
            return this;
        }

        /**
         * This takes a colour resource id, not a colour int; see the check in setup.
         */
        public Builder setNegativeTextColor(int color) {
            this.negTxtColor = color;
            return this;
        }


        public Builder setPositiveText(CharSequence text) {
            this.posTxt = text;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.posTxtColor = color;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negListener = listener;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.posListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener lis) {
            this.dismissListener = lis;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder setSubMessageColor(int subMessageColor) {
            this.subMessageColor = subMessageColor;
            return this;
        }

        /**
         * The dialog is only created here, not shown; its views exist only after the caller's
         * first show runs onCreate.
         */
        public NormalDialog build(Context context) {
            AppMethodBeat.i(54152);
            NormalDialog dialog = new NormalDialog(this, context);
            AppMethodBeat.o(54152);
            return dialog;
        }
    }
}
