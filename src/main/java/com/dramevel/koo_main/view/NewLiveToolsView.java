/*
 * A toolbar of five NewLiveToolsClickView buttons inflated from view_new_livetool_list, each wired
 * to one method of OnItemClickListener. Construction runs layoutDefault, then loadTools(true),
 * then initEvent, so the evaluate button starts visible and the lianmai button starts hidden.
 * Callers then change state through the public setters. setChatSelect and setLianmaiSelect turn
 * clicking on or off and swap images. setAVSelect swaps the AV button's image and text.
 * setShowLianMai switches which of the AV and lianmai buttons is shown. Clicks reach the outside
 * only while mOnItemClickListener is non-null.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dramevel.koo_main.R;

public class NewLiveToolsView extends RelativeLayout {

    private NewLiveToolsClickView liveAVBtn;
    private NewLiveToolsClickView liveChatBtn;
    private NewLiveToolsClickView liveEvaluateBtn;
    private NewLiveToolsClickView liveLineBtn;
    private NewLiveToolsClickView liveLianMaiBtn;

    /**
     * Each button callback reads this field at click time, so it may be set before or after
     * construction; if it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public NewLiveToolsView(Context context) {
        super(context);
        init(context);
    }

    public NewLiveToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewLiveToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: the buttons must be found before layoutDefault and initEvent call into
     * them. Neither method checks for null, so every one of the five ids must exist in the layout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_new_livetool_list, this);
        liveLineBtn = (NewLiveToolsClickView) findViewById(R.id.liveLineBtn);
        liveAVBtn = (NewLiveToolsClickView) findViewById(R.id.liveAVBtn);
        liveEvaluateBtn = (NewLiveToolsClickView) findViewById(R.id.liveEvaluateBtn);
        liveChatBtn = (NewLiveToolsClickView) findViewById(R.id.liveChatBtn);
        liveLianMaiBtn = (NewLiveToolsClickView) findViewById(R.id.liveLianMaiBtn);
        layoutDefault();
        loadTools(true);
        initEvent();
    }

    /**
     * Gives each button its starting image and text. Only the chat and lianmai buttons get a
     * visibility here; the others keep whatever the layout gives them until loadTools or
     * setShowLianMai runs.
     */
    private void layoutDefault() {

        liveLineBtn.setViewImage(R.drawable.linebtn);
        liveLineBtn.setViewText(R.string.linebtn);

        liveEvaluateBtn.setViewImage(R.drawable.pingjiabtn);
        liveEvaluateBtn.setViewText(R.string.pingjiabtn);

        liveChatBtn.setViewImage(R.drawable.chatbtn);
        liveChatBtn.setViewText(R.string.chatBtn);

        liveAVBtn.setViewImage(R.drawable.videobtn);
        liveAVBtn.setViewText(R.string.videobtn);

        liveLianMaiBtn.setViewImage(R.drawable.lianmai_blue);
        liveLianMaiBtn.setViewText(R.string.lianmai);


        liveChatBtn.setVisibility(VISIBLE);
        liveLianMaiBtn.setVisibility(GONE);
    }

    /**
     * GONE removes the evaluate button from the layout entirely, so the remaining buttons take up
     * its space; the constructor passes true.
     */
    public void loadTools(boolean teacher) {
        if (teacher) {
            liveEvaluateBtn.setVisibility(VISIBLE);
        } else {
            liveEvaluateBtn.setVisibility(GONE);
        }
    }


    /**
     * Maps each button to exactly one listener method. Every handler checks mOnItemClickListener
     * itself, so no button throws when no listener is set.
     */
    private void initEvent() {
        liveLineBtn.setOnViewClickListener(new NewLiveToolsClickView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClickLineBtn();
                }
            }
        });

        liveAVBtn.setOnViewClickListener(new NewLiveToolsClickView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClickAVBtn();
                }
            }
        });
        liveLianMaiBtn.setOnViewClickListener(new NewLiveToolsClickView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onLianmaiClick();
                }
            }
        });

        liveEvaluateBtn.setOnViewClickListener(new NewLiveToolsClickView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClickEvalute();
                }
            }
        });
        liveChatBtn.setOnViewClickListener(new NewLiveToolsClickView.OnViewClickListener() {
            @Override
            public void onViewClick() {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClickChatBtn();
                }
            }
        });
    }

    /**
     * True enables chat clicks and restores the normal icon; false blocks clicks
     * and shows the enchat icon.
     */
    public void setChatSelect(boolean isCanChat) {
        // Disabling only stops the callback inside NewLiveToolsClickView; the button stays
        // visible, keeps its text, and only its image changes.
        liveChatBtn.setEnableClick(isCanChat);
        if (!isCanChat) {
            liveChatBtn.setViewImage(R.drawable.enchat);
        } else {
            liveChatBtn.setViewImage(R.drawable.chatbtn);
        }
    }

    /**
     * The flag reads inverted: false shows the audiobtn image and text, while true shows videobtn,
     * which is the same state layoutDefault sets.
     */
    public void setAVSelect(boolean isAudio) {
        if (!isAudio) {
            liveAVBtn.setViewImage(R.drawable.audiobtn);
            liveAVBtn.setViewText(R.string.audiobtn);
        }else{
            liveAVBtn.setViewImage(R.drawable.videobtn);
            liveAVBtn.setViewText(R.string.videobtn);
        }
    }
    /**
     * The text resource is the same in both branches. Only the image and the text colour differ,
     * and the colour is parsed from its hex string on each call.
     */
    public void setLianmaiSelect(boolean isCanLianmai) {
        liveLianMaiBtn.setEnableClick(isCanLianmai);
        if (isCanLianmai) {
            liveLianMaiBtn.setViewImage(R.drawable.lianmai_blue);
            liveLianMaiBtn.setViewText(R.string.lianmai);
            liveLianMaiBtn.setViewTextColor(Color.parseColor("#0E0E0E"));
        }else{
            liveLianMaiBtn.setViewImage(R.drawable.lianmai_gray);
            liveLianMaiBtn.setViewText(R.string.lianmai);
            liveLianMaiBtn.setViewTextColor(Color.parseColor("#A4AAB3"));
        }
    }
    /**
     * After this call exactly one of the AV and lianmai buttons is visible. The hidden one is
     * GONE, so the visible one takes its place.
     */
    public void setShowLianMai(boolean isLianmai){
        if(isLianmai){
            liveAVBtn.setVisibility(GONE);
            liveLianMaiBtn.setVisibility(VISIBLE);
        }else{
            liveAVBtn.setVisibility(VISIBLE);
            liveLianMaiBtn.setVisibility(GONE);
        }
    }
    /**
     * One method per toolbar button; each is called only when that button is clicked while click
     * forwarding is enabled for it.
     */
    public interface OnItemClickListener {
        void onClickAVBtn();

        void onClickChatBtn();

        void onClickEvalute();

        void onClickLineBtn();

        void onLianmaiClick();
    }
}
