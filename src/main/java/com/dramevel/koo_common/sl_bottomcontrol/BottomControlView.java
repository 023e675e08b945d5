/*
 * A bottom player control bar that inflates two variants, full-screen and vertical, and shows one
 * of them at a time through switchLayout. Every update to time, progress, buffer, speed text and
 * play icon is applied to both variants, so switching layouts keeps the displayed state. Clicks
 * and seek bar events are forwarded to one BottomControlCallback. While masked, button clicks are
 * dropped and the mask is passed to both seek bars. The play button only reports an intent from
 * the cached playing state, so the owner must call setPlay once the player actually changes state.
 */
package com.dramevel.koo_common.sl_bottomcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_bottomcontrol.callback.BottomControlCallback;
import com.dramevel.koo_common.util.DisplayUtils;

/**
 * 底部控制条
 */
public class BottomControlView extends RelativeLayout implements View.OnClickListener {

    /**
     * May be null. Every forwarding path checks for null before calling it.
     */
    BottomControlCallback listener;

    public void setOnPlayBackControllerListener(BottomControlCallback callback) {
        this.listener = callback;
    }

    // 进度条及控制视图
    private KooSeekBar fullSeekBar, verticalSeekBar;
    private View fullControlView, verticalControlView;
    private ImageView fullPlayControl, verticalPlayControl;
    private TextView fullSpeedText, verticalSpeedText;
    private ImageView verticalEnlargeIcon; // 放大键
    private ImageView commentIcon; // 点评
    private ImageView backFiveSecondIcon; // 退5秒
    private ImageView narrowIcon; // 缩小
    /**
     * Starts at 0 and becomes 1.0 only inside setSpeedName. setSpeedValue compares against it
     * while initialSpeedPending is true.
     */
    private float speedValue; // 缓存的播放速度

    private boolean playing = false; // 记录暂停和播放状态
    private boolean masking = false; // 记录是否屏蔽播放控制按钮
    public boolean initialSpeedPending = true; // 是否忽略首次设置的初始倍速

    public BottomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomControlView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // findViews searches inside the views that addChildViews creates, so this order is
        // required.
        addChildViews();
        findViews();
    }

    /**
     * 添加子view
     */
    private void addChildViews() {
        // Inflated without a root and added afterwards, so each variant gets RelativeLayout's
        // default wrap-content params rather than the params declared on its XML root.
        verticalControlView = inflate(getContext(), R.layout.view_bottom_control_vertical, null);
        fullControlView = inflate(getContext(), R.layout.view_bottom_control_full, null);
        // 添加全屏和竖屏视图，默认隐藏全屏视图
        addView(fullControlView);
        addView(verticalControlView);
        fullControlView.setVisibility(View.GONE);
    }

    private void findViews() {
        // Both layouts reuse the same ids, so each lookup is scoped to its own inflated view.
        // Calling findViewById on this would return the first match it finds.
        fullSeekBar = fullControlView.findViewById(R.id.player_seekbar);
        fullPlayControl = fullControlView.findViewById(R.id.player_control);
        fullSpeedText = fullControlView.findViewById(R.id.player_speed);

        verticalEnlargeIcon = verticalControlView.findViewById(R.id.player_enlarge);
        verticalSeekBar = verticalControlView.findViewById(R.id.player_seekbar);
        verticalPlayControl = verticalControlView.findViewById(R.id.player_control);
        verticalSpeedText = verticalControlView.findViewById(R.id.player_speed);

        // These three icons exist only in the full layout, and the enlarge icon exists only in the
        // vertical layout.
        commentIcon = fullControlView.findViewById(R.id.player_comment);
        backFiveSecondIcon = fullControlView.findViewById(R.id.player_back_five_second);
        narrowIcon = fullControlView.findViewById(R.id.player_narrow);

        setListeners();
    }

    private void setListeners() {
        fullPlayControl.setOnClickListener(this);
        verticalPlayControl.setOnClickListener(this);
        fullSpeedText.setOnClickListener(this);
        verticalSpeedText.setOnClickListener(this);

        verticalEnlargeIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        backFiveSecondIcon.setOnClickListener(this);
        narrowIcon.setOnClickListener(this);
        // One listener serves both seek bars, so the callback cannot tell which bar produced an
        // event.
        fullSeekBar.setOnSeekBarChangeListener(seekListener);
        verticalSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void switchLayout(boolean isFullScreen) {
        if (isFullScreen) {
            // 全屏
            showFullLayout();
        } else {
            // 竖屏
            showVerticalLayout();
        }
    }

    /**
     * 显示全屏样式
     */
    private void showFullLayout() {
        fullControlView.setVisibility(View.VISIBLE);
        verticalControlView.setVisibility(View.GONE);
        fullSeekBar.showFullView();
    }

    /**
     * 显示竖屏样式
     */
    private void showVerticalLayout() {
        verticalControlView.setVisibility(View.VISIBLE);
        fullControlView.setVisibility(View.GONE);
        verticalSeekBar.showVerticalView();
    }

    /**
     * 改变播放状态图标
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            fullPlayControl.setImageResource(R.drawable.player_icon_suspend);
            verticalPlayControl.setImageResource(R.drawable.player_icon_suspend);
        } else {
            fullPlayControl.setImageResource(R.drawable.player_icon_play);
            verticalPlayControl.setImageResource(R.drawable.player_icon_play);
        }
    }

    @Override
    public void onClick(View v) {
        // Masking blocks the play toggle. togglePlay does its own null check on the listener.
        if ((v == fullPlayControl || v == verticalPlayControl) && !masking) {
            togglePlay();
        } else if (v == fullSpeedText || v == verticalSpeedText) {
            if (null != listener && !masking) {
                listener.onSpeedClick();
            }
        } else if (v == verticalEnlargeIcon) { // 放大键
            if (null != listener && !masking) {
                listener.onEnlargeListener();
            }
        } else if (v == commentIcon) { // 点评
            if (null != listener && !masking) {
                listener.onPinglunClick();
            }
        } else if (v == backFiveSecondIcon) { // 退5秒
            if (null != listener && !masking) {
                // Passes 5, matching the back-five-seconds button.
                listener.onQuiteBack(5);
            }
        } else if (v == narrowIcon) { // 缩小
            if (null != listener && !masking) {
                listener.onNarrowListener();
            }
        }
    }

    private void togglePlay() {
        if (null != listener) {
            // Reports stop when cached as playing and play otherwise. It does not change playing
            // or the icon itself.
            if (playing) {
                listener.onStopClick();
            } else {
                listener.onPlayClick();
            }
        }
    }

    /**
     * 设置速度显示
     */
    @SuppressLint("SetTextI18n")
    public void setSpeedName(String value) {
        // The first "1.0X" received while pending only records 1.0 and clears the flag, leaving
        // both labels unchanged. An empty or null value resets the cache to 1.0 and shows the
        // plain speed label. Any other text is shown as given without touching speedValue or the
        // pending flag.
        if (initialSpeedPending && value != null && value.equals("1.0X")) {
            speedValue = 1.0f;
            initialSpeedPending = false;
            return;
        }
        if (TextUtils.isEmpty(value)) {
            speedValue = 1.0f;
            fullSpeedText.setText("倍速");
            verticalSpeedText.setText("倍速");
        } else {
            fullSpeedText.setText(value);
            verticalSpeedText.setText(value);
        }
    }

    /**
     * 设置速度显示
     */
    @SuppressLint("SetTextI18n")
    public void setSpeedValue(float value) {
        // While pending, a value equal to the cached speedValue only clears the flag and leaves
        // the labels alone. A different value is shown but keeps the flag set. Example:
        // setSpeedName(null) sets the cache to 1.0, and then setSpeedValue(1.0f) clears the flag
        // without changing the label. Float.toString(1.5f) gives "1.5", so the label reads "1.5X".
        if (initialSpeedPending) {
            if (value != speedValue) {
                fullSpeedText.setText(Float.toString(value) + "X");
                verticalSpeedText.setText(Float.toString(value) + "X");
            } else {
                initialSpeedPending = false;
            }
        } else {
            fullSpeedText.setText(Float.toString(value) + "X");
            verticalSpeedText.setText(Float.toString(value) + "X");
        }
    }

    /**
     * 设置起始时间
     */
    public void setStartTime(String time) {
        // Both bars are always updated together so that a layout switch shows the same values.
        fullSeekBar.setStartTime(time);
        verticalSeekBar.setStartTime(time);
    }

    /**
     * 设置结束时间
     */
    public void setEndTime(String time) {
        fullSeekBar.setEndTime(time);
        verticalSeekBar.setEndTime(time);
    }

    /**
     * 设置进度条最大值
     */
    public void setMaxSeek(int value) {
        fullSeekBar.setMax(value);
        verticalSeekBar.setMax(value);
    }

    /**
     * 更新播放进度
     */
    public void setSeekProgress(int progress) {
        fullSeekBar.setProgress(progress);
        verticalSeekBar.setProgress(progress);
    }

    /**
     * 更新缓冲进度
     */
    public void setBufferUpdate(int value) {
        fullSeekBar.setSecondaryProgress(value);
        verticalSeekBar.setSecondaryProgress(value);
    }

    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so programmatic updates fire too. setSeekProgress sets both
            // bars, so one update can reach onSeekChange once for each bar whose progress changed.
            if (listener != null) {
                listener.onSeekChange(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onStartSeek();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                // Reports the final position of whichever bar was dragged.
                listener.onEndSeek(seekBar.getProgress());
            }
        }
    };

    public int getSeekValue() {
        // Reads the bar that is visible, because a drag moves only that bar and the two can differ
        // until the next setSeekProgress.
        return (verticalControlView.getVisibility() == View.VISIBLE ? verticalSeekBar : fullSeekBar).getProgress();
    }

    public int getMaxSeek() {
        // Reading the full bar is enough because setMaxSeek always sets both bars to the same
        // maximum.
        return fullSeekBar.getMax();
    }

    public void setPlay(boolean isPlaying) {
        playing = isPlaying;
        updatePlayIcon(isPlaying);
    }

    public void unmask() {
        setMasking(false);
    }

    public void mask() {
        setMasking(true);
    }

    /**
     * Same effect as setPlay(false).
     */
    public void resetPlayState() {
        playing = false;
        updatePlayIcon(false);
    }

    @SuppressLint("Range")
    private void setMasking(boolean masking) {
        // The stored flag gates button clicks in onClick, and both seek bars receive the same
        // state.
        this.masking = masking;
        fullSeekBar.setMasking(masking);
        verticalSeekBar.setMasking(masking);
    }

    public void adjustTopMargin(boolean isHorizontal) {
        // The parent's layout params must be RelativeLayout.LayoutParams and the view must already
        // have params, otherwise the cast fails or params is null.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int screenHeight = DisplayUtils.getScreenHeight(getContext());
        int videoHeight = (int) (screenWidth * 0.75); // 竖屏特有值
        // When isHorizontal is false, the top margin is the screen height minus 68.5 dp. When it
        // is true, the margin is 0.75 of the screen width minus 51 dp. For example, a 1080 px wide
        // screen gives a videoHeight of 810. If dpToPx uses a density of 3, 51 dp is 153 px, so
        // the margin is 657.
        if (!isHorizontal) {
            // 横屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.setMargins(0, screenHeight - DisplayUtils.dpToPx(getContext(), 68.5f), 0,
                    0);

            this.setLayoutParams(params);
        } else {
            // 竖屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.setMargins(0, videoHeight - DisplayUtils.dpToPx(getContext(), 51f), 0, 0);
            this.setLayoutParams(params);
        }
    }
}
