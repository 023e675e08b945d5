/*
 * Shows an app-update prompt whose content and buttons come from the nested Builder, which the
 * dialog reads only when it is created. Builder.build wraps the builder in a new dialog. onCreate
 * inflates the layout, looks up the views, wires the close icon to dismiss, and then calls setup.
 * setup copies the cancel flag, picks a button layout through setupMode, fills in the update texts
 * and wires both buttons. A forced update collapses the buttons to the positive one and hides the
 * close icon, and show, cancel and dismiss discard any exception the framework call raises.
 */
package com.ixleria.ielts2019.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;

public class UpdateNewAppDialog extends Dialog {

    public static final int NEGATIVE = 1;
    public static final int POSITIVE = 2;
    public static final int ONLY_MESSAGE = 3;
    public static final int NEGATIVE_POSITIVE = 0;

    private View mDialogView;
    private TextView mNegative;
    private TextView mPositive;

    private View mVGap;
    private View mHGap;

    private View mBtnContainer;

    private boolean mCancelable = true;
    private Builder mBuilder;

    private TextView mUpdateVersion;
    private TextView mUpdateAppSize;
    private TextView mUpdateTime;
    private TextView mUpdateDescription;

    private ImageView mImgClose;

    private TextView txtSubMessage;

    /**
     * Private, so instances come only from Builder.build; the builder is held by reference, so
     * setter calls made on it before onCreate runs still appear in the dialog.
     */
    private UpdateNewAppDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_update_new_app);

        mDialogView = findViewById(R.id.ll_content);

        mNegative = (TextView) findViewById(R.id.negative);
        mPositive = (TextView) findViewById(R.id.positive);

        mUpdateVersion = (TextView) findViewById(R.id.tv_update_version);
        mUpdateAppSize = (TextView) findViewById(R.id.tv_update_app_size);
        mUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        mUpdateDescription = (TextView) findViewById(R.id.tv_update_description);


        mVGap = findViewById(R.id.v_gap);
        mHGap = findViewById(R.id.h_gap);

        mBtnContainer = findViewById(R.id.btn_container);

        txtSubMessage = (TextView) findViewById(R.id.sub_message);

        mImgClose = (ImageView) findViewById(R.id.iv_close);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Must stay after the lookups above, because setup dereferences every view field they
        // assign.
        setup();
    }

    private void setup() {
        // 是否可以取消
        mCancelable = mBuilder.cancelable;
        // Builder.cancelable defaults to false, so unless setCancelable(true) was called the back
        // key cannot cancel the dialog; when true, the Dialog default is left as it is.
        if (!mCancelable) {
            setCancelable(mCancelable);
        }

        //是否可以强制更新
        if(mBuilder.forceable){
            setupMode(POSITIVE);
            mImgClose.setVisibility(View.GONE);
        } else {
            setupMode(mBuilder.mode);
        }

        // 更新显示
        if (!TextUtils.isEmpty(mBuilder.updateVersion)) {
            mUpdateVersion.setText("版本：" + mBuilder.updateVersion);
        }

        if (!TextUtils.isEmpty(mBuilder.updateAppSize)) {
            mUpdateAppSize.setText(mBuilder.updateAppSize);
        }

        if (!TextUtils.isEmpty(mBuilder.updateTime)) {
            mUpdateTime.setText("时间：" + mBuilder.updateTime);
        }

        if (!TextUtils.isEmpty(mBuilder.updateDescription)) {
            mUpdateDescription.setText(mBuilder.updateDescription);
        }

        // 监听
        if (mBuilder.negTxt != null) {
            mNegative.setText(mBuilder.negTxt);
        }
        // The listener, if any, runs first and the dialog is then dismissed on every click, so a
        // listener cannot keep the dialog open.
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.negListener != null) {
                    mBuilder.negListener.onClick(v);
                }
                dismiss();
            }
        });
        if (mBuilder.posTxt != null) {
            mPositive.setText(mBuilder.posTxt);
        }
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.posListener != null) {
                    mBuilder.posListener.onClick(v);
                }
                dismiss();
            }
        });

        // Treated as a color resource id, not an ARGB value; 0 keeps the layout color.
        if (mBuilder.negTxtColor > 0) {
            mNegative.setTextColor(ContextCompat.getColor(getContext(), mBuilder.negTxtColor));
        }
        if (mBuilder.posTxtColor > 0) {
            mPositive.setTextColor(ContextCompat.getColor(getContext(), mBuilder.posTxtColor));
        }

    }

    /**
     * Called with Builder.mode from setup, or with POSITIVE alone when the update is forced.
     */
    private void setupMode(int mode) {
        // NEGATIVE and POSITIVE each hide the other button and the horizontal divider and give the
        // remaining button the single-button background; ONLY_MESSAGE hides the vertical divider
        // and the whole button row; 0 and any unlisted value keep both buttons as laid out.
        switch (mode) {
            case NEGATIVE:
                mHGap.setVisibility(View.GONE);
                mPositive.setVisibility(View.GONE);

                mNegative.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            case POSITIVE:
                mHGap.setVisibility(View.GONE);
                mNegative.setVisibility(View.GONE);

                mPositive.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            case ONLY_MESSAGE:
                mVGap.setVisibility(View.GONE);
                mBtnContainer.setVisibility(View.GONE);
                break;
            case NEGATIVE_POSITIVE:
            default:
                break;
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from the framework call is discarded, so a failed show leaves the
            // dialog hidden without reporting anything.
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // Also reached from the close icon and both button handlers, so none of those clicks
            // can throw from here.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Holds the settings that setup reads, and each setter returns this for chaining; unset fields
     * keep Java defaults: mode 0 (both buttons), not cancelable, not forced, colors 0 (layout
     * colors), and texts and listeners null.
     */
    public static class Builder {
        int mode = 0;
        boolean cancelable;
        boolean forceable;

        int posTxtColor;
        int negTxtColor;

        int messageGravity = Gravity.CENTER;

        CharSequence updateVersion;
        /**
         * Shown in mUpdateAppSize when not empty.
         */
        CharSequence updateAppSize;
        CharSequence updateTime;
        CharSequence updateDescription;

        CharSequence posTxt;
        CharSequence negTxt;

        View.OnClickListener posListener;
        View.OnClickListener negListener;

        boolean isMsgHtml = false;
        boolean isMidHtml = false;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setForceable(boolean forceable) {
            this.forceable = forceable;
            return this;
        }

        public Builder setUpdateVersion(CharSequence updateVersion) {
            this.updateVersion = updateVersion;
            return this;
        }

        public Builder setUpdateAppSize(CharSequence updateAppSize) {
            this.updateAppSize = updateAppSize;
            return this;
        }

        public Builder setUpdateTime(CharSequence updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder setUpdateDescription(CharSequence updateDescription) {
            this.updateDescription = updateDescription;
            return this;
        }

        public Builder setNegativeText(CharSequence negTxt) {
            this.negTxt = negTxt;
            return this;
        }

        public Builder setNegativeTextColor(int negTxtColor) {
            this.negTxtColor = negTxtColor;
            return this;
        }

        public Builder setPositiveText(CharSequence posTxt) {
            this.posTxt = posTxt;
            return this;
        }

        public Builder setPositiveTextColor(int posTxtColor) {
            this.posTxtColor = posTxtColor;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener negListener) {
            this.negListener = negListener;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener posListener) {
            this.posListener = posListener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder, so later setter calls affect any
         * of those dialogs not yet created.
         */
        public UpdateNewAppDialog build(Context context) {
            return new UpdateNewAppDialog(this, context);
        }

    }
}
