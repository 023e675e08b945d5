/*
 * Serves as one transition screen for both audio and video calls. setState chooses the text, the
 * audio or video icon and whether the music animation shows for the two connecting and two
 * connected states. It hides the view for any other state. The stored state also decides what a
 * hang-up tap reports to StateViewListener. Unlike the separate audio and video views, it does not
 * hide itself when constructed.
 */
package com.dramevel.koo_common.lm_stateview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

/**
 * 媒体状态切换界面
 * <p>
 */

public class MediaVerStateView extends RelativeLayout {
    //状态图标
    private ImageView stateIcon;
    //动画
    private ImageView musicAnimIcon;
    //倒计时
    private TextView countdownText;
    //状态描述
    private TextView stateText;
    //挂断文本
    private TextView hangupText;
    //全局监听
    private StateViewListener listener;
    //当前状态
    private String state;

    public MediaVerStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaVerStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.lm_view_ver_state, this);
        stateIcon = findViewById(R.id.state_iv);
        musicAnimIcon = findViewById(R.id.state_music_anim_iv);
        stateText = findViewById(R.id.state_tv);
        hangupText = findViewById(R.id.state_tv_hangup);
        // The music animation starts once at inflation; state changes only show or hide the icon.
        countdownText = findViewById(R.id.state_iv_countdown);
        ((AnimationDrawable) musicAnimIcon.getBackground()).start();

        hangupText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    // The tap is ignored when no state has been set yet.
                    if(state == null){
                        return;
                    }

                    // Reports false for either connecting state and true for every other state.
                    if (state.equals("audio_connecting") || state.equals("video_connecting")) {
                        listener.onHongUp(false);
                    } else {
                        //其他状态挂断
                        listener.onHongUp(true);
                    }
                }
            }
        });
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; CallStateManager passes its flag
     * through here.
     */
    protected void setCountdownVisibility(int visible) {
        countdownText.setVisibility(visible);
    }

    /**
     * 设置当前状态
     *
     * @param state
     */
    protected void setState(String state) {
        this.state = state;
        // The view is shown first, and the default branch hides it again for any other state,
        // including hangup.
        setVisibility(VISIBLE);
        switch (state) {
            // The two connecting states share the waiting text and hide the animation; only their
            // icon differs.
            case "audio_connecting":
                stateText.setText("等待老师确认…");
                stateIcon.setImageResource(R.drawable.icon_audio_blue);
                musicAnimIcon.setVisibility(GONE);
                break;
            case "audio_connected":
                stateText.setText("音频互动中");
                stateIcon.setImageResource(R.drawable.icon_audio_blue);
                musicAnimIcon.setVisibility(VISIBLE);
                break;
            case "video_connecting":
                stateText.setText("等待老师确认…");
                stateIcon.setImageResource(R.drawable.icon_video_blue);
                musicAnimIcon.setVisibility(GONE);
                break;
            case "video_connected":
                stateText.setText("视频互动中");
                stateIcon.setImageResource(R.drawable.icon_video_blue);
                musicAnimIcon.setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置倒计时数据
     *
     * @param time
     */
    public void setCountdownTime(String time) {
        countdownText.setText(time);
    }


    /**
     * Replaces the listener used by the hang-up tap; with null, taps do nothing.
     */
    protected void setOnStateViewListener(StateViewListener l) {
        listener = l;
    }

}
