/*
 * Top bar for a live player, with a back button, a danmu toggle, a full-screen button and a title.
 * Each button click is passed to the registered OnLiveTopBarListener. The danmu button also keeps
 * its own on/off flag and shows it through its selected state. updateView switches between the two
 * layouts: it swaps which of the danmu and full-screen buttons is visible and moves the title
 * between left-aligned and centred. showFullScreen and showDanMu set the two buttons' visibility
 * one at a time. Every public method except the listener setter touches views bound in initView.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LiveTopBar extends BaseLayout {

    private ImageButton mLeftButton;
    private ImageButton mDanMuButton;
    private ImageButton mFullScreenButton;
    private TextView mTitleTextView;

    private OnLiveTopBarListener mOnLiveTopBarListener;
    /**
     * Tracks the danmu state on its own; it starts off and changes only on clicks, so updateView
     * and showDanMu never reset it.
     */
    private boolean isDanmuOpen = false;

    public void setOnLiveTopBarListener(OnLiveTopBarListener onLiveTopBarListener) {
        mOnLiveTopBarListener = onLiveTopBarListener;
    }

    public LiveTopBar(Context context) {
        super(context);
    }

    public LiveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(33624);
        mLeftButton = bindViewId(R.id.topBar_left_btn);
        mDanMuButton = bindViewId(R.id.danmuSelect_btn);
        mFullScreenButton = bindViewId(R.id.fullScreen_btn);
        mTitleTextView = bindViewId(R.id.title_tv);

        initEvent();
        AppMethodBeat.o(33624);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_live;
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        AppMethodBeat.i(33625);
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33621);
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onLeftClick();
                }
                AppMethodBeat.o(33621);
            }
        });
        mDanMuButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33622);
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    // The flag flips only when a listener exists, so without one the button stays
                    // as it is. From false, one click sends true and selects the button, and the
                    // next click sends false and deselects it.
                    isDanmuOpen = !isDanmuOpen;
                    mOnLiveTopBarListener.onDanMuClick(isDanmuOpen);
                    mDanMuButton.setSelected(isDanmuOpen);
                }
                AppMethodBeat.o(33622);
            }
        });
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33623);
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onFullScreenClick();
                }
                AppMethodBeat.o(33623);
            }
        });
        AppMethodBeat.o(33625);
    }

    /**
     * 由外部控制是否显示全屏按钮
     *
     * @param isShow true 显示，false 不显示
     */

    public void showFullScreen(boolean isShow) {
        AppMethodBeat.i(33626);
        if (isShow) {
            // INVISIBLE rather than GONE keeps the button's space, so the other views in the bar
            // do not shift.
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            mFullScreenButton.setVisibility(INVISIBLE);
        }
        AppMethodBeat.o(33626);
    }

    public void showDanMu(boolean isShow) {
        AppMethodBeat.i(33627);
        if (isShow) {
            mDanMuButton.setVisibility(VISIBLE);
        } else {
            mDanMuButton.setVisibility(INVISIBLE);
        }
        AppMethodBeat.o(33627);
    }

    public void updateView(boolean isFullScreen) {
        AppMethodBeat.i(33628);
        if (isFullScreen) {
            /**
             * 当前是全屏
             */
            mFullScreenButton.setVisibility(VISIBLE);
            mDanMuButton.setVisibility(INVISIBLE);
            // The cast requires the title's parent to be a RelativeLayout; params of any other
            // type throw ClassCastException.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mTitleTextView.getLayoutParams();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // removeRule exists only from API 17, so on older versions the earlier alignment
                // rule stays set next to the one added below.
                rl.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Setting the params again makes the view request a new layout, so the changed rule
            // takes effect.
            mTitleTextView.setLayoutParams(rl);
        } else {
            /**
             * 当前不是全屏
             */
            mFullScreenButton.setVisibility(View.INVISIBLE);
            mDanMuButton.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mTitleTextView.getLayoutParams();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The same API 17 check as in the full-screen branch applies here, with the
                // centring rule being removed.
                rl.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mTitleTextView.setLayoutParams(rl);
            mDanMuButton.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(33628);
    }

    public void setTitle(String title) {
        AppMethodBeat.i(33629);
        mTitleTextView.setText(title);
        AppMethodBeat.o(33629);
    }

    public interface OnLiveTopBarListener {
        void onLeftClick();

        /**
         * isOpen is the state after the toggle, not before it.
         */
        public void onDanMuClick(boolean isOpen);

        void onFullScreenClick();

    }
}
