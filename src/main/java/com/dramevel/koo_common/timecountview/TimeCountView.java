/*
 * Shows an mm:ss countdown that ticks once per second on a Handler. For its last five seconds it
 * turns red and blinks, then it hides itself and calls OnTimeCountListener. setCountTime resets
 * the view, clamps the time and posts tickRunnable. Each run lowers remainingSeconds, updates the
 * text and reposts itself through scheduleNextTick until the count runs out. tickPending lets
 * onAttachedToWindow resume a countdown that onDetachedFromWindow paused, while hide stops it for
 * good.
 */
package com.dramevel.koo_common.timecountview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;

public class TimeCountView extends RelativeLayout {
    /**
     * Bound to the looper of the thread that builds the view, so ticks run on that thread and can
     * update the views directly.
     */
    private Handler handler;
    Runnable tickRunnable;
    private int remainingSeconds;
    private RelativeLayout countDownBox;
    private TextView countDownText;
    private ObjectAnimator blinkAnimator;
    /**
     * True from scheduleNextTick until the runnable starts or hide runs. onDetachedFromWindow
     * leaves it set, so reattaching resumes the count.
     */
    private boolean tickPending;

    public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.myLooper());
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                tickPending = false;
                // The finish branch runs one tick after 00:00 is shown. With 3 seconds the text
                // goes 00:02, 00:01, 00:00, and only the next tick notifies the listener and hides
                // the view.
                if (remainingSeconds <= 0) {
                    handler.removeCallbacks(tickRunnable);
                    if (listener != null) {
                        listener.onCountDownFinished();
                    }
                    cancelBlinkAnimation();
                    setVisibility(View.GONE);
                } else {
                    remainingSeconds--;
                    countDownText.setText(formatTime(remainingSeconds));
                    
                    // 在5秒时开始闪烁
                    if (remainingSeconds == 5) {
                        startBlinkAnimation();
                    }
                    
                    scheduleNextTick();
                }
            }
        };
        initView();
    }
    private void initView() {
        // 加载布局
        inflate(getContext(), R.layout.lm_view_time_count, this);
        // 获取视图引用
        countDownBox = findViewById(R.id.count_down_rl_box);
        countDownText = findViewById(R.id.count_down_tv);
        // 设置初始背景（绿色）
        countDownBox.setBackgroundResource(R.drawable.bg_ronded_countdown_green);
    }
    /**
     * Replaces blinkAnimator with a new endless one-second alpha pulse (1, 0.6, 1) and turns the
     * background red; the red stays until resetView restores green.
     */
    private void startBlinkAnimation() {

        // 创建闪烁动画
        blinkAnimator = ObjectAnimator.ofFloat(countDownBox, "alpha", 1f, 0.6f, 1f);
        blinkAnimator.setDuration(1000);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        countDownBox.setBackgroundResource(R.drawable.bg_ronded_countdown_red);
        blinkAnimator.start();
    }
    private void cancelBlinkAnimation() {

        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }

    }
    /**
     * Times above 3599 start the count from 3599, and the first text still reads 59:59 because
     * formatTime caps 60 minutes or more.
     */
    public void setCountTime(int time) {

        // Zero or negative times are only logged, and any running countdown keeps going.
        if (time <= 0) {
            Log.i("main", "time数值不能小于等于0");
            return;
        }

        // 重置视图状态
        resetView();

        // 最多3599秒
        this.remainingSeconds = time > 3599 ? 3599 : time;

        // 取消可能存在的旧消息
        handler.removeCallbacks(tickRunnable);

        // 初始化显示
        countDownText.setText(formatTime(time));

        // 启动倒计时
        scheduleNextTick();

        // 如果时间少于等于5秒，开始闪烁
        if (time <= 5) {
            startBlinkAnimation();
        }
    }
    /**
     * Undoes what the finish branch and startBlinkAnimation change: the view becomes visible
     * again, the pending tick and blink are dropped, alpha returns to full and the background to
     * green.
     */
    private void resetView() {

        setVisibility(View.VISIBLE);
        handler.removeCallbacks(tickRunnable);
        cancelBlinkAnimation();

        // 重置状态
        countDownBox.setAlpha(1f);
        countDownBox.setBackgroundResource(R.drawable.bg_ronded_countdown_green);

    }
    public void hide() {
        setVisibility(View.GONE);
        handler.removeCallbacks(tickRunnable);
        tickPending = false;
        cancelBlinkAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a countdown cut off by detaching is resumed. The blink is rebuilt from scratch
        // because onDetachedFromWindow cancelled it.
        if (tickPending) {
            handler.removeCallbacks(tickRunnable);
            scheduleNextTick();
            if (remainingSeconds <= 5) {
                cancelBlinkAnimation();
                startBlinkAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        cancelBlinkAnimation();
        super.onDetachedFromWindow();
    }
    public void setRightAligned(boolean aligned) {

        if(aligned){
            alignRight();
        }else {
            alignCenter();
        }

    }

    /**
     * removeRule needs API 17, hence the lint suppression. The opposite rule is removed first
     * because rules stay on the same LayoutParams, and otherwise both alignments would apply.
     */
    @SuppressLint("NewApi")
    private void alignCenter() {

        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) countDownBox.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.rightMargin= DisplayUtils.dpToPx(getContext(),0f);
        params.topMargin= DisplayUtils.dpToPx(getContext(),38f);
        countDownBox.setLayoutParams(params);

    }

    @SuppressLint("NewApi")
    private void alignRight() {

        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) countDownBox.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin= DisplayUtils.dpToPx(getContext(),10f);
        params.topMargin= DisplayUtils.dpToPx(getContext(),40f);
        countDownBox.setLayoutParams(params);

    }

    // 对齐到下一个整秒再触发
    private void scheduleNextTick() {

        long currentTime = SystemClock.uptimeMillis();
        // Rounds up to the next whole second of uptime: 12345 ms gives 13000, and exactly 13000
        // gives 14000. So the first tick after setCountTime can come in well under a second.
        long nextTick = currentTime + (1000 - (currentTime % 1000));
        handler.postAtTime(tickRunnable, nextTick);
        tickPending = true;

    }

    private String formatTime(int seconds) {

        // Example: 125 gives 2 minutes and 125 - 120 = 5, shown as 02:05.
        if (seconds <= 0) {
            return "00:00";
        }

        int minuts = seconds / 60;
        if (minuts >= 60) {
            return "59:59";
        } else {
            int minutsresult = minuts % 60;

            int secendsresult = seconds - minutsresult * 60;

            return padTwoDigits(minutsresult) + ":" + padTwoDigits(secendsresult);
        }
    }

    private String padTwoDigits(int number) {

        // Only 0 to 9 get a leading zero; other numbers are returned as they are.
        return (number >= 0 && number < 10) ? "0" + Integer.toString(number) : "" + number;

    }


    OnTimeCountListener listener;


    public void setOnTimeCountLinstener(OnTimeCountListener listener) {
        this.listener = listener;
    }

    /**
     * 倒计时接口
     */
    public interface OnTimeCountListener{

        public  void onCountDownFinished();
    }
}
