/*
 * Shows a small dialog, which ignores touches outside it, with a seek bar and an mm:ss label for
 * the position reached while dragging to seek. Callers set the maximum and the position in
 * seconds. Each setter stores its value in a field and pushes it to the views only once onCreate
 * has inflated them, so either setter may be called before the dialog is first shown.
 * setWindowPosition places the window by its top-left corner.
 */
package com.dramevel.koo_common.sl_playcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 快进快退进度对话框
 */
public class PlaySeekDialog extends Dialog {
	private Context context;
	private SeekBar seekBar;
	private ImageView iconView;
	private TextView valueText;
	private RelativeLayout controlLayout, timeLayout;
	private TextView timeSecondText;
	/**
	 * Selects which layout is shown. The constructor sets it to "2" and nothing here changes it,
	 * so the time layout is the one displayed.
	 */
	private String mode;
	private int maxProgress;
	private int progress;
	private boolean showOnStart = true;

	public PlaySeekDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.mode = "2";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppMethodBeat.i(40060);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sl_controlview_dialog);
		this.initViews();
		this.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setCanceledOnTouchOutside(false);
		AppMethodBeat.o(40060);
	}

	private void initViews() {
		AppMethodBeat.i(40061);
		seekBar = findViewById(R.id.currentTime);

		iconView = findViewById(R.id.image_dialog);
		valueText = findViewById(R.id.tv_value);
		controlLayout = findViewById(R.id.controlLayout);
		timeLayout = findViewById(R.id.layoutTime);

		timeSecondText = findViewById(R.id.timeSecond);

		if (mode.equals("1")) {
			controlLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.GONE);

			iconView.setBackgroundResource(R.drawable.player_skin_brightness_29_n);
		} else if (mode.equals("0")) {
			controlLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.GONE);

			iconView.setBackgroundResource(R.drawable.player_skin_voice_29_n);
		} else if (mode.equals("2")) {
			controlLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.VISIBLE);
		}

		// Zero means setMaxProgress has not been called yet, so the bar keeps its default maximum.
		if (maxProgress != 0) {
			seekBar.setMax(maxProgress);
		}
		AppMethodBeat.o(40061);
	}

	public void setMaxProgress(int max) {
		AppMethodBeat.i(40062);
		maxProgress = max;
		if (this.seekBar != null){
			seekBar.setMax(max);
		}
		AppMethodBeat.o(40062);
	}

	public void setProgress(int progress) {
		AppMethodBeat.i(40063);
		this.progress = progress;
		if (this.timeSecondText != null) {
			seekBar.setProgress(progress);
			// Progress is in seconds. Multiplying by 1000 gives the milliseconds that formatTime
			// expects, so 83 becomes 83000 and shows as 01:23.
			timeSecondText.setText(formatTime((long) (progress * 1000)));
		}
		AppMethodBeat.o(40063);
	}

	public int getProgress() {
		return progress;
	}

	public void setWindowPosition(int x, int y) {
		AppMethodBeat.i(40064);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// With top-left gravity, x and y are read as offsets from the left and top edges.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
		AppMethodBeat.o(40064);
	}

	public static String formatTime(long millis) {
		AppMethodBeat.i(40065);
		long minute = millis / 60000;
		// Whole minutes come from integer division, and the remaining milliseconds are rounded to
		// seconds. For example, 125000 gives 2 and 5, formatted as 02:05.
		long second = Math.round((millis % 60000) / 1000.00f);
		String strtime = "";
		if (minute < 10) {
			strtime += "0";
		}
		strtime += minute;
		strtime += ':';

		if (second < 10) {
			strtime += "0";
		}
		strtime += second;
		AppMethodBeat.o(40065);
		return strtime;
	}
}
