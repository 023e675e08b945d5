/*
 * Builds the top bar of a video player view and passes its button and settings events to one
 * OnVodToolBarLinstener. initView binds every child view from view_topbar_vod, applies cutStyle
 * through setStyle and then wires the handlers in initEvent, so the setters that touch views need
 * it to have run first. setStyle switches between a light bar and a dark bar, and isSupportEvalute
 * decides whether the light bar shows the rating button. Each public method and handler is wrapped
 * in paired AppMethodBeat.i/o calls, each pair using its own numeric id.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.SettingView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class VodTopBar extends BaseLayout {
    private ImageView mLeftButton;
    private TextView mTitleView;
    private SettingView mSettingsButton;
    private ImageView mTopFullScreenButton;
    private ImageView mPingJiaView;
    /**
     * May stay null; every handler checks for null, so events that arrive before a listener is set
     * are dropped.
     */
    private OnVodToolBarLinstener mVodToolBarLinstener;
    private AppCompatImageView setImageView;
    private RelativeLayout mTopBarContainerView;
    /**
     * 白色头部
     */
    public static final int STYLE_WHITE = 1;
    /**
     * 黑色头部
     */
    public static final int STYLE_BLACK = 2;

    /**
     * Only initView reads this, so assigning it after the views are bound changes nothing; call
     * setStyle to restyle. setStyle itself never updates it.
     */
    public int cutStyle = STYLE_WHITE;

    /**
     * Read by setStyle(STYLE_WHITE) to choose between showing and hiding the rating button; the
     * dark style hides it whatever this holds.
     */
    private boolean isSupportEvalute = true;
    /**
     * Shown only in the dark style and hidden in the light one.
     */
    private RelativeLayout top_height_ly;

    public VodTopBar(Context context) {
        super(context);
    }

    public VodTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public VodTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVodToolBarLinstener(OnVodToolBarLinstener vodToolBarLinstener) {
        this.mVodToolBarLinstener = vodToolBarLinstener;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(33644);
        // Each cast must match the view type in the layout, or a ClassCastException is thrown
        // here.
        mPingJiaView = (ImageView) bindViewId(R.id.pingjia_rl);
        mTitleView = (TextView) bindViewId(R.id.title_tv);
        mLeftButton = (ImageView) bindViewId(R.id.topBar_left_btn);
        mTopBarContainerView = (RelativeLayout) bindViewId(R.id.topBarVodContainer_rl);
        mSettingsButton = (SettingView) bindViewId(R.id.setting_view);
        mSettingsButton.applyTheme(true, false);
        mTopFullScreenButton = (ImageView) bindViewId(R.id.top_full_screen_btn);
        top_height_ly = (RelativeLayout) bindViewId(R.id.top_height_ly);
        setImageView = (AppCompatImageView) bindViewId(R.id.iv_topsettings);
        // All views must be bound before this, because setStyle touches each of them; listeners
        // are attached only afterwards.
        setStyle(cutStyle);
        initEvent();
        AppMethodBeat.o(33644);
    }

    @Override
    protected void initData() {
    }

    /**
     * Each handler forwards exactly one event to the listener; the settings view reports its
     * background toggle, small-window toggle and click through its own callback types.
     */
    private void initEvent() {
        AppMethodBeat.i(33645);
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(33638);
                // Hands the click to the GrowingIO VdsAgent hook before it is forwarded.
                VdsAgent.onClick(this, view);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onLeftBtnClick();
                }
                AppMethodBeat.o(33638);
            }
        });
        mPingJiaView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(33639);
                VdsAgent.onClick(this, view);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onPingJiaClick();
                }
                AppMethodBeat.o(33639);
            }
        });

        mSettingsButton.setIsBackgroundCheckListener(new SettingView.CheckListener() {
            @Override
            public void isChecked(boolean isChecked) {
                AppMethodBeat.i(33640);
                if (mVodToolBarLinstener != null) {
                    // The checked state is passed through unchanged as the background-play flag.
                    mVodToolBarLinstener.onIsBackPlay(isChecked);
                }
                AppMethodBeat.o(33640);
            }
        });

        mSettingsButton.setIsShowlittleWindowListener(new SettingView.WindowListener() {
            @Override
            public void isShowLWindow(boolean isShow) {
                AppMethodBeat.i(33641);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onIsShowMinView(isShow);
                }
                AppMethodBeat.o(33641);
            }
        });

        mTopFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33642);
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onFullScreenClick();
                }
                AppMethodBeat.o(33642);
            }
        });

        mSettingsButton.setOnSettingViewListener(new SettingView.ClickListener() {
            @Override
            public void onClick() {
                AppMethodBeat.i(33643);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onClick();
                }
                AppMethodBeat.o(33643);
            }
        });

        AppMethodBeat.o(33645);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_vod;
    }


    /**
     * @param style STYLE_WHITE 白色头部；其它值为黑色头部
     */
    public void setStyle(final int style) {
        AppMethodBeat.i(33646);
        if (style == STYLE_WHITE) {
            mTopBarContainerView.setBackgroundResource(R.drawable.playcontrol_white_bg);
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black));
            // Uses the flag from the most recent setSupportEvalute call, so that call has to come
            // before this one to take effect.
            if (isSupportEvalute) {
                mPingJiaView.setVisibility(VISIBLE);
            } else {
                mPingJiaView.setVisibility(GONE);
            }
            mTopFullScreenButton.setVisibility(VISIBLE);
            mLeftButton.setSelected(false);
            // Both branches close any open settings dialog before re-theming the settings view.
            mSettingsButton.dismissDialog();
            mSettingsButton.applyTheme(true, false);

            top_height_ly.setVisibility(View.GONE);
        } else {
            mSettingsButton.dismissDialog();
            mSettingsButton.applyTheme(false, true);
            mTopBarContainerView.setBackgroundResource(R.drawable.comm_livetopbar_bg);
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.white));
            mPingJiaView.setVisibility(GONE);
            mTopFullScreenButton.setVisibility(GONE);
            mLeftButton.setSelected(true);
            top_height_ly.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(33646);
    }

    public void setTitle(String title) {
        AppMethodBeat.i(33647);
        mTitleView.setText(title);
        AppMethodBeat.o(33647);
    }


    /**
     * 模拟点击设置按钮
     */
    public void performClickSettingBtn() {
        AppMethodBeat.i(33648);
        // Triggers the settings view's click handling as if the user had tapped it.
        mSettingsButton.performClick();
        AppMethodBeat.o(33648);
    }

    public void setIsBackPlayBack(boolean isBackPlay) {
        AppMethodBeat.i(33649);
        this.mSettingsButton.setIsInBack(isBackPlay);
        AppMethodBeat.o(33649);
    }


    public void setWindowStatus(boolean isWindowOn) {
        AppMethodBeat.i(33650);
        mSettingsButton.setWindowStatus(isWindowOn);
        AppMethodBeat.o(33650);
    }

    public void setSupportEvalute(boolean isSupport) {
        AppMethodBeat.i(33651);
        // Turning support off hides the button at once; turning it on shows nothing until the next
        // setStyle(STYLE_WHITE).
        if (!isSupport) {
            mPingJiaView.setVisibility(GONE);
        }
        this.isSupportEvalute = isSupport;
        AppMethodBeat.o(33651);
    }

    public void hidenSettingDialog() {
        AppMethodBeat.i(33652);
        // The null check lets this run before initView has bound the settings view.
        if (mSettingsButton != null) {
            mSettingsButton.dismissDialog();
        }
        AppMethodBeat.o(33652);
    }

    public void hiddenView() {
        AppMethodBeat.i(33653);
        // INVISIBLE keeps the space of these three views in the layout; the back, rating and
        // full-screen buttons are left as they are.
        mSettingsButton.setVisibility(INVISIBLE);
        mTitleView.setVisibility(INVISIBLE);
        setImageView.setVisibility(INVISIBLE);
        AppMethodBeat.o(33653);
    }

    public void showView() {
        AppMethodBeat.i(33654);
        mSettingsButton.setVisibility(VISIBLE);
        mTitleView.setVisibility(VISIBLE);
        setImageView.setVisibility(VISIBLE);
        AppMethodBeat.o(33654);
    }

    /**
     * Moves the title between the left edge (full screen) and the center by swapping its
     * RelativeLayout rules.
     */
    public void setFullScreen(boolean fullScreen) {
        AppMethodBeat.i(33655);
        if (fullScreen) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            // removeRule exists only from API 17; on older versions the earlier rule is left in
            // place next to the newly added one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mTitleView.setLayoutParams(mLayoutParams);

        } else {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTitleView.setLayoutParams(mLayoutParams);
        }
        AppMethodBeat.o(33655);
    }


    /**
     * Callbacks for the top bar; each one runs on the click path of its view.
     */
    public interface OnVodToolBarLinstener {

        /**
         * 开启后台
         */
        void onIsBackPlay(boolean isStartBackgroup);

        /**
         * 返回按钮
         */
        void onLeftBtnClick();

        /**
         * 评价
         */
        void onPingJiaClick();

        /**
         * 全屏
         */
        void onFullScreenClick();

        /**
         * 小窗播放
         */
        void onIsShowMinView(boolean isShow);

        /**
         * Fired when the settings view reports a plain click.
         */
        void onClick();
    }
}
