/*
 * Shows one media progress bar in two interchangeable layouts, a full-screen one and a vertical
 * one, each with a seek bar and position and duration labels. Both layouts are inflated and added
 * once at construction, and the vertical one is shown first. The show methods swap which layout is
 * visible. Every setter writes its value into both layouts, so switching keeps the same state. A
 * shared masking flag decides whether either bar accepts touches.
 */
package com.dramevel.koo_common.sl_bottomcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 功能描述：切换全屏和竖屏视图。
 */
public class KooSeekBar extends RelativeLayout {
    /**
     * These are the roots of the two inflated layouts. After either show method runs, one is
     * VISIBLE and the other GONE. The vertical one starts visible because initViews hides only the
     * full one.
     */
    View fullView;
    View verticalView;

    SeekBar fullSeekBar;
    TextView fullPosition;
    TextView fullDuration;
    SeekBar verticalSeekBar;
    TextView verticalPosition;
    TextView verticalDuration;
    /**
     * These fields keep the last values passed to the setters. The getters read the seek bars
     * instead of these fields.
     */
    int max=100;
    int progress=0;
    int secondaryProgress=0;
    String startTime;
    String endTime;

    public KooSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KooSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39856);
        initViews();
        AppMethodBeat.o(39856);
    }

    /**
     * Both bars' touch listeners read this on each event, so a change takes effect from the next
     * touch without registering anything again.
     */
    private boolean masking=false;
    /**
     * 设置是否屏蔽进度条的拖动
     * @param masking true时拦截进度条的触摸事件
     */
    public void setMasking(boolean masking){
        this.masking=masking;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        AppMethodBeat.i(39857);
        fullView = inflate(getContext(), R.layout.view_seekbar_full,null);
        // Each lookup goes through its own inflated root rather than through this view. Both
        // layouts use the same ids, so a search from this view would find the same child for both.
        fullSeekBar=fullView.findViewById(R.id.sl_seekbar);
        fullPosition=fullView.findViewById(R.id.position);
        fullDuration=fullView.findViewById(R.id.duration);
        addView(fullView);

        verticalView = inflate(getContext(), R.layout.view_seekbar_vertical,null);
        verticalSeekBar=verticalView.findViewById(R.id.sl_seekbar);
        verticalPosition=verticalView.findViewById(R.id.position);
        verticalDuration=verticalView.findViewById(R.id.duration);
        addView(verticalView);

        fullView.setVisibility(GONE);
        fullSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppMethodBeat.i(39854);
                // Returning true consumes the event before the SeekBar's own touch handling runs,
                // so while masking is set the thumb cannot be dragged. Returning false lets the
                // bar handle the touch normally.
                boolean consumed = masking;
                AppMethodBeat.o(39854);
                return consumed;
            }
        });
        verticalSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppMethodBeat.i(39855);
                boolean consumed = masking;
                AppMethodBeat.o(39855);
                return consumed;
            }
        });
        AppMethodBeat.o(39857);
    }

    public void showFullView(){
        AppMethodBeat.i(39858);
        fullView.setVisibility(VISIBLE);
        verticalView.setVisibility(GONE);
        AppMethodBeat.o(39858);
    }

    public void showVerticalView(){
        AppMethodBeat.i(39859);
        verticalView.setVisibility(VISIBLE);
        fullView.setVisibility(GONE);
        AppMethodBeat.o(39859);
    }

    public void setStartTime(String startTime) {
        AppMethodBeat.i(39860);
        this.startTime = startTime;
        fullPosition.setText(startTime);
        verticalPosition.setText(startTime);
        AppMethodBeat.o(39860);
    }

    public void setEndTime(String endTime) {
        AppMethodBeat.i(39861);
        this.endTime = endTime;
        fullDuration.setText(endTime);
        verticalDuration.setText(endTime);
        AppMethodBeat.o(39861);
    }

    /**
     * This is written to both bars so a later layout switch shows the same range. SeekBar clamps
     * progress to max, so call this before setProgress. For example, setProgress(150) under the
     * default max of 100 shows 100, and a later setMax(200) does not bring back 150.
     */
    public void setMax(int max) {
        AppMethodBeat.i(39862);
        this.max = max;
        fullSeekBar.setMax(max);
        verticalSeekBar.setMax(max);
        AppMethodBeat.o(39862);
    }

    public void setProgress(int progress) {
        AppMethodBeat.i(39863);
        this.progress = progress;
        fullSeekBar.setProgress(progress);
        verticalSeekBar.setProgress(progress);
        AppMethodBeat.o(39863);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        AppMethodBeat.i(39864);
        this.secondaryProgress = secondaryProgress;
        fullSeekBar.setSecondaryProgress(secondaryProgress);
        verticalSeekBar.setSecondaryProgress(secondaryProgress);
        AppMethodBeat.o(39864);
    }

    /**
     * 设置 seekChangerListener
     * @param seekBarChangeListener 同时设置给全屏和竖屏进度条
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        AppMethodBeat.i(39865);
        // A null listener is ignored, so this cannot clear a listener that is already set. The
        // same listener serves both bars. Nothing here copies a drag on one bar to the other, so
        // the hidden bar only catches up through setProgress.
        if (seekBarChangeListener != null && fullSeekBar != null && verticalSeekBar != null) {
            fullSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            verticalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        }
        AppMethodBeat.o(39865);
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        AppMethodBeat.i(39866);
        // This reads the bar of the visible layout, so it reflects values set through setProgress
        // and drags on whichever bar is shown.
        int current = (verticalView.getVisibility() == VISIBLE ? verticalSeekBar : fullSeekBar).getProgress();
        AppMethodBeat.o(39866);
        return current;
    }

    public int getMax() {
        AppMethodBeat.i(39867);
        // This reads the full-screen bar whichever layout is visible. Because setMax writes both
        // bars, the two maxima match when they are set through this class.
        int currentMax = fullSeekBar.getMax();
        AppMethodBeat.o(39867);
        return currentMax;
    }
}
