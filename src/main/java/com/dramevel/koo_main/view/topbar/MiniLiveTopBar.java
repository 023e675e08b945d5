/*
 * Compact live top bar with the same back, danmu and full-screen buttons and title, plus a
 * picture-settings icon. Clicks are forwarded to this class's own OnLiveTopBarListener, which
 * differs from LiveTopBar's because it adds onSetClick. The danmu button flips a local flag and
 * shows it as its selected state. The bar consumes touches on its own background so they do not
 * reach views behind it.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MiniLiveTopBar extends BaseLayout {

    private ImageButton mLeftButton;
    private ImageButton mDanMuButton;
    private ImageButton mFullScreenButton;
    private TextView mTitleTextView;

    /**
     * Settings icon; tapping it calls the listener's onSetClick.
     */
    private AppCompatImageView ivTopsettings;


    private OnLiveTopBarListener mOnLiveTopBarListener;
    /**
     * Starts off and changes only when the danmu button is clicked while a listener is set.
     */
    private boolean isDanmuOpen = false;

    public void setOnLiveTopBarListener(OnLiveTopBarListener onLiveTopBarListener) {
        mOnLiveTopBarListener = onLiveTopBarListener;
    }

    public MiniLiveTopBar(Context context) {
        super(context);
    }

    public MiniLiveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniLiveTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(33634);
        mLeftButton = bindViewId(R.id.topBar_left_btn);
        mDanMuButton = bindViewId(R.id.danmuSelect_btn);
        mFullScreenButton = bindViewId(R.id.fullScreen_btn);
        mTitleTextView = bindViewId(R.id.title_tv);
        ivTopsettings = bindViewId(R.id.iv_topsettings);

        initEvent();
        AppMethodBeat.o(33634);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_minilive;
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        AppMethodBeat.i(33635);

        // Returning true consumes touches that reach the bar itself, such as a tap on an empty
        // part of it, so they do not fall through to views behind. The child buttons still get
        // their clicks, because children are offered the event before this listener.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33630);
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onLeftClick();
                }
                AppMethodBeat.o(33630);
            }
        });
        mDanMuButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33631);
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    // Same toggle as the full-size bar: from false, a click sends true and selects
                    // the button. With no listener nothing changes.
                    isDanmuOpen = !isDanmuOpen;
                    mOnLiveTopBarListener.onDanMuClick(isDanmuOpen);
                    mDanMuButton.setSelected(isDanmuOpen);
                }
                AppMethodBeat.o(33631);
            }
        });
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33632);
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onFullScreenClick();
                }
                AppMethodBeat.o(33632);
            }
        });

        //画面设置
        ivTopsettings.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(33633);
                VdsAgent.onClick(this, view);
                if (mOnLiveTopBarListener != null) {
                    // Any listener has to implement onSetClick; when none is set, the tap is
                    // ignored.
                    mOnLiveTopBarListener.onSetClick();
                }
                AppMethodBeat.o(33633);
            }
        });
        AppMethodBeat.o(33635);
    }

    /**
     * 由外部控制是否显示全屏按钮
     *
     * @param isShow true 显示，false 不显示
     */

    public void showFullScreen(boolean isShow) {
        AppMethodBeat.i(33636);
        if (isShow) {
            // INVISIBLE keeps the button's space in the bar, so the title and the other buttons do
            // not move.
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            mFullScreenButton.setVisibility(INVISIBLE);
        }
        AppMethodBeat.o(33636);
    }

    public void showDanMu(boolean isShow) {
    }

    public void updateView(boolean isFullScreen) {


    }

    public void setTitle(String title) {
        AppMethodBeat.i(33637);
        mTitleTextView.setText(title);
        AppMethodBeat.o(33637);
    }

    public interface OnLiveTopBarListener {
        void onLeftClick();

        /**
         * isOpen is the new state after the toggle.
         */
        public void onDanMuClick(boolean isOpen);

        void onFullScreenClick();

        /**
         * Called when the settings icon is tapped.
         */
        void onSetClick();

    }
}
