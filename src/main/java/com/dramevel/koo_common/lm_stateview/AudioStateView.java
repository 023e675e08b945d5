/*
 * Shows the audio call transition screen. While connecting it shows a waiting text with a
 * countdown, and once connected it shows an animated icon. It hides itself for any other state.
 * The last state given to setState decides whether a hang-up tap reports false or true to the
 * StateViewListener. It starts hidden, and CallStateManager drives it through setState and
 * setOnStateViewListener.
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
 * 过渡状态界面
 * <p>
 */

public class AudioStateView extends RelativeLayout {

    private ImageView stateIcon;
    //连接音乐动画
    private ImageView musicAnimIcon;
    //状态描述
    private TextView contentText;
    //挂断文本
    private TextView hangupText;
    //倒计时
    private TextView countdownText;
    //全局监听
    private StateViewListener listener;
    //当前状态
    private String state;

    public AudioStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        // Stays hidden until setState receives an audio state.
        setVisibility(GONE);
    }

    private void initViews() {
        inflate(getContext(), R.layout.lm_view_audio_state, this);
        countdownText = findViewById(R.id.state_full_iv_countdown);
        contentText = findViewById(R.id.state_full_tv_content);
        hangupText = findViewById(R.id.state_full_tv_hangup);
        musicAnimIcon = findViewById(R.id.state_music_anim_iv);
        // The music animation is started once during inflation; setState only shows or hides the
        // icon and does not restart it.
        stateIcon = findViewById(R.id.state_iv);
        ((AnimationDrawable) musicAnimIcon.getBackground()).start();

        hangupText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports onHongUp(false) while still connecting, and true for any other
                    // stored state, such as audio_connected.
                    if (state.equals("audio_connecting")) {
                        listener.onHongUp(false);
                    } else {
                        listener.onHongUp(true);
                    }
                }
            }
        });
    }

    /**
     * 设置当前状态
     *
     * @param state
     */
    protected void setState(String state) {
        this.state = state;
        // A switch on a String throws NullPointerException for null, so state must not be null.
        switch (state) {
            case "audio_connecting":
                setVisibility(VISIBLE);
                contentText.setText("等待老师确认…");
                countdownText.setVisibility(VISIBLE);
                musicAnimIcon.setVisibility(GONE);
                break;
            case "audio_connected":
                setVisibility(VISIBLE);
                contentText.setText("音频互动中");
                // INVISIBLE rather than GONE keeps the countdown's space, so the layout does not
                // shift once the call connects.
                countdownText.setVisibility(INVISIBLE);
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


    protected void setOnStateViewListener(StateViewListener l) {
        listener = l;
    }

}
