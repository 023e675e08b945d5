/*
 * Stores one call state string and pushes it either to the combined MediaVerStateView or to the
 * separate audio and video views, depending on the mode. It also resizes the small player layout
 * and turns dragging on or off. It runs one reusable 30-second answer countdown, sends its text to
 * all three views and reports the end through StateViewListener.onTimeOut. hangUp cancels the
 * countdown, stores hangup and hides every view.
 */
package com.dramevel.koo_common.lm_stateview;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.dramevel.koo_common.lm_playerlayout.PlayerSmallLayout;

/**
 * 切换过渡界面的管理器
 */

public class CallStateManager {
    //过渡界面
    private PlayerSmallLayout smallLayout;
    private AudioStateView audioView;
    private VideoStateView videoView;
    private MediaVerStateView mediaVerView;
    //是否是音视频模式
    private boolean isMediaVerMode = true;
    //全局监听
    private StateViewListener listener;
    //当前状态
    private String currentState = "hangup";
    //接听的倒计时
    private int countdownSeconds = 31;
    //倒计时类
    private CountDownTimer countDownTimer;


    public CallStateManager(PlayerSmallLayout layout, MediaVerStateView mediaVerView) {
        this.smallLayout = layout;
        // The small layout's state views are cast to their concrete classes, so the layout must
        // hold these types.
        this.audioView = (AudioStateView) layout.getAudioStateView();
        this.videoView = (VideoStateView) layout.getVideoStateView();
        this.mediaVerView = mediaVerView;
    }


    /**
     * 设置过渡界面的显示模式
     */
    public void setMediaVerMode(boolean isMediaVerMode) {
        if (this.isMediaVerMode == isMediaVerMode) {
            return;
        }
        // The flag is updated before setState runs, so the refresh draws in the new mode; the
        // visibility of the other mode's views is then set below.
        this.isMediaVerMode = isMediaVerMode;
        //按新模式刷新当前状态
        setState(currentState);
        //切换视图
        if (this.isMediaVerMode) {
            audioView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            //不是挂断状态时才显示
            if (!currentState.equals("hangup")) {
                // For hangup, MediaVerStateView.setState has already hidden itself in its default
                // branch.
                mediaVerView.setVisibility(View.VISIBLE);
            }
        } else {
            mediaVerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前应该显示的状态
     *
     * @param state
     */
    public void setState(String state) {
        this.currentState = state;
        //设置状态切换小窗口布局修改
        if (smallLayout != null) {
            if (state.equals("video_connecting") || state.equals("video_connected")) {
                smallLayout.collapseStudentLayout();
                //设置窗口是否可拖动
                smallLayout.setTeacherTouchEnabled(true);
                smallLayout.setStudentTouchEnabled(true);
            } else if (state.equals("audio_connected")) {
                smallLayout.expandStudentLayout();
                smallLayout.setTeacherTouchEnabled(true);
            } else {
                smallLayout.collapseStudentLayout();
                //设置窗口是否可拖动
                smallLayout.setTeacherTouchEnabled(false);
                smallLayout.setStudentTouchEnabled(false);
            }
        }
        //开始绘制界面
        if (mediaVerView != null && isMediaVerMode) {
            mediaVerView.setState(state);
        }
        if (audioView != null && !isMediaVerMode) {
            audioView.setState(state);
        }
        if (videoView != null && !isMediaVerMode) {
            videoView.setState(state);
        }
    }

    /**
     * 获取当前状态
     *
     * @return
     */
    public String getState() {
        return currentState;
    }

    /**
     * 设置是否显示倒计时界面
     *
     * @param flag
     */
    public void setCountdownVisibility(int flag) {
        // The audio view has no such method, so its countdown is not affected.
        mediaVerView.setCountdownVisibility(flag);
        videoView.setCountdownVisibility(flag);
    }


    /**
     * 设置全局监听
     *
     * @param l
     */
    public void setOnStateListener(StateViewListener l) {
        listener = l;
        mediaVerView.setOnStateViewListener(l);
        audioView.setOnStateViewListener(l);
        videoView.setOnStateViewListener(l);
    }


    /**
     * 开始倒计时接通
     */
    public void startCountdown() {
        //停止先前的计时器
        cancelCountdown();
        // Every start counts from 30, even though the field begins at 31; the timer object is
        // built once and reused.
        countdownSeconds = 30;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(35 * 1000, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // Post-decrement: the first tick shows 30S and leaves 29. The tick showing 0S
                    // leaves -1, which ends the countdown early, so 31 values are shown within the
                    // 35-second span.
                    String text = (countdownSeconds--) + "S";
                    Log.i("main", "num:" + countdownSeconds);
                    mediaVerView.setCountdownTime(text);
                    audioView.setCountdownTime(text);
                    videoView.setCountdownTime(text);
                    if (countdownSeconds < 0) {
                        // Reports the timeout directly, then cancels so the timer's own onFinish
                        // does not fire later.
                        onFinish();
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Log.i("main", "onFinish");
                    if (listener != null) {
                        listener.onTimeOut();
                    }
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * 挂断，
     */
    public void hangUp() {
        // Cancelling first stops ticks from writing into views that are about to be hidden.
        cancelCountdown();
        setState("hangup");
        audioView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        mediaVerView.setVisibility(View.GONE);
    }


    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
