/*
 * Shows a countdown to a live start as HH:MM:SS that ticks once per second and hides the view at
 * zero. startCountdown loads remainingSeconds, draws it immediately and posts tickTask on a
 * Handler. Each run of tickTask decrements the counter, redraws dateText through formatTime and
 * reposts itself. Becoming visible separately posts hideTask, which hides the view five seconds
 * later. setContentText cancels both tasks and swaps the timer for plain text.
 */
package com.dramevel.koo_common.countdownview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class CountDownView extends RelativeLayout {

    private Context context;
    private TextView dateText;
    private TextView contentText;
    /**
     * Created without a Looper argument, so it posts to the constructing thread's Looper, and both
     * Runnables run there.
     */
    private Handler handler;
    /**
     * Seconds left: set by startCountdown and decremented once per tick by tickTask.
     */
    private int remainingSeconds;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        this.context = context;
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_contdown, this);
        contentText = (TextView) findViewById(R.id.contentText);
        dateText = (TextView) findViewById(R.id.dateText);
    }

    /**
     * Showing the timer also overwrites contentText with the fixed caption, replacing any text
     * from setContentText.
     */
    private void setDateVisible(boolean visible) {
        if (visible) {
            dateText.setVisibility(VISIBLE);
            contentText.setText("距直播开始");
        } else {
            dateText.setVisibility(GONE);
        }
    }

    /**
     * Removing both tasks freezes a running countdown and cancels a pending five-second auto-hide.
     */
    public void setContentText(String content) {
        contentText.setText(content);
        setDateVisible(false);
        handler.removeCallbacks(tickTask);
        handler.removeCallbacks(hideTask);
    }

    /**
     * Only tickTask is removed first, so two tick chains never run together, while a hideTask
     * already pending still fires. Example: 5 shows 00:00:05 at once, then 00:00:04 one second
     * later.
     */
    public void startCountdown(int remainSeconds) {
        this.remainingSeconds = remainSeconds;
        // 先停止之前的倒计时
        setDateVisible(true);
        handler.removeCallbacks(tickTask);
        dateText.setText(formatTime(remainSeconds));
        // 启动倒计时
        handler.postDelayed(tickTask, 1000);
    }

    /**
     * Every VISIBLE request restarts a five-second hide timer, even while a countdown runs; GONE
     * or INVISIBLE leave any pending hideTask in place.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // 设置定时任务，5秒后隐藏View
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 5000);
        }
        // 调用父类方法实现View的可见性变化
        super.setVisibility(visibility);
    }


    /**
     * 秒改为时间日期
     */
    private String formatTime(int seconds) {
        // Zero or negative input renders as all zeros, and 360000 s or more (100 hours and up) is
        // capped at 99:59:59.
        if (seconds <= 0) {
            return "00:00:00";
        }
        int minutes = seconds / 60;
        int hours = minutes / 60;
        if (hours > 99)
            return "99:59:59";
        minutes = minutes % 60;
        // Example: 3725 s gives minutes 62 and hours 1, then minutes 2 and seconds 3725 − 3600 −
        // 120 = 5, so the result is 01:02:05.
        seconds = seconds - hours * 3600 - minutes * 60;
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(padTwoDigits(hours))
                .append(":")
                .append(padTwoDigits(minutes))
                .append(":")
                .append(padTwoDigits(seconds));
        return timeBuilder.toString();
    }

    /**
     * Left-pads 0–9 with a zero (7 → 07); other values, including negative and three-digit ones,
     * are appended unchanged.
     */
    public static String padTwoDigits(int value) {
        StringBuilder temp = new StringBuilder();
        if (value >= 0 && value < 10) {
            temp.append("0").append(Integer.toString(value));
        } else {
            temp.append(value);
        }
        return temp.toString();
    }

    /**
     * Each run posts the next one a second later, so this is a one-second tick that continues
     * until it reaches zero or is removed.
     */
    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // The previous redraw already showed 00:00:00. Removing hideTask keeps a pending
            // auto-hide from firing after the view has been hidden here.
            if (remainingSeconds <= 0) {
                handler.removeCallbacks(tickTask);
                handler.removeCallbacks(hideTask);
                setVisibility(View.GONE);
                return;
            }

            remainingSeconds--;
            // 更新显示
            dateText.setText(formatTime(remainingSeconds));

            // 递归调用
            handler.postDelayed(tickTask, 1000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (remainingSeconds > 0 && dateText.getVisibility() == VISIBLE) {
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickTask);
        super.onDetachedFromWindow();
    }

    /**
     * Posted by setVisibility(VISIBLE); its GONE call through the override schedules nothing new.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

}
