/*
 * Displays one of three error states over the player (no network, a prompt on switching to mobile
 * data, a video network error) and routes button taps to an ErrorViewListener. setErrorType stores
 * the type and redraws the text, button label and background, and the reload button's click
 * handler reads the same errorType to pick a callback. So the label and the action always come
 * from one shared value. Until setErrorType is called, the texts are whatever the layout defines,
 * because initView never calls updateErrorView.
 */
package com.dramevel.koo_common.sl_errorview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.base.BaseLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SLErrorView extends BaseLayout {

    private ImageView reloadBackground;
    private AppCompatButton reloadButton;
    private AppCompatButton switchScreenButton;
    private AppCompatTextView messageText;
    private ImageView backButton;
    /**
     * Starts at 0, the no-network case, so a tap before any setErrorType call goes to
     * onReloadBtnClick.
     */
    private int errorType = 0;
    /**
     * May stay null, and every click handler then does nothing.
     */
    private ErrorViewListener listener;
    /**
     * Only written by setFullScreen; the visible effect is the switch button's selected state.
     */
    private boolean fullScreen = false;


    public SLErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SLErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // errorType = 0：无网络（断网），显示刷新按钮
    // errorType = 1：手机切换至移动网络的提示语，显示继续播放按钮
    // 其他：视频网络出错的提示语
    public void setErrorType(int tType) {
        AppMethodBeat.i(39943);
        this.errorType = tType;
        updateErrorView();
        AppMethodBeat.o(39943);
    }

    public void setOnReloadViewListener(ErrorViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(39944);
        // The switch button starts hidden and selected, which matches the non-full-screen state
        // that setFullScreen(false) also produces.
        switchScreenButton = (AppCompatButton) findView(R.id.sl_switchscreenbtn);
        switchScreenButton.setVisibility(View.GONE);
        switchScreenButton.setSelected(true);
        messageText = (AppCompatTextView) findView(R.id.sl_tv_msg);
        reloadButton = (AppCompatButton) findView(R.id.sl_reload_btn);
        reloadBackground = (ImageView) findView(R.id.sl_iv_reload_bg);
        backButton = (ImageView) findView(R.id.sl_iv_back_btn);
        // The reload button serves all three states. Its callback is chosen at tap time from
        // errorType: 1 goes to onContinuePlayClick, 0 to onReloadBtnClick, anything else to
        // onVideoNetBtnClick.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39940);
                // Reports the tap to the analytics click hook before the listener runs.
                VdsAgent.onClick(this, view);
                if (null != listener) {
                    if (errorType == 1) {
                        listener.onContinuePlayClick();
                    } else {
                        if (errorType == 0) {
                            listener.onReloadBtnClick();
                        } else {
                            listener.onVideoNetBtnClick();
                        }
                    }
                }
                AppMethodBeat.o(39940);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39941);
                VdsAgent.onClick(this, view);
                if (null != listener) {
                    listener.onBackBtn();
                }
                AppMethodBeat.o(39941);
            }
        });

        switchScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39942);
                VdsAgent.onClick(this, view);
                if (null != listener) {
                    listener.onSwitchFullScreen();
                }
                AppMethodBeat.o(39942);
            }
        });
        // Sets the no-network image once. updateErrorView only toggles its visibility, leaving it
        // visible just for type 0.
        reloadBackground.setBackgroundResource(R.drawable.bg_nonetwork);
        AppMethodBeat.o(39944);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_view_gkerror;
    }

    /**
     * Overrides only the message text. A later setErrorType call replaces it with that type's
     * fixed string, so call this after setting the type.
     */
    public void setErrorTip(String tipStr) {
        AppMethodBeat.i(39945);
        messageText.setText(tipStr);
        AppMethodBeat.o(39945);
    }

    private void updateErrorView() {
        AppMethodBeat.i(39946);
        // The mobile-data case hides the background image but keeps it in the layout (INVISIBLE,
        // not GONE), so the text and button do not shift.
        if (errorType == 1) {
            //移动网络播放提示
            messageText.setText( R.string.sl_errortip_to4g );
            reloadButton.setText( R.string.sl_errorbtn_continue);
            reloadBackground.setVisibility(View.INVISIBLE);
        } else {
            //无网络或断网
            if (errorType == 0) {
                messageText.setText( R.string.sl_errortip_nonetwork);
                reloadButton.setText( R.string.sl_errorbtn_refresh);
                reloadBackground.setVisibility(View.VISIBLE);
            } else {
                messageText.setText( R.string.sl_checkvideoneterr );
                reloadButton.setText( R.string.sl_netbtn_know);
                reloadBackground.setVisibility(View.INVISIBLE);
            }

        }
        AppMethodBeat.o(39946);
    }

    public void setFullScreen(boolean fullscreen) {
        AppMethodBeat.i(39947);
        fullScreen = fullscreen;
        // The selected state is the inverse of the flag: full screen leaves the button unselected,
        // and windowed leaves it selected.
        if (fullscreen) {
            switchScreenButton.setSelected(false);
        } else {
            switchScreenButton.setSelected(true);
        }
        AppMethodBeat.o(39947);
    }

    /**
     * Each method runs on a tap and only when a listener is set. Exactly one of the first four
     * reload-related methods fires per reload-button tap, depending on errorType.
     */
    public interface ErrorViewListener {
        /**
         * 重新加载
         */
        void onReloadBtnClick();

        /**
         * 切换播放器全屏
         */
        void onSwitchFullScreen();

        /**
         * 视频网络出错时的按钮点击
         */
        void onVideoNetBtnClick();

        /**
         * 移动网络下继续播放
         */
        void onContinuePlayClick();

        /**
         * 处理返回事件回调
         */
        void onBackBtn();

    }
}
