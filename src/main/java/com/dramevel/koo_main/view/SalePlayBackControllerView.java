/*
 * Provides the playback control bar: it inflates its layout, looks up the child views and forwards
 * user actions to one registered OnPlayBackControllerListener. The play button and its extra touch
 * area both go through playclick, which flips isPlay, calls onStopClick or onPlayClick, and
 * mirrors the new state in the button's selected flag. Seek bar drags are forwarded to the
 * listener, and the thumb drawable swaps while a drag is held. The host pushes state back through
 * the setters, and updateView switches between the full-screen and inline arrangements. The
 * listener must be set before the play button is tapped, because playclick calls it without a null
 * check.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.sideslipview.SpeedView;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 
 * @Description:回看UI控制层
 * 
 */
public class SalePlayBackControllerView extends RelativeLayout {

	/**
	 * 界面接口状态。
	 * 
	 */
	public interface OnPlayBackControllerListener {
		/**
		 * Called when a drag begins, before startSeek swaps in the pressed thumb.
		 */
		void onStartSeek();

		/**
		 * Receives the seek bar's progress at the moment of release, before endSeek restores the
		 * normal thumb.
		 */
		void onEndSeek(int progress);

		/**
		 * Called for every progress change, whether from a drag or from setSeekProgress, since
		 * fromUser is not checked.
		 */
		void onSeekChange(int progress);

		void onPlayClick();

		void onStopClick();

		void onSpeedClick();

		void onQuiteBack(int code);

		void onPinglunClick();

		void onDanMuClick(boolean isopen);
	};

	/**
	 * Passed unchanged to onQuiteBack when the back button is pressed; it defaults to 5 until
	 * setMinVideTime changes it.
	 */
	public int MinVideTime = 5;

	/**
	 * 
	 * 界面布局。
	 */
	private RelativeLayout mContainerView;
	/**
	 * An overlay that disable shows and enable hides; tapping it shows a no-network tip unless
	 * playback is local.
	 */
	private View mForbidView;
	private ImageView mPlayButton;
	private TextView mStartTimeTextView;
	private TextView mEndTimeTextView;
	/**
	 * These full-screen copies of the time labels are written by setStartTime and setEndTime
	 * together with the inline ones, so switching modes shows the same text.
	 */
	private TextView mStartTimeTextView1;
	private TextView mEndTimeTextView1;
	private TextView startAndEndTimeTextView;
	private SeekBar mSeekBar;
	private RelativeLayout mSeekBarRl;
	private SpeedView mSpeedTextView;
	private AppCompatButton switchScreenBtn;
	private AppCompatButton pinglunBtn;
	private AppCompatButton quiteBack;
	/**
	 * A second touch target that runs the same play/pause toggle as the play button.
	 */
	private View play_btn_ext;
	private OnPlayBackControllerListener mOnPlayBackControllerListener;
	/**
	 * Mirrors the play button's selected state; init sets it to true and playclick, setPlay and
	 * setPause update it.
	 */
	private boolean isPlay = false;

	/**
	 * Loaded once in init and swapped in by startSeek and endSeek.
	 */
	private Drawable drawablePress;
	private Drawable drawableNormal;

	private Context mContext;
	/**
	 * Stored by setStyleType and defaults to STYLE_TYPE_WHITE.
	 */
	private int styleType = 1;
	public static final int STYLE_TYPE_BLACK = 0;
	public static final int STYLE_TYPE_WHITE = 1;

	/**
	 * 注册事件控制状态。
	 * 
	 * @param onPlayBackControllerListener
	 *            接口实例。
	 */
	public void setOnPlayBackControllerListener(OnPlayBackControllerListener onPlayBackControllerListener) {
		// Most handlers skip a null listener, but playclick calls it directly, so this must run
		// before the play control can be tapped.
		mOnPlayBackControllerListener = onPlayBackControllerListener;

	}

	public SalePlayBackControllerView(Context context) {
		super(context);
		AppMethodBeat.i(33454);
		// Each constructor routes to init, so inflation and wiring happen however the view is
		// created.
		init(context);
		AppMethodBeat.o(33454);
	}

	public SalePlayBackControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(33455);
		init(context);
		AppMethodBeat.o(33455);
	}

	public SalePlayBackControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AppMethodBeat.i(33456);
		init(context);
		AppMethodBeat.o(33456);
	}

	/**
	 * 初始化控件和变量。
	 * 
	 * @param context
	 */
	private void init(Context context) {
		AppMethodBeat.i(33457);
		mContext = context;
		// Inflating with this view as root attaches the layout's children here, which the
		// following findViewById calls depend on.
		LayoutInflater.from(context).inflate(R.layout.view_saleplayback_controller, this);
		mPlayButton = (ImageView) findViewById(R.id.play_btn);

		// The control starts in the playing state, so the button starts selected.
		isPlay = true;
		mPlayButton.setSelected(isPlay);
		mStartTimeTextView = (TextView) findViewById(R.id.labStartTime);
		mEndTimeTextView = (TextView) findViewById(R.id.labEndTime);
		mStartTimeTextView1 = (TextView) findViewById(R.id.labStartTime1);
		mEndTimeTextView1 = (TextView) findViewById(R.id.labEndTime1);
		mSeekBar = (SeekBar) findViewById(R.id.barSeekCtrl);
		mSeekBarRl = (RelativeLayout) findViewById(R.id.barSeekCtrlRl);
		mForbidView = findViewById(R.id.id_forbid_bg);
		mSpeedTextView = (SpeedView) findViewById(R.id.speed_label);
		// The speed shows 1.0 until setSpeedName or setSpeedValue changes it.
		mSpeedTextView.setSpeedImage(1.0F);
		mContainerView = (RelativeLayout) findViewById(R.id.container_view);

		pinglunBtn = (AppCompatButton) findViewById(R.id.pinglunbtn);
		startAndEndTimeTextView = (TextView) findViewById(R.id.start_end_time);

		drawablePress = mContext.getResources().getDrawable(R.drawable.seekbar_press);
		drawableNormal = mContext.getResources().getDrawable(R.drawable.seekbar_normal);
		switchScreenBtn = (AppCompatButton) findViewById(R.id.switchscreenbtn);
		quiteBack = (AppCompatButton) findViewById(R.id.quiteback);

		play_btn_ext = findViewById(R.id.play_btn_ext);
		// Runs last because it attaches listeners to the views looked up above.
		initEvent();
		AppMethodBeat.o(33457);
	}

	/**
	 * Toggles playback; for example, with isPlay true it calls onStopClick, sets isPlay false and
	 * clears the button's selected flag.
	 */
	private void playclick() {
		AppMethodBeat.i(33458);
		if (isPlay) {
			mOnPlayBackControllerListener.onStopClick();
			isPlay = false;
		} else {
			mOnPlayBackControllerListener.onPlayClick();
			isPlay = true;
		}
		mPlayButton.setSelected(isPlay);
		AppMethodBeat.o(33458);
	}

	/**
	 * 注册事件。
	 */
	private void initEvent() {
		AppMethodBeat.i(33459);
		/*
		 * 播放按钮事件。
		 */
		mPlayButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				AppMethodBeat.i(33445);
				// Reports the click to the analytics agent before it is handled.
				VdsAgent.onClick(this, v);
				playclick();
				AppMethodBeat.o(33445);
			}

		});

		/*
		 * 播放按钮事件。
		 */
		play_btn_ext.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				AppMethodBeat.i(33446);
				VdsAgent.onClick(this, v);
				playclick();
				AppMethodBeat.o(33446);
			}

		});

		/*
		 * 进度滚动条事件。
		 */
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AppMethodBeat.i(33447);
				if (mOnPlayBackControllerListener != null) {
					mOnPlayBackControllerListener.onSeekChange(progress);
				}
				AppMethodBeat.o(33447);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				AppMethodBeat.i(33448);
				if (mOnPlayBackControllerListener != null) {
					mOnPlayBackControllerListener.onStartSeek();
				}
				// The listener is notified before the thumb changes to the pressed look.
				startSeek();
				AppMethodBeat.o(33448);
			}

			@Override
			@Instrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppMethodBeat.i(33449);
				VdsAgent.onStopTrackingTouch(this, seekBar);
				if (mOnPlayBackControllerListener != null) {
					mOnPlayBackControllerListener.onEndSeek(seekBar.getProgress());
				}
				endSeek();
				AppMethodBeat.o(33449);
			}
		});

		/*
		 * 倍速按钮事件。
		 */
		mSpeedTextView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				AppMethodBeat.i(33450);
				VdsAgent.onClick(this, v);
				if (mOnPlayBackControllerListener != null) {
					mOnPlayBackControllerListener.onSpeedClick();
				}
				AppMethodBeat.o(33450);
			}
		});
		/*
		 * 滚动条禁用事件。
		 */
		mForbidView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				AppMethodBeat.i(33451);
				VdsAgent.onClick(this, v);
				// During local playback a tap on the overlay does nothing; otherwise UIUtils shows
				// the no-network tip.
				if (StatusUtils.isLocalPlay()) {
					// The trace exit is recorded before the early return, so it stays paired with
					// the entry call.
					AppMethodBeat.o(33451);
					return;
				}
				UIUtils.isNoNetWorkTip(mContext);
				AppMethodBeat.o(33451);
			}
		});

		pinglunBtn.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				AppMethodBeat.i(33452);
				VdsAgent.onClick(this, view);
				if (mOnPlayBackControllerListener != null) {
					mOnPlayBackControllerListener.onPinglunClick();
				}
				AppMethodBeat.o(33452);
			}
		});
		quiteBack.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				AppMethodBeat.i(33453);
				VdsAgent.onClick(this, view);
				if (mOnPlayBackControllerListener != null) {
					// Passes the configured minimum time.
					mOnPlayBackControllerListener.onQuiteBack(MinVideTime);
				}
				AppMethodBeat.o(33453);
			}
		});
		AppMethodBeat.o(33459);
	}

	public void startSeek() {
		AppMethodBeat.i(33460);
		// The pressed thumb uses an offset of 15, and endSeek puts it back to 0.
		mSeekBar.setThumbOffset(15);
		mSeekBar.setThumb(drawablePress);
		AppMethodBeat.o(33460);
	}

	public void endSeek() {
		AppMethodBeat.i(33461);
		mSeekBar.setThumbOffset(0);
		mSeekBar.setThumb(drawableNormal);
		AppMethodBeat.o(33461);
	}

	/**
	 * The back button in full screen passes MinVideTime to onQuiteBack.
	 */
	public void setMinVideTime(int time) {
		// There is no range check, so any int, including zero or a negative number, reaches
		// onQuiteBack.
		this.MinVideTime = time;
	}

	/**
	 * 改变“开始”时间。
	 * 
	 * @param text
	 *            字符串。
	 */
	public void setStartTime(String text) {
		AppMethodBeat.i(33462);
		mStartTimeTextView.setText(text);
		mStartTimeTextView1.setText(text);
		AppMethodBeat.o(33462);
	}

	/**
	 * 改变“结束”时间。
	 * 
	 * @param text
	 *            字符串。
	 */
	public void setEndTime(String text) {
		AppMethodBeat.i(33463);
		mEndTimeTextView.setText(text);
		mEndTimeTextView1.setText(text);
		AppMethodBeat.o(33463);
	}

	/**
	 * 改变滚动进度条进度。
	 * 
	 * @param value
	 *            整数。
	 */
	public void setSeekProgress(int value) {
		AppMethodBeat.i(33464);
		// This also fires onProgressChanged, so a set listener receives onSeekChange.
		mSeekBar.setProgress(value);
		AppMethodBeat.o(33464);
	}

	/**
	 * 改变按钮状态。
	 * 
	 * @param value
	 *            布尔值，是否播放。
	 */
	public void setPlay(boolean value) {
		AppMethodBeat.i(33465);
		// Unlike playclick, this changes only the displayed state and does not call the listener.
		isPlay = value;
		mPlayButton.setSelected(value);
		AppMethodBeat.o(33465);
	}

	/**
	 * 获取滚动进度条进度值。
	 * 
	 * @return 整数。
	 */
	public int getSeekValue() {
		AppMethodBeat.i(33466);
		int progress = mSeekBar.getProgress();
		AppMethodBeat.o(33466);
		return progress;
	}

	/**
	 * 获取滚动进度条最大值。
	 * 
	 * @return 整数。
	 */
	public int getMaxSeek() {
		AppMethodBeat.i(33467);
		int max = mSeekBar.getMax();
		AppMethodBeat.o(33467);
		return max;
	}

	/**
	 * 启用所有按钮。
	 */
	public void enable() {
		AppMethodBeat.i(33468);
		// INVISIBLE hides the overlay while keeping its place in the layout, so taps reach the
		// controls underneath.
		mForbidView.setVisibility(View.INVISIBLE);
		AppMethodBeat.o(33468);
	}

	/**
	 * 禁用所有按钮。
	 */
	public void disable() {
		AppMethodBeat.i(33469);
		mForbidView.setVisibility(View.VISIBLE);
		AppMethodBeat.o(33469);
	}

	public void setMaxSeek(int maxSeek) {
		AppMethodBeat.i(33470);
		// The values given to setSeekProgress and setBufferUpdate are read on this scale.
		mSeekBar.setMax(maxSeek);
		AppMethodBeat.o(33470);
	}

	public void setSpeedName(String speedName) {
		AppMethodBeat.i(33471);
		// A blank speed name falls back to 1.0; any other name is mapped to a number by
		// SpeedConvertUtil.
		if (StrUtils.isBlank(speedName)) {
			mSpeedTextView.setSpeedImage(1.0F);
		} else {
			float speedValue = SpeedConvertUtil.getSpeedValue(speedName);
			mSpeedTextView.setSpeedImage(speedValue);
		}
		AppMethodBeat.o(33471);
	}

	public void setSpeedValue(float speedValue) {
		AppMethodBeat.i(33472);
		mSpeedTextView.setSpeedImage(speedValue);
		AppMethodBeat.o(33472);
	}

	/**
	 * Stores the style, then sets white time labels, the white play button background and the
	 * detail background.
	 */
	public void setStyleType(int styleType) {
		AppMethodBeat.i(33473);
		this.styleType = styleType;
		mStartTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		mEndTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		mPlayButton.setBackgroundResource(R.drawable.playbtnwhite);
		mContainerView.setBackgroundResource(R.drawable.livedetail_bg);
		AppMethodBeat.o(33473);
	}

	/**
	 * Switches between full-screen and inline layouts by changing visibility and margins. Margins
	 * are given in dp and converted with getpx, so one call fully sets either arrangement.
	 */
	public void updateView(boolean isfullscreen) {
		AppMethodBeat.i(33474);
		if (isfullscreen) {
			quiteBack.setVisibility(View.VISIBLE);
			// In full screen, the comment button is shown only when the parameter module says
			// evaluation is supported.
			if (AppManager.getParamModule().isSupportEvaluate()) {
				pinglunBtn.setVisibility(View.VISIBLE);
			} else {// 不支持评论
				pinglunBtn.setVisibility(View.GONE);
			}

			startAndEndTimeTextView.setVisibility(View.GONE);
			// The inline labels become INVISIBLE, which keeps their space, while the full-screen
			// copies are shown.
			mStartTimeTextView.setVisibility(View.INVISIBLE);
			mEndTimeTextView.setVisibility(View.INVISIBLE);

			mStartTimeTextView1.setVisibility(View.VISIBLE);
			mEndTimeTextView1.setVisibility(View.VISIBLE);

			LayoutParams layoutParams = (LayoutParams) mSeekBarRl.getLayoutParams();
			// A top margin of -2 dp pulls the seek bar row up in full screen.
			layoutParams.setMargins(0, getpx(-2), 0, 0);
			mSeekBarRl.setLayoutParams(layoutParams);

			LayoutParams layoutSwitchScreenParams = (LayoutParams) switchScreenBtn.getLayoutParams();
			layoutSwitchScreenParams.setMargins(0, 0, getpx(20), 0);
			switchScreenBtn.setLayoutParams(layoutSwitchScreenParams);

			LayoutParams layoutSpeedParams = (LayoutParams) mSpeedTextView.getLayoutParams();
			layoutSpeedParams.setMargins(0, 0, getpx(30), 0);
			mSpeedTextView.setLayoutParams(layoutSpeedParams);

			LayoutParams layoutPlayParams = (LayoutParams) mPlayButton.getLayoutParams();
			layoutPlayParams.setMargins(getpx(15), 0, 0, 0);
			mPlayButton.setLayoutParams(layoutPlayParams);

		} else {
			// In inline mode the comment and back buttons are hidden but still take space, and the
			// full-screen labels are GONE.
			pinglunBtn.setVisibility(View.INVISIBLE);
			quiteBack.setVisibility(View.INVISIBLE);
			startAndEndTimeTextView.setVisibility(View.GONE);
			mStartTimeTextView.setVisibility(View.VISIBLE);
			mEndTimeTextView.setVisibility(View.VISIBLE);

			mStartTimeTextView1.setVisibility(View.GONE);
			mEndTimeTextView1.setVisibility(View.GONE);

			LayoutParams layoutParams = (LayoutParams) mSeekBarRl.getLayoutParams();
			// For example, at a density of 2 these margins become 60, 24 and 150 px on the left,
			// top and right.
			layoutParams.setMargins(getpx(30), getpx(12), getpx(75), 0);
			mSeekBarRl.setLayoutParams(layoutParams);

			LayoutParams layoutSwitchScreenParams = (LayoutParams) switchScreenBtn.getLayoutParams();
			layoutSwitchScreenParams.setMargins(0, 0, getpx(10), 0);
			switchScreenBtn.setLayoutParams(layoutSwitchScreenParams);

			LayoutParams layoutSpeedParams = (LayoutParams) mSpeedTextView.getLayoutParams();
			layoutSpeedParams.setMargins(0, 0, getpx(0), 0);
			mSpeedTextView.setLayoutParams(layoutSpeedParams);

			LayoutParams layoutPlayParams = (LayoutParams) mPlayButton.getLayoutParams();
			layoutPlayParams.setMargins(getpx(10), 0, 0, 0);
			mPlayButton.setLayoutParams(layoutPlayParams);

		}
		AppMethodBeat.o(33474);
	}

	/**
	 * Converts pixels to dp; nothing in this view calls it.
	 */
	private int getdip(int px) {
		AppMethodBeat.i(33475);
		int result = ScreenUtil.pxToDp(getContext(), px);
		AppMethodBeat.o(33475);
		return result;
	}

	/**
	 * Converts dp to pixels with ScreenUtil, using the view's context.
	 */
	private int getpx(int dip) {
		AppMethodBeat.i(33476);
		int result = ScreenUtil.dpToPx(getContext(), dip);
		AppMethodBeat.o(33476);
		return result;
	}

	public void setBufferUpdate(int pro) {
		AppMethodBeat.i(33477);
		// The secondary progress shows how much is buffered, on the same scale as the seek bar
		// maximum.
		mSeekBar.setSecondaryProgress(pro);
		AppMethodBeat.o(33477);
	}

	/**
	 * Same effect as setPlay(false); no listener callback is made.
	 */
	public void setPause() {
		AppMethodBeat.i(33478);
		isPlay = false;
		mPlayButton.setSelected(false);
		AppMethodBeat.o(33478);
	}

}
