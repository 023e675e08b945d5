/*
 * Push-to-talk button that records a voice clip while it is held. A long press checks the
 * microphone permission, shows a RecordDialog, starts a LameEncoder writing to a new file and
 * starts a once-a-second countdown timer. A background thread then adds time to volumeLevel and
 * triggers volume updates through a Handler. Finger moves switch between "send" state 2 and
 * "cancel" state 3. Release, or the timer reaching maxRecordTime, calls finishRecording, which
 * either discards the clip or sends its duration, path and name to the VoiceRecordListener once
 * encoding ends.
 */
package com.dramevel.salelivechat.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramevel.res.R;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.chat.voicemodule.lame.LameEncoder;
import com.dramevel.chat.voicemodule.util.Md5Util;
import com.dramevel.chat.voicemodule.util.PrefsStore;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.salelivechat.emoji.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:自定义Button做录音
 */
public class SlAudioRecorderButton extends AppCompatButton {
	/**
	 * Passed to requestPermissions with request code 1 when the microphone permission is missing.
	 */
	private static String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
	////Constant
	private final int MSG_VOLUME_CHANGED = 0x111;
	private final int MSG_START_RECORDING = 0x110;
	private final int MSG_CANCEL_RECORDING = 0x112;

	/**
	 * When false, a long press shows a toast instead of recording, and a recording that is already
	 * running is discarded on release with onTeacherStop.
	 */
	private boolean canRecord = true;
	private Context context;
	private volatile float volumeLevel;//录音已进行的时长（秒），每100毫秒增加0.1
	private boolean recordingStarted;//是否已调用过录音开始方法
	private volatile boolean recording;//是否录音中
	private volatile Thread volumeThread;
	private String savePath = "";//音频保存路径
	/**
	 * Set after the encoder starts and compared with the release time in stopRecording.
	 */
	private long startTime;
	/**
	 * Written by the Timer thread every second and read in runnables posted to the main thread.
	 */
	private int elapsedSeconds;
	/**
	 * Kept as a field because the encode callback reads it after stopRecording has returned.
	 */
	private long durationSeconds;

	/**
	 * With the default of 60 seconds, the countdown appears once 10 or fewer seconds remain, which
	 * is from second 50.
	 */
	private int maxRecordTime = 60;
	/**
	 * Starts at 1, so setRecordState(1) in initView changes nothing; that is why initView sets the
	 * initial text and background itself.
	 */
	private int recordState = 1;

	private RecordDialog recordDialog;
	private VoiceRecordListener voiceListener;
	private LameEncoder recorder;
	private String fileName;

	private File audioFile;
	private Timer timer;
	private TimerTask timerTask;

	public SlAudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlAudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The context must be an Activity, or this cast throws during construction.
		final Activity activity = (Activity) context;
		PrefsStore.init(context);
		recordTimer = new TextFlowXml();
		setRecordState(1);
		//set Dialog
		recordDialog = new RecordDialog(context);
		setText("按住 说话");
		setBackgroundResource(R.drawable.sl_background_round_record_noclick);
		setPadding(0, 0, 0, 0);
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (canRecord) {
					int checkSelfPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
					// Without permission nothing starts, so recordingStarted stays false and the
					// release only resets the button.
					if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
						ToastUtils.showToast(context, "没有录音权限");
						return false;
					} else {
						if (handler.hasMessages(MSG_CANCEL_RECORDING)) {
							handler.removeMessages(MSG_CANCEL_RECORDING);
							resetState();
						}
						// The dialog is shown first because every RecordDialog state call is
						// ignored unless the dialog is showing.
						recordDialog.show();
						startRecording();
						setRecordState(2);
					}
				} else {
					ToastUtils.showToast(context, R.string.closeRecord);
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are relative to this view, which is what isOutsideButton expects.
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// recording only becomes true once the handler has processed MSG_START_RECORDING,
				// so earlier moves are ignored.
				if (recording) {
					//根据x,y的坐标判断是否想要取消
					if (isOutsideButton(x, y)) {
						setRecordState(3);
					} else {
						setRecordState(2);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A tap, or a long press that was refused, never started an encoder, so there is
				// nothing to stop.
				if (!recordingStarted) {
					resetState();
					return super.onTouchEvent(event);
				}
				finishRecording();
				break;
		}
		return super.onTouchEvent(event);
	}

	private void finishRecording() {
		if (canRecord) {
			// volumeLevel grows by 0.1 every 100 ms, so 0.6 means about 600 ms. A release at 400
			// ms gives about 0.4: the clip is discarded, the "too short" layout shows, and the
			// reset waits 800 ms for MSG_CANCEL_RECORDING.
			if (!recording || volumeLevel < 0.6f) {
				stopRecording(false);
				recordDialog.showShortState();
				handler.sendEmptyMessageDelayed(MSG_CANCEL_RECORDING, 800);
				return;
			} else if (recordState == 2) {
				recordDialog.cancel();
				stopRecording(true);
				resetState();
			} else if (recordState == 3) {
				recordDialog.cancel();
				stopRecording(false);
				resetState();
			}
		} else {
			// Sending was disabled while recording was running, so the clip is always discarded
			// here.
			recordDialog.cancel();
			stopRecording(false);
			if (voiceListener != null) {
				voiceListener.onTeacherStop();
			}
			resetState();
			ToastUtils.showToast(context, R.string.closeRecord);
		}

	}

	/**
	 * External abort. It calls voiceListener directly, so a listener must be set first.
	 */
	public void cancelRecording() {
		recordDialog.cancel();
		stopRecording(false);
		resetState();
	}

	/**
	 * 设置当前录音动作状态
	 * 1.按住说话 2.松开结束3.松开取消
	 */
	private void setRecordState(int state) {
		// Only a real change redraws, so repeated ACTION_MOVE events in the same zone do no UI
		// work.
		if (recordState != state) {
			recordState = state;
			switch (recordState) {
				case 1:
					setText("按住 说话");
					setBackgroundResource(R.drawable.sl_background_round_record_noclick);
					setTextColor(Color.parseColor("#FFFFFF"));
					break;
				case 2:
					setText("松开 结束");
					setBackgroundResource(R.drawable.sl_background_round_record_click);
					setTextColor(Color.parseColor("#99FFFFFF"));
					if (recording) {
						recordDialog.showNormalState();
					}
					break;
				case 3:
					setText("松开 取消");
					setBackgroundResource(R.drawable.sl_background_round_record_click);
					setTextColor(Color.parseColor("#99FFFFFF"));
					// Uses the dialog's STATE_RECORDING layout as the cancel hint while the finger
					// is outside.
					recordDialog.showRecordingState();
					break;
			}
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		try {
			// The default folder is created lazily on the first recording unless setfilePath has
			// already set one.
			if (savePath.equals("")) {
				savePath = Environment.getExternalStorageDirectory() + "/recorder_audios/";
				File file = new File(savePath);
				if (!file.exists() && !file.isDirectory()) {
					file.mkdirs();
				}
			}
			// The name is the MD5 of the current milliseconds and has no extension. It is reused
			// as the PrefsStore key and value and in the path given to the listener.
			fileName = Md5Util.md5(String.valueOf(System.currentTimeMillis()));
			audioFile = new File(savePath, fileName);
			recorder = new LameEncoder(audioFile);
			// Set before start(), but after the encoder constructor. If the constructor throws
			// IOException, the flag stays false and release only resets.
			recordingStarted = true;
			recorder.start();
			// recording is turned on by the handler, not here, so it becomes true one message-loop
			// turn later.
			handler.sendEmptyMessage(MSG_START_RECORDING);
			startTime = System.currentTimeMillis();
			startTimer();
			if (voiceListener != null) {
				voiceListener.onStartRecord();
			}
		} catch (IOException e) {
			e.printStackTrace();
			recordingStarted = false;
			recorder = null;
			recordDialog.cancel();
			ToastUtils.showToast(context, "录音失败");
		}
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * 录音完成
	 *
	 * @param send 当 send＝true :发送并不取消 反之
	 */
	private void stopRecording(boolean send) {
		// No encoder means start failed or the clip was already stopped; the only action is to
		// report cancel.
		if (recorder == null) {
			voiceListener.cancel();
			return;
		}
		try {
			long endTime = System.currentTimeMillis();
			durationSeconds = 0;
			// Integer division truncates, so 2,900 ms gives 2 seconds and anything under 1,000 ms
			// gives 0, which is raised to 1.
			durationSeconds = (endTime - startTime) / 1000;
			if (durationSeconds < 1) {
				//每次录音的时长	 单位秒
				durationSeconds = 1;
			}
			// Stops further countdown ticks, so the timer cannot call finishRecording again for
			// this clip.
			cancelTimer();
			recorder.stop();
			if (send) {
				if (voiceListener != null) {
					// An empty recording is reported as a cancel instead of being sent.
					if (recorder.getRecordLength() == 0) {
						voiceListener.cancel();
						return;
					}
					PrefsStore.putString(fileName, fileName);
					// The result is delivered only after encoding finishes. It is posted to the
					// main looper so the listener runs on the UI thread whatever thread fires the
					// callback.
					recorder.setEncodeCallback(new LameEncoder.EncodeCallback() {
						@Override
						public void onEncodeFinished() {
							if (voiceListener != null) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										// savePath always ends in "/" (both the default and
										// setfilePath ensure it), so the two can be joined
										// directly.
										voiceListener.onStopRecord(durationSeconds, savePath + fileName, fileName);
									}
								});
							}
						}
					});
				}
			} else {
				voiceListener.cancel();
				recorder.discard();
			}
			// Cleared so that a later stop takes the early return instead of stopping the same
			// encoder twice.
			recorder = null;

		} catch (IllegalArgumentException ex) {
			voiceListener.cancel();
			ex.printStackTrace();
		} catch (SecurityException ex) {
			voiceListener.cancel();
			ex.printStackTrace();
		} catch (IllegalStateException e) {
			voiceListener.cancel();
			e.printStackTrace();
		} catch (Exception e) {
			voiceListener.cancel();
			e.printStackTrace();
		}
	}

	private void resetState() {
		// Setting recording to false also ends the loop in volumeRunnable.
		recording = false;
		recordingStarted = false;
		setRecordState(1);
		volumeLevel = 0;
	}

	/**
	 * 手指离按钮的距离，将按钮上下多加80像素，使其在按钮的上下方也可以使用
	 */
	private boolean isOutsideButton(int x, int y) {
		// Example with a button 100 px tall: y = -50 or y = 170 still counts as inside, y = -81 is
		// outside. x has no slack.
		int offset = 80;
		if (x < 0 || x > getWidth()) {//判断横坐标是否超出按钮范围,不能包括
			return true;
		}
		if (y < -offset || y > getHeight() + offset) {//判断纵坐标是否超出范围，可以包括
			return true;
		}
		return false;
	}

	/**
	 * 音量改变监听刷新UI
	 */
	private Runnable volumeRunnable = new Runnable() {
		// Runs on its own thread. It ends on the first check after resetState sets recording to
		// false.
		@Override
		public void run() {
			while (recording && Thread.currentThread() == volumeThread) {
				try {
					Thread.sleep(100);
					if (!recording || Thread.currentThread() != volumeThread) {
						break;
					}
					volumeLevel = (float) (volumeLevel + 0.1);
					handler.sendEmptyMessage(MSG_VOLUME_CHANGED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 根据音量刷新UI
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Built without an explicit Looper, so it runs on the thread that constructs the view, and
		// every dialog update goes through it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_START_RECORDING: //开始录音
					recordDialog.showNormalState();
					recordDialog.show();
					recording = true;
					volumeThread = new Thread(volumeRunnable);
					volumeThread.start();
					break;
				case MSG_VOLUME_CHANGED:
					if (recording && recorder != null && recordDialog != null) {
						float maxAmplitude = recorder.getMaxVolume();
						// Example: a volume of 3,000 against a maximum of 10,000 gives 0.3 × 6 =
						// 1.8, which becomes level 1. The level is clamped to the range 1 to 6
						// that RecordDialog's drawables use.
						float ratio = recorder.getVolume() / maxAmplitude;
						int level = (int) (ratio * 6);
						if (level > 6) {
							level = 6;
						} else if (level < 1) {
							level = 1;
						}
						recordDialog.setVolumeLevel(level);
					}
					break;
				case MSG_CANCEL_RECORDING://取消
					// Arrives 800 ms after the "too short" layout, so the message stays visible
					// before the reset.
					recordDialog.cancel();
					resetState();
					break;
			}
		}
	};

	/**
	 * set录音文件保存路径
	 */
	public void setfilePath(String filePath) {
		// Adds a missing trailing slash, so "/a/b" becomes "/a/b/". filePath must not be null.
		if (filePath.endsWith("/")) {
			savePath = filePath;
		} else {
			savePath = filePath + "/";
		}
		File file = new File(savePath);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
	}

	/**
	 * 提供给外部回调的接口传递结果
	 */
	public void setVoiceListener(VoiceRecordListener voiceListener) {
		this.voiceListener = voiceListener;
	}

	/**
	 * 设置录音最大时长   单位秒
	 */
	public void setMaxRecordTime(int maxRecordTime) {
		// Read on every timer tick, so a change during a recording moves its countdown and end
		// point.
		this.maxRecordTime = maxRecordTime;
	}



	/**
	 * 设置用户是否可以发送录音
	 */
	public void setUserCanSendRecord(boolean canRecord) {
		// Checked when a long press starts and again when the recording finishes.
		this.canRecord = canRecord;

	}

	/**
	 * The first tick comes after one second, then every second, on the Timer thread. Only UI work
	 * is posted to the handler. With 60 seconds, ticks 50 to 60 show 10 down to 0, and tick 60
	 * finishes the recording and stops the timer.
	 */
	private void startTimer() {
		elapsedSeconds = 0;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				elapsedSeconds++;
				int remainingSeconds = maxRecordTime - elapsedSeconds;
				if (remainingSeconds <= 10) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							recordDialog.showCountdown(Math.max(0, maxRecordTime - elapsedSeconds));
							if (recordingStarted && elapsedSeconds >= maxRecordTime) {
								finishRecording();
								timer.cancel();
							}
						}
					});
				}
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	private void cancelTimer() {
		timer.cancel();
	}

	private TextFlowXml recordTimer;
}
