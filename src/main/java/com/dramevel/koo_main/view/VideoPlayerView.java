/*
 * A RelativeLayout that shows video from a JMediaPlayer on its SurfaceView and reports loading,
 * success and error to one optional listener. Callers use one of the start overloads. The full
 * overload appends " live=1" and ignores a repeat of the current url. Otherwise it sets the data
 * source and calls prepareAsync, or, while a prepare is running, only queues the request in
 * lastMediaName with its seek and speed. The prepared, error and stop-complete callbacks each call
 * startQueuedStream, so a queued source takes over once the running prepare ends. The surface
 * holder is handed to the player whenever it is created or changed.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.JMediaPlayer;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.monitor.MonitorMedia;

public class VideoPlayerView extends RelativeLayout implements SurfaceHolder.Callback{

	public interface  IVideoPlayerListener{
		public void onSuccess();
		public void onError(int errorCode,String errorStr);
		public void onLoading();
	}

	private IVideoPlayerListener mIVideoPlayerListener;
	public void setIVideoPlayerListener(IVideoPlayerListener iLoadingDialogListener){
		mIVideoPlayerListener = iLoadingDialogListener;
	}

	private Context mContext;
	private JMediaPlayer mediaPlayer;
	private SurfaceView mSurfaceView;
	/**
	 * Seek and speed of the source now being prepared; onPrepared applies them after start.
	 */
	private long mCurSeek = 0;
	private float mCurSpeed = 1;
	private MonitorMedia monitorMedia;
	private boolean lastHasStream = true;
	private Handler mainUIHandler = new Handler(Looper.getMainLooper());
	
	public VideoPlayerView(Context context) {
		super(context);
		init(context);
	}
	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public void init(Context context){
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer, this);
		mediaPlayer = new JMediaPlayer(mContext);
		mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
		mSurfaceView.getHolder().addCallback(this);
		monitorMedia = new MonitorMedia();
		monitorMedia.setOnMonitorMediaUpdate(new MonitorMedia.onMonitorMediaUpdate(){
			@Override
			public void onUpdateInfo() {

			}
		});
		initEvent();
	}

	private void initEvent(){
		mediaPlayer.setOnPreparedListener(new JMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(JMediaPlayer player) {
				// If a request was queued during this prepare, it is started instead, and this
				// source is neither played nor reported as a success.
				if (startQueuedStream()) {
					return;
				}
				playStatus = PLAY_STATUS_PLAYING;
				mediaPlayer.start();
				// Speed and seek are set only after start, using the values stored by the last
				// start that reached prepareAsync.
				mediaPlayer.setPlaybackSpeed(mCurSpeed);
				mediaPlayer.seekTo(mCurSeek);
				if (mIVideoPlayerListener != null){
					mIVideoPlayerListener.onSuccess();
				}
				monitorMedia.start();
			}
		});

		mediaPlayer.setOnSeekCompleteListener(new JMediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(JMediaPlayer player) {

			}
		});

		mediaPlayer.setOnCompletionListener(new JMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(JMediaPlayer player) {
			}
		});

		mediaPlayer.setOnErrorListener(new JMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(JMediaPlayer player, int what, int extra) {
				monitorMedia.stop();
				// A queued request also takes priority over an error: the listener hears of the
				// error only when nothing was queued, and false is returned either way.
				if (startQueuedStream()) {
					return false;
				}
				if (mIVideoPlayerListener != null){
					mIVideoPlayerListener.onError(what, "error");
				}
				playStatus = PLAY_STATUS_STOP;

				return false;
			}
		});

		mediaPlayer.setOnInfoListener(new JMediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(JMediaPlayer player, int what, int extra) {
				return false;
			}
		});
		mediaPlayer.setOnStopCompleteListener(new JMediaPlayer.OnStopCompleteListener() {
			@Override
			public void onStopComplete() {
				monitorMedia.stop();
				// Picks up a source queued while preparing; if none is queued this does nothing.
				startQueuedStream();
			}
		});
	}

	public void setZOrderMediaOverlay(boolean isOnTop){
		if (mSurfaceView==null){
			return;
		}
		mSurfaceView.setZOrderOnTop(isOnTop);
	}

	//单线程模型中保存最后播放的流
	private String lastMediaName = null;
	private long mQueuedSeek = 0;
	private float mQueuedSpeed = 1;
	/**
	 * The queued name still carries the " live=1" suffix that start added, so it is cut off before
	 * calling start, which adds it again; "/live0/abc live=1" becomes "/live0/abc". Returns true
	 * only when start returns without throwing; on an exception the name stays queued and false is
	 * returned.
	 */
	private boolean startQueuedStream(){
		if (lastMediaName != null){
			try {
				try {
					start(lastMediaName.substring(0, lastMediaName.length() - " live=1".length()), mQueuedSeek, mQueuedSpeed);
					lastMediaName = null;
				}catch (Exception e) {
					DebugLog.error(e.getMessage());
					return false;
				}
			}catch (Throwable t) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Values for playStatus, which moves to PREPARE on prepareAsync, to PLAYING in onPrepared and
	 * to STOP on error or stop().
	 */
	public final int PLAY_STATUS_STOP		=	0;//播放停止
	public final int PLAY_STATUS_PREPARE	=	1;//播放准备
	public final int PLAY_STATUS_PLAYING	=	2;//播放开始
	public final int PLAY_STATUS_PAUSE		=	3;//播放暂停
	private int playStatus = PLAY_STATUS_STOP;//播放状态

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// 当前播放器延迟时间参数
	// 0：不延时，直接播放。
	// 1：延迟播放。
	private int isDelayTime = 0;//默认不延迟
	/* 单独设置播放器是否延迟计算1-0*/
	public void setPlayDelayEnabled(boolean isDelay){
		// The flag is passed to the player only when a later start sets a data source, so it does
		// not change a source already playing.
		if(isDelay){
			isDelayTime=1;
		}else{
			isDelayTime=0;
		}
	}
	

	/**
	 * Starts from position 0 at normal speed; the three-argument overload checks the player again.
	 */
	public void start(String urlAndParam) throws Exception {
		// 是否存在播放器
		if (mediaPlayer == null) {
			throw new Exception();
		}
		mCurSpeed = 1.0f;
		start(urlAndParam, 0);
	}
	/**
	 * start play
	 * 
	 * @param urlAndParam
	 *            media url and param like: /live0/abc xxx=1&yyy=2&nn=3
	 * @param seek
	 *            lastplaytime
	 * @throws Exception
	 *             player exception
	 */
	public void start(String urlAndParam, long seek) throws Exception {
		mCurSpeed = 1.0f;
		start(urlAndParam, seek, 1);
	}

	private String curUrl = null;

	/**
	 * start play
	 *
	 * @param urlAndParam
	 *            media url and param like: /live0/abc xxx=yyy&nn=mm
	 * @param seek
	 *            lastplaytime
	 * @param speed
	 *            playback speed
	 * @throws Exception
	 *             player exception
	 */
	public void start(String urlAndParam, long seek, float speed) throws Exception {
		// The suffix is added before the duplicate check, so curUrl and lastMediaName always hold
		// the suffixed form.
		urlAndParam += " live=1";
		monitorMedia.stop();
		if (mediaPlayer == null) {
			throw new Exception();
		}

		// curUrl is cleared only by stop(), so calling again with the same url and parameters
		// returns at once, whatever seek or speed is passed.
		if (!StrUtils.isBlank(curUrl) && curUrl.equals(urlAndParam)){
			return;
		}

		// While a prepare is in flight the new source is only queued in lastMediaName; the
		// prepared, error or stop-complete callback picks it up through startQueuedStream().
		if (mediaPlayer.isPreparing()) {
			/*
			流源切换安全问题
			保存新的参数，等待播放器回掉函数处理下一个播放
			 */
			lastMediaName = urlAndParam;
			mQueuedSeek = seek;
			mQueuedSpeed = speed;
			if (mIVideoPlayerListener != null){
				mIVideoPlayerListener.onLoading();
			}
			return;
		}

		mCurSeek = seek;
		// A queued request skips these assignments; its seek and speed are kept with the queued
		// url and applied when the later restart reaches this point.
		mCurSpeed = speed;
		// 设置视频路径和拼接视频的其它参数
		mediaPlayer.setDataSource(urlAndParam);
		// 播放器是否延迟计算
		mediaPlayer.isDlayTime(isDelayTime != 0);
		DebugLog.info("mediaStart:"+urlAndParam);

		mediaPlayer.prepareAsync();
		playStatus = PLAY_STATUS_PREPARE;
		if (mIVideoPlayerListener != null){
			mIVideoPlayerListener.onLoading();
		}
		// Recorded only after prepareAsync is issued; a queued request leaves curUrl unchanged.
		curUrl = urlAndParam;
	}

	public void stop() {
		// Clearing the queued name as well means the stop-complete callback finds nothing to
		// restart.
		curUrl = null;
		lastMediaName = null;
		mediaPlayer.stop();
		playStatus = PLAY_STATUS_STOP;
		monitorMedia.stop();
	}

	public void seekTo(long seek) {
		mediaPlayer.seekTo(seek);
	}

	public void seekToAndStart(long seek) {
		mediaPlayer.seekTo(seek);
		mediaPlayer.start();
	}

	public void start() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * A width or height of 0 is taken to mean the player has no video frame size.
	 */
	public boolean hasVideo() {
		if (mediaPlayer.getVideoWidth() == 0
				|| mediaPlayer.getVideoHeight() == 0) {
			return false;
		}
		return true;
	}

	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	public void setSpeed(float curSpeed) {
		if (mediaPlayer != null) {//null 保护
			mediaPlayer.setPlaybackSpeed(curSpeed);// 快进快落
			// Kept so that a later onPrepared applies the same speed, unless a start call replaces
			// it first.
			this.mCurSpeed = curSpeed;
		}
	}
}
