/*
 * Turns touches on a player surface into taps, double taps, vertical drags that change volume or
 * brightness, and horizontal drags that seek. Each gesture starts undecided on ACTION_DOWN, is
 * classified once one direction clearly dominates, and is reset on ACTION_UP or ACTION_CANCEL,
 * which is also where taps are counted and, when control is enabled, the panels are dismissed.
 * Volume and brightness go to their controller dialogs. Seeking moves a SeekDialogController whose
 * position is reported through seekListener. A global layout listener keeps the view's size and
 * position, the panel positions and the velocity thresholds current.
 */
package com.dramevel.koo_common.sl_playcontrol;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.control.BrightnessController;
import com.dramevel.koo_common.control.VolumeController;
import com.dramevel.koo_common.util.DisplayUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 接触事件监听，识别手势变更视频播放状态、亮度、音量、seek控制
 */
public class SLPlayControlView extends RelativeLayout {

	private BrightnessController brightnessPanel;
	private VolumeController voicePanel;
	private SeekDialogController seekPanel;
	private int viewWidth;
	private int viewHeight;
	private int viewX;
	private int viewY;
	private int totalTime; //秒
	private boolean canControl = true;
	public ContolerView.SeekListener seekListener;
	// 本次触摸是否首次调整亮度/音量（首次时显示面板）
	private boolean firstAdjust = true;
	private boolean styleEnabled = true;

	//单击事件处理
	private ContolerView.ViewClickListener clickListener = null;
	//手势跟踪 用于处理更改播放进度
	private VelocityTracker velocityTracker = null;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	// 手势，-1：进度控制，-2：音量或亮度控制，-3：初始
	private int gestureState = -3;
	// seek状态
	private int seekState;

	private int centerX;
	private int centerY;
	//触摸开始位置x坐标
	private float downX;
	//触摸开始位置y坐标
	private float downY;
	//触摸开始位置seek x坐标
	private int seekStartX;
	//亮度/音量面板的尺寸
	private float brightnessPanelWidth;
	private float brightnessPanelHeight;
	private float seekPanelWidth;
	private float seekPanelHeight;

	private Handler handler = new Handler();

	private int tapCount = 0;
	private long firstTapTime = 0;
	private long secondTapTime = 0;
	private boolean doubleTapped = false;
	/**
	 * Becomes true once a move strays more than 20 px from the touch-down point, marking the touch
	 * as a drag. It keeps the delayed single-click callback from firing and clears the tap count,
	 * and only that callback resets it.
	 */
	private boolean clicked = false;
	/**
	 * Uses the same 20 px test as clicked but is cleared on every down and up. Starting a seek,
	 * each seek update and onSeekFinish all require it.
	 */
	private boolean scrolling = false;

	/**
	 * Window in milliseconds, used both for pairing two taps and for delaying the single-click
	 * callback.
	 */
	private final int doubleTapInterval = 200;

	/**
	 * Pixels-per-second thresholds separating fast, medium and slow horizontal drags.
	 */
	private int fastVelocity = 3500;
	private int slowVelocity = 1580;
	private final int baseFastVelocity = 3500;
	private final int baseSlowVelocity = 1580;
	/**
	 * Share of the duration covered by a full-width drag at fast speed. slowRatio is the same for
	 * slow drags, and medium drags use their mean, 0.3.
	 */
	private double fastRatio = 0.4;
	private double slowRatio = 0.2;
	private boolean seekEnabled = true;

	public SLPlayControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(40068);
		initPanels(context);
		AppMethodBeat.o(40068);
	}

	public SLPlayControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AppMethodBeat.i(40069);
		initPanels(context);
		AppMethodBeat.o(40069);
	}

	private void registerLayoutListener() {
		AppMethodBeat.i(40070);
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				AppMethodBeat.i(40066);
				viewX = (int) SLPlayControlView.this.getX();
				viewY = (int) SLPlayControlView.this.getY();
				viewHeight = SLPlayControlView.this.getHeight();
				viewWidth = SLPlayControlView.this.getWidth();
				layoutPanels();
				// The thresholds are scaled from their 1080 px reference values in proportion to
				// viewWidth; each global layout recomputes them from the reference values.
				fastVelocity = (int) ((double) baseFastVelocity / 1080 * viewWidth);
				// With viewWidth 720, fastVelocity becomes 2333 and this becomes 1580 / 1080 * 720
				// = 1053 px/s, so each threshold keeps the same share of the width.
				slowVelocity = (int) ((double) baseSlowVelocity / 1080 * viewWidth);
				AppMethodBeat.o(40066);
			}
		};
		this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		AppMethodBeat.o(40070);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removed first so the listener is registered only once.
		this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistered on detach so the observer stops calling back into a view that is off
		// screen; onAttachedToWindow adds it back.
		this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}
	
	private void initPanels(Context context) {
		AppMethodBeat.i(40071);
		brightnessPanel = new BrightnessController(context);
		voicePanel = new VolumeController(context);
		seekPanel = new SeekDialogController(context);

		// Panel sizes in pixels, used only by layoutPanels to centre each dialog over the view.
		brightnessPanelWidth = DisplayUtils.dpToPx(context, 101.0F);
		brightnessPanelHeight = DisplayUtils.dpToPx(context, 57.0F);
		seekPanelWidth = DisplayUtils.dpToPx(context, 211.0F);
		seekPanelHeight = DisplayUtils.dpToPx(context, 130.0F);
		registerLayoutListener();
		AppMethodBeat.o(40071);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		AppMethodBeat.i(40072);
		float currentX = event.getX(), currentY = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = currentX;
				downY = currentY;
				this.scrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move whose vertical travel exceeds its horizontal travel is claimed from the
				// children, so volume and brightness drags reach onTouchEvent. Horizontal moves
				// are left to the default handling.
				if (Math.abs(currentX - downX) < Math.abs(currentY - downY)) {
					AppMethodBeat.o(40072);
					return true;
				}
				break;
		}

		boolean intercepted = super.onInterceptTouchEvent(event);
		AppMethodBeat.o(40072);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppMethodBeat.i(40073);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scrolling = false;
				if (canControl) {
					// 初始化VelocityTracker
					if (this.velocityTracker == null) {
						this.velocityTracker = VelocityTracker.obtain();
					} else {
						this.velocityTracker.clear();
					}
					// Initial seek baseline. seekByVelocity moves it to the current x whenever the
					// speed class changes or the position hits a bound.
					seekStartX = (int) event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 处理点击事件
				this.handleTap();
				// Clears the translucent black backdrop that seek dragging applies.
				this.setBackgroundColor(Color.parseColor("#00000000"));
				if (canControl) {
					this.firstAdjust = true;
					this.voicePanel.dismiss();
					this.brightnessPanel.dismiss();
					this.seekPanel.dismiss();

					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}

					// onSeekFinish only pairs with a seek that was started, meaning one classified
					// as horizontal while scrolling.
					if (this.gestureState == -1 && this.seekListener != null && scrolling) {
						this.seekListener.onSeekFinish();
					}

					this.scrolling = false;
					this.gestureState = -3;
					// -7 matches none of the speed states -4, -5 and -6, so the next seek's first
					// update resyncs the baseline.
					this.seekState = -7;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 20 px is the slop separating a drag from a tap, measured on whichever axis moved
				// more.
				if (Math.max(this.absDiff(downY, event.getY()), this.absDiff(downX, event.getX())) > 20.0F) {
					this.clicked = true;
					this.scrolling = true;
				}
				if (canControl) {
					// 判断手势
					if (this.gestureState == -3) {
						// One direction must beat the other by a factor of two. With dy 100 and dx
						// 40 this picks volume or brightness, dx 100 and dy 40 picks seek, and dy
						// 60 with dx 40 stays undecided and is retested on the next move.
						if ((this.absDiff(downY, event.getY()) > this.absDiff(downX, event.getX()) * 2.0f)) {
							this.gestureState = -2;
						} else if (this.seekEnabled && this.styleEnabled && this.scrolling && (this.absDiff(downY, event.getY()) * 2.0f < this.absDiff(downX, event.getX()))) {
							this.gestureState = -1;
							if (this.seekListener != null && scrolling) {
								this.seekListener.onStart();
							}
						}
					} else if (this.gestureState == -2) {
						// 音量 亮度控制
						if ((this.gestureState == -2) && this.absDiff(downY, event.getY()) > 20.0F) {
							// The side is fixed by where the touch began: the right half adjusts
							// volume and the left half adjusts brightness.
							if (downX > this.viewWidth / 2) {
								if (this.firstAdjust) {
									this.firstAdjust = false;
									this.voicePanel.show();
								}
								// Upward travel as a signed share of the view height. Dragging up
								// 150 px on a 600 px view gives 0.25, and downward drags give
								// negative values.
								float distance = (this.downY - event.getY()) / this.viewHeight;
								this.voicePanel.adjustVolume(distance);
							} else {
								if (this.firstAdjust) {
									this.firstAdjust = false;
									this.brightnessPanel.show();
								}
								float distance = (this.downY - event.getY()) / this.viewHeight;
								this.brightnessPanel.adjustBrightness(distance);
							}
						}
					} else if (this.gestureState == -1 && this.styleEnabled && this.seekEnabled) { // 进度控制
						// Called on every move; the controller only shows the dialog if it is not
						// already showing.
						this.seekPanel.show();
						this.setBackgroundColor(Color.parseColor("#4D000000"));

						//处理快进退
						if (this.velocityTracker == null) {
							this.velocityTracker = VelocityTracker.obtain();
						}
						this.velocityTracker.addMovement(event);
						this.velocityTracker.computeCurrentVelocity(1000); // 单位 ：像素/秒  1000 显示1秒移动的距离

						this.seekByVelocity(this.velocityTracker, event);
					}
				}
				break;
		}
		AppMethodBeat.o(40073);
		// Always consumes the event, so this view receives the rest of the stream after the down
		// event.
		return true;
	}

	public void setSeekEnabled(boolean enabled) {
		this.seekEnabled = enabled;
	}

	private void handleTap() {
		AppMethodBeat.i(40074);
		// 处理点击类型
		this.tapCount++;
		this.doubleTapped = false;

		if (this.clickListener != null) {
			// The single click is deferred by doubleTapInterval and fires only if no double tap
			// and no drag happened meanwhile.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppMethodBeat.i(40067);
					if (!doubleTapped && !clicked) {
						clickListener.onViewClick();
					}
					clicked = false;
					AppMethodBeat.o(40067);
				}

			}, doubleTapInterval);
		}

		if (this.clicked) {
			// A drag's release is not a tap.
			this.tapCount = 0;
		} else if (1 == this.tapCount) {
			this.firstTapTime = System.currentTimeMillis();
		} else if (2 == this.tapCount) {
			this.secondTapTime = System.currentTimeMillis();

			// 双击的时间间隔小于doubleTapInterval
			if ((this.secondTapTime - this.firstTapTime) < doubleTapInterval) {

				doubleTapped = true;
				// 触发双击事件前移除单击事件
				handler.removeCallbacksAndMessages(null);
				if (this.clickListener != null) {
					this.clickListener.onViewDoubleClick();
				}
				this.tapCount = 0;
				this.firstTapTime = 0;
			} else {
				// Too slow for a double tap, so the second tap becomes the first of a new pair.
				// Taps at 0, 300 and 400 ms therefore yield a double tap on the last two.
				this.firstTapTime = this.secondTapTime;
				this.tapCount = 1;
			}
			this.secondTapTime = 0;
		}
		AppMethodBeat.o(40074);
	}

	public void setTotalTime(int totalTime) {
		AppMethodBeat.i(40075);
		this.totalTime = totalTime;
		this.seekPanel.setDuration(totalTime);
		AppMethodBeat.o(40075);
	}

	public void setCurrentTime(int time) {
		AppMethodBeat.i(40076);
		this.seekPanel.setCurrentTime(time);
		AppMethodBeat.o(40076);
	}

	private void seekByVelocity(VelocityTracker velocityTracker, MotionEvent event) {
		AppMethodBeat.i(40077);
		if (this.seekListener != null && this.scrolling) {
			int seconds;
			int velocity = (int) Math.abs(velocityTracker.getXVelocity()); //获取当前速度

			if (velocity >= this.fastVelocity) { // 快速滑动
				// On entering a new speed class, the dialog's current position becomes the
				// baseline and distance is measured from here, so changing speed does not make the
				// position jump.
				if (this.seekState != -6) {
					this.seekState = -6;
					this.seekPanel.syncProgress();
					this.seekStartX = (int) event.getX();
				}
				// Distance since the baseline, scaled so that a full-width drag covers fastRatio
				// of the total. With 600 s total on a 1080 px view, 540 px gives 540 * 0.4 * 600 /
				// 1080 = 120 s.
				seconds = (int) (((double) (event.getX() - this.seekStartX)) * this.fastRatio * this.totalTime / this.viewWidth);
			} else if (velocity <= this.slowVelocity) { // 慢速滑动
				if (this.seekState != -4) {
					this.seekState = -4;
					this.seekPanel.syncProgress();
					this.seekStartX = (int) event.getX();
				}
				seconds = (int) (((double) (event.getX() - this.seekStartX)) * this.slowRatio * this.totalTime / this.viewWidth);
			} else {  // 中速滑动
				if (this.seekState != -5) {
					this.seekState = -5;
					this.seekPanel.syncProgress();
					this.seekStartX = (int) event.getX();
				}
				seconds = (int) (((double) (event.getX() - this.seekStartX)) * ((this.slowRatio + this.fastRatio) / 2.0) * this.totalTime / this.viewWidth);
			}

			// When the target falls outside 0 to duration, the dialog is clamped. The baseline is
			// then reset to the clamped value and the current x, so reversing direction moves away
			// from the bound at once.
			if (!this.seekPanel.seekBy(seconds)) {
				this.seekPanel.syncProgress();
				this.seekStartX = (int) event.getX();
			}

			// Reports the position shown in the dialog, in seconds.
			this.seekListener.onSeekSecond(this.seekPanel.getProgress());
		}
		AppMethodBeat.o(40077);
	}

	public void setCanControl(boolean canControl) {
		this.canControl = canControl;
	}

	private float absDiff(float f1, float f2) {
		AppMethodBeat.i(40078);
		float diff = Math.abs(f1 - f2);
		AppMethodBeat.o(40078);
		return diff;
	}

	public void setStyle(boolean styleEnabled) {
		this.styleEnabled = styleEnabled;
	}

	/**
	 * 在视图尺寸有变动时布局面板
	 */
	private void layoutPanels() {
		AppMethodBeat.i(40079);
		//如果不是尚未初始化
		if (this.viewWidth * this.viewHeight != 0) {

			//中心坐标
			this.centerX = this.viewX + this.viewWidth / 2;
			// Centre in the parent's coordinates, taken from getX and getY. The panels are placed
			// by their top-left corner, so each is offset by half its size to sit over this point.
			this.centerY = this.viewY + this.viewHeight / 2;

			//亮度控制面板
			if (brightnessPanel != null) {
				int brightnessPanelX = (int) (this.centerX - brightnessPanelWidth / 2);
				int brightnessPanelY = (int) (this.centerY - brightnessPanelHeight / 2);
				brightnessPanel.setDialogPosition(brightnessPanelX, brightnessPanelY);
			}

			//音量控制面板
			if (voicePanel != null) {
				int brightnessPanelY = (int) (this.centerY - brightnessPanelHeight / 2);
				int voicePanelX = (int) (this.centerX - brightnessPanelWidth / 2);
				voicePanel.setDialogPosition(voicePanelX, brightnessPanelY);
			}

			//快进快退指示
			if (seekPanel != null) {
				int seekPanelX = (int) (this.centerX - seekPanelWidth / 2);
				int seekPanelY = (int) (this.centerY - seekPanelHeight / 2);
				seekPanel.setPosition(seekPanelX, seekPanelY);
			}
		}
		AppMethodBeat.o(40079);
	}

	public void setSeekSecondListener(ContolerView.SeekListener seekSecondListener) {
		this.seekListener = seekSecondListener;
	}

	public void setOnViewClickListene(ContolerView.ViewClickListener mClickListener) {
		this.clickListener = mClickListener;
	}
}
