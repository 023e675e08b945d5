/*
 * Shows the video call transition screen. While connecting it shows its text and hides the music
 * animation, and once connected it hides the text and shows the animation. It hides itself for any
 * other state. The stored state decides whether a hang-up tap reports false or true to
 * StateViewListener, and the view starts hidden.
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

public class VideoStateView extends RelativeLayout {

    //连接音乐动画
    private ImageView musicAnimIcon;
    //倒计时
    private TextView countdownText;
    //状态描述
    private TextView contentText;
    //挂断文本
    private TextView hangupText;
    //全局监听
    private StateViewListener listener;
    //当前状态
    private String state;

    public VideoStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        // Stays hidden until setState receives a video state.
        setVisibility(GONE);
    }

    private void initViews() {
        inflate(getContext(), R.layout.lm_view_video_state, this);
        countdownText = findViewById(R.id.state_iv_video_countdown);
        // The animation starts once here; setState only shows or hides the icon.
        musicAnimIcon = findViewById(R.id.state_music_anim_iv);
        ((AnimationDrawable) musicAnimIcon.getBackground()).start();
        contentText = findViewById(R.id.state_tv_video);
        hangupText = findViewById(R.id.state_tv_video_hangup);

        hangupText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports false only while connecting; any other stored state, such as
                    // video_connected, reports true.
                    if (state.equals("video_connecting")) {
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
        // A null state makes this String switch throw NullPointerException.
        switch (state) {
            case "video_connecting":
                setVisibility(VISIBLE);
                contentText.setVisibility(VISIBLE);
                musicAnimIcon.setVisibility(GONE);
                break;
            case "video_connected":
                setVisibility(VISIBLE);
                // When connected, the status text is hidden rather than changed, unlike in the
                // audio view.
                contentText.setVisibility(GONE);
                musicAnimIcon.setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置是否显示倒计时
     *
     * @param visible
     */
    protected void setCountdownVisibility(int visible) {
        // Accepts View.VISIBLE, INVISIBLE or GONE; setState never touches the countdown, so this
        // method alone controls its visibility here.
        countdownText.setVisibility(visible);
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
