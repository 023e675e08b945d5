/*
 * Shows a playback error panel with a message, one action button, a background image, a back icon
 * and a full-screen toggle. setErrorType picks one of three states, each of which sets the
 * message, the button label and whether the background shows. The same stored type decides which
 * OnReloadViewListener callback the action button fires. initView binds the views and attaches the
 * click handlers once, from the BaseLayout constructor, so the setters can be called at any time
 * after construction.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @Description 错误白板信息
 */

public class ErrorView extends BaseLayout {

    /**
     * Any value other than ERROR_TYPE_4G or ERROR_TYPE_NONENET is treated as ERROR_TYPE_NET, both
     * by updateView and by the action button.
     */
    public static final int ERROR_TYPE_NONENET = 0;
    public static final int ERROR_TYPE_4G = 1;
    public static final int ERROR_TYPE_NET = 2;

    /**
     * Until setErrorType is called, the action button fires onReloadBtnClick, while the labels are
     * whatever the layout defines.
     */
    private int errorType = ERROR_TYPE_NONENET;

    private ImageView backImageView;

    private boolean isFullScreen = false;

    public interface OnReloadViewListener {
        public void onVideoNetBtnClick();
        public void onReloadBtnClick();
        public void onContinuePlayClick();
        public void onBackBtn();

        void onSwitchFullScreen();
    }

    private AppCompatTextView tipMsgTextView;
    private AppCompatButton reloadButton;
    private AppCompatButton switchScreenBtn;
    private AppCompatImageView reloadBGImageView;

    private OnReloadViewListener onReloadViewListener;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorType(int errorType) {
        AppMethodBeat.i(33241);
        this.errorType = errorType;
        updateView();
        AppMethodBeat.o(33241);
    }


    public void setOnReloadViewListener(OnReloadViewListener
            onReloadViewListener) {
        this.onReloadViewListener = onReloadViewListener;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(33242);
        switchScreenBtn = bindViewId(R.id.switchscreenbtn);
        switchScreenBtn.setSelected(false);
        tipMsgTextView = bindViewId(R.id.tv_msg);
        reloadButton = bindViewId(R.id.reload_btn);
        reloadBGImageView = bindViewId(R.id.iv_reload_bg);
        backImageView = bindViewId(R.id.iv_back_btn);
        // Clicks made before a listener is set are ignored; the branch uses the type that is
        // current when the click happens, not the one at binding time.
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33238);
                VdsAgent.onClick(this, v);
                if (onReloadViewListener != null) {
                    if (errorType == ERROR_TYPE_4G) {
                        onReloadViewListener.onContinuePlayClick();
                    } else if (errorType == ERROR_TYPE_NONENET) {
                        onReloadViewListener.onReloadBtnClick();
                    } else {
                        onReloadViewListener.onVideoNetBtnClick();
                    }
                }
                AppMethodBeat.o(33238);
            }
        });
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33239);
                VdsAgent.onClick(this, v);
                if (onReloadViewListener != null) {
                    onReloadViewListener.onBackBtn();
                }
                AppMethodBeat.o(33239);
            }
        });
        switchScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33240);
                VdsAgent.onClick(this, v);
                if (onReloadViewListener != null) {
                    onReloadViewListener.onSwitchFullScreen();
                }
                AppMethodBeat.o(33240);
            }
        });
        // The background image is loaded once here; updateView only hides it in the 4G state and
        // shows it in the others.
        Glide.with(getContext()).load(R.drawable
                .reloaderrbg).into(reloadBGImageView);
        AppMethodBeat.o(33242);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gkerror;
    }

    /**
     * Changes only the message; a later setErrorType call replaces it with that type's preset
     * text.
     */
    public void setErrorTip(String errorTip) {
        AppMethodBeat.i(33243);
        tipMsgTextView.setText(errorTip);
        AppMethodBeat.o(33243);
    }

    /**
     * Each state sets both the message and the button label from string resources, and only the 4G
     * state hides the background image.
     */
    private void updateView() {
        AppMethodBeat.i(33244);
        if (errorType == ERROR_TYPE_4G) {
            tipMsgTextView.setText(R.string.errortip_to4g);
            reloadButton.setText(R.string.errorbtn_continue);
            reloadBGImageView.setVisibility(INVISIBLE);
        } else if (errorType == ERROR_TYPE_NONENET) {
            tipMsgTextView.setText(R.string.errortip_nonetwork);
            reloadButton.setText(R.string.errorbtn_refresh);
            reloadBGImageView.setVisibility(VISIBLE);
        } else {
            tipMsgTextView.setText(R.string.checkvideoneterr);
            reloadButton.setText(R.string.netbtn_know);
            reloadBGImageView.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(33244);
    }

    /**
     * The mode is shown through the selected state of the switch button, which initView sets to
     * false at the start.
     */
    public void setFullScreen(boolean fullScreen) {
        AppMethodBeat.i(33245);
        isFullScreen = fullScreen;
        if (fullScreen) {
            switchScreenBtn.setSelected(true);
        } else {
            switchScreenBtn.setSelected(false);
        }
        AppMethodBeat.o(33245);
    }
}
