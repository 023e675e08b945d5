/*
 * Shows a seek bar with a single time label inside a BaseLayout; getLayoutId supplies the layout
 * and initView looks up the two children. The setters rely on initView having already run.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SeekDetailView extends BaseLayout {

	private SeekBar currentTimeSeekBar;
	private TextView timeSecond;
	private String endTime;
	private int totalTime;

	public SeekDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SeekDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekDetailView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		AppMethodBeat.i(33513);
		// Looks up the two children from the layout given by getLayoutId.
		currentTimeSeekBar = (SeekBar) findViewById(R.id.currentTime);
		timeSecond = (TextView) findViewById(R.id.timeSecond);
		AppMethodBeat.o(33513);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_seekdetail;
	}

	public void setSeekIconType(boolean isfullscreen) {

	}

	@Override
	protected void initData() {
	}

	/**
	 * Sets the maximum, which is the scale for the values passed to setProgressBarValue.
	 */
	public void setData(int maxTime) {
		AppMethodBeat.i(33514);
		currentTimeSeekBar.setMax(maxTime);
		AppMethodBeat.o(33514);
	}

	public void setStartTime(String time) {
		AppMethodBeat.i(33515);
		// Only the start time is displayed; setEndTime just stores its value.
		timeSecond.setText(time);
		AppMethodBeat.o(33515);
	}

	public void setEndTime(String end) {
		this.endTime = end;

	}

	public void setProgressBarValue(int value) {
		AppMethodBeat.i(33516);
		currentTimeSeekBar.setProgress(value);
		AppMethodBeat.o(33516);
	}

}
