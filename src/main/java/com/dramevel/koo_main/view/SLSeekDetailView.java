/*
 * Shows playback progress on a seek bar and a start-time label, built from the layout that
 * getLayoutId returns. initView binds the two views, which setData, setStartTime and
 * setProgressBarValue then use, so those need initView to have run first.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SLSeekDetailView extends BaseLayout {

    private SeekBar currentTimeSeekBar;
    private TextView timeSecond;//开始时间
    private String endTime;//结束时间

    private int totalTime;//视频总时间

    public SLSeekDetailView(Context context) {
        super(context);
    }

    public SLSeekDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SLSeekDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(33406);
        currentTimeSeekBar = (SeekBar)findViewById(R.id.currentTime);
        timeSecond = (TextView)findViewById(R.id.timeSecond);
        AppMethodBeat.o(33406);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_view_seekdetail;
    }

    public void setSeekIconType(boolean type){

    }


    //设置seekbar的数据
    public void setData(int total) {
        AppMethodBeat.i(33407);
        // Sets the seek bar's range to 0..total; later progress values are on this same scale, and
        // SeekBar clamps ones outside it.
        currentTimeSeekBar.setMax(total);
        AppMethodBeat.o(33407);
    }


    //设置开始播放时间
    public void setStartTime(String startTime){
        AppMethodBeat.i(33408);
        // The text is shown exactly as given; no time formatting happens here.
        timeSecond.setText(startTime);
        AppMethodBeat.o(33408);
    }

    //设置结束播放时间
    public void setEndTime(String endTime){
        this.endTime = endTime;
    }

    //设置播放进度
    public void setProgressBarValue(int value){
        AppMethodBeat.i(33409);
        // Example: after setData(120), a value of 30 puts the thumb a quarter of the way along.
        currentTimeSeekBar.setProgress(value);
        AppMethodBeat.o(33409);
    }




}
