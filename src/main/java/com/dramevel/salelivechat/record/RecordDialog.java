/*
 * Non-cancelable dialog that shows the recording status. It switches between four layouts: normal
 * with volume, cancel hint, too short, and countdown. Views are looked up in onCreate, which runs
 * on the first show(), so every public method first checks isShowing() and does nothing otherwise.
 * The caller drives the dialog by choosing a state and setting the volume level.
 */
package com.dramevel.salelivechat.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevel.res.R;

/**
 * Description:音量大小对话框
 */
public class RecordDialog extends Dialog {

	/**
	 * 设置 xml文件中的控件
	 */
	private ImageView iconView;
	private ImageView voiceView;
	private TextView typeLabel1, typeLabel2, tipLabel, lastTimeLabel;
	private LinearLayout type1Layout;
	private ImageView type2Image, type3Image;

	/**
	 * Internal layout states. They are separate from the button's own state numbers 1 to 3.
	 */
	private final int STATE_NORMAL = 1;
	private final int STATE_RECORDING = 2;
	private final int STATE_SHORT = 3;
	private final int STATE_COUNTDOWN = 4;
	private Context context;

	public RecordDialog(@NonNull Context context) {
		// Uses the MyDialog style for its appearance.
		super(context, R.style.MyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_dialog_voice_size);
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		//禁止用户点击外部消失dialog
		setCancelable(false);
		// Must follow setContentView, because findViewById searches the layout that was just set.
		initViews();
	}

	private void initViews() {
		typeLabel1 = (TextView) findViewById(R.id.slRecorder_label_Type1);
		typeLabel2 = (TextView) findViewById(R.id.slRecorder_label_Type2);
		tipLabel = (TextView) findViewById(R.id.slRecorder_label_Type3);
		type1Layout = (LinearLayout) findViewById(R.id.slRecordVoiceType1);
		type2Image = (ImageView) findViewById(R.id.slRecordVoiceType2);
		type3Image = (ImageView) findViewById(R.id.slRecordVoiceType3);
		lastTimeLabel = (TextView) findViewById(R.id.slRecordVoiceLastTime);
		iconView = (ImageView) findViewById(R.id.slRecorder_dialog_icon);
		voiceView = (ImageView) findViewById(R.id.slRecorder_dialog_voice);
	}

	public void showNormalState() {
		if (isShowing()) {
			setLayoutState(STATE_NORMAL);
		}
	}

	public void showRecordingState() {
		if (isShowing()) {
			setLayoutState(STATE_RECORDING);
		}
	}

	public void showShortState() {
		if (isShowing()) {
			setLayoutState(STATE_SHORT);
		}
	}

	public void showCountdown(int time) {
		if (isShowing()) {
			setLayoutState(STATE_COUNTDOWN);
			// The text is set after switching layout, because the state switch shows the label
			// without changing its text.
			tipLabel.setText("还可以说" + time + "秒");
			lastTimeLabel.setText(String.valueOf(time));
		}
	}

	private void setLayoutState(int state) {
		// Every state sets the visibility of all seven views, so nothing from the previous state
		// stays visible.
		switch (state) {
			case STATE_NORMAL:
				type1Layout.setVisibility(View.VISIBLE);
				typeLabel1.setVisibility(View.VISIBLE);
				type2Image.setVisibility(View.GONE);
				typeLabel2.setVisibility(View.GONE);
				lastTimeLabel.setVisibility(View.GONE);
				type3Image.setVisibility(View.GONE);
				tipLabel.setVisibility(View.GONE);

				break;
			case STATE_RECORDING:
				type1Layout.setVisibility(View.GONE);
				typeLabel1.setVisibility(View.GONE);
				type2Image.setVisibility(View.VISIBLE);
				typeLabel2.setVisibility(View.VISIBLE);
				lastTimeLabel.setVisibility(View.GONE);
				type3Image.setVisibility(View.GONE);
				tipLabel.setVisibility(View.GONE);

				break;
			case STATE_SHORT:
				type1Layout.setVisibility(View.GONE);
				typeLabel1.setVisibility(View.GONE);
				type2Image.setVisibility(View.GONE);
				typeLabel2.setVisibility(View.GONE);
				lastTimeLabel.setVisibility(View.GONE);
				type3Image.setVisibility(View.VISIBLE);
				tipLabel.setVisibility(View.VISIBLE);
				tipLabel.setText("说话时间太短");

				break;
			case STATE_COUNTDOWN:
				type1Layout.setVisibility(View.GONE);
				typeLabel1.setVisibility(View.GONE);
				type2Image.setVisibility(View.GONE);
				typeLabel2.setVisibility(View.GONE);
				lastTimeLabel.setVisibility(View.VISIBLE);
				type3Image.setVisibility(View.GONE);
				tipLabel.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 设置录音时音量的大小
	 */
	public void setVolumeLevel(int level) {
		if (isShowing()) {
			// Builds a drawable name from the level, such as "sl_voice3" for level 3. An unknown
			// name makes getIdentifier return 0.
			int resId = context.getResources().getIdentifier("sl_voice" + level, "drawable", context.getPackageName());
			voiceView.setImageResource(resId);
		}
	}
}
