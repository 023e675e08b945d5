/*
 * Counts down to a live start in HH:MM:SS, one second at a time, and hides the view at zero.
 * startCountdown sets remainingSeconds, draws it at once and schedules tickTask on the view's
 * Handler. Each run lowers the counter, redraws dateText through formatTime and schedules the next
 * run. Any request to become visible schedules hideTask five seconds later, and setContentText
 * stops both tasks and shows plain text instead of the timer.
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

public class SaleCountDownView extends RelativeLayout {

    private Context context;
    private TextView dateText;
    private TextView contentText;
    /**
     * Constructed without a Looper argument, so it belongs to the constructing thread, and
     * tickTask and hideTask execute there.
     */
    private Handler handler;
    /**
     * Set once per startCountdown, then lowered by one each second by tickTask.
     */
    private int remainingSeconds;

    public SaleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        this.context = context;
        initView();
    }

    public SaleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        this.context = context;
        initView();
    }

    private void initView() {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.view_sale_contdown, this);
            contentText = findViewById(R.id.contentText);
            dateText = findViewById(R.id.dateText);
    }

    /**
     * Turning the timer on also resets contentText to the fixed caption, replacing text set
     * earlier by setContentText.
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
     * Cancelling both tasks freezes a running countdown and stops a scheduled auto-hide.
     */
    public void setContentText(String content) {
        contentText.setText(content);
        setDateVisible(false);
        handler.removeCallbacks(tickTask);
        handler.removeCallbacks(hideTask);
    }

    /**
     * Only tickTask is cancelled, so an auto-hide scheduled earlier still fires. The first
     * decrement comes one second after the immediate redraw: 90 shows 00:01:30, then 00:01:29.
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
     * Each VISIBLE request replaces a pending hideTask with a fresh five-second delay; other
     * values leave a pending hideTask scheduled.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dateText.getVisibility() == VISIBLE && remainingSeconds > 0) {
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
     * 秒改为时间日期
     */
    private String formatTime(int seconds) {
        // Non-positive seconds give 00:00:00, and 360000 s or more give the cap 99:59:59.
        if (seconds <= 0) {
            return "00:00:00";
        }
        int minutes = seconds / 60;
        int hours = minutes / 60;
        if (hours > 99)
            return "99:59:59";
        minutes = minutes % 60;
        // Example: 7384 s gives minutes 123 and hours 2, then minutes 3 and seconds 7384 − 7200 −
        // 180 = 4, so the result is 02:03:04.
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
     * Adds a leading zero only for 0–9 (5 → 05); larger and negative values pass through
     * unchanged, so 12 stays 12.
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
     * Keeps itself running by posting itself again at the end of each run.
     */
    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // At zero the last redraw already showed 00:00:00. Removing hideTask keeps a pending
            // auto-hide from firing after the view is hidden here.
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

    /**
     * Hides the view through the overridden setVisibility, whose GONE path schedules nothing new.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

}
