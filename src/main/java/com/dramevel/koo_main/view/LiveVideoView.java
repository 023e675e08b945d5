/*
 * Wraps a video player view with overlay images so one area can show the live stream, an
 * audio-only wave animation, a spinning music disc over a background, or a no-video placeholder,
 * along with a loading animation and a logo. Callers start the stream with startPlay. The player's
 * listener then passes success, loading and error on to the registered ILiveViewListener and picks
 * the display mode. Music plays through AudioPlayer alongside the stream and is tracked in
 * isMusicPlay. showViewByStatus reads that flag together with the player's playing state and the
 * live type to decide which layer is visible. Each show*Mode method calls hidAllView first, so the
 * previous mode's layers are hidden before the new ones appear.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_core.image.ImageLoader;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.media.AudioPlayer;

/**
 * ClassName: LiveVideoView
 * <p>
 * Description: 直播流视频展示view
 */
public class LiveVideoView extends RelativeLayout {

    // 获取context
    private Context mContext;
    // VideoPlayerView
    private VideoPlayerView mVideoPlayerView;
    // 无视频图片
    private ImageView noVideoBKImageView;
    // 加载动画显示区域
    private ImageView mLoadingImageView;
    // audioware 背景
    private ImageView mAudioWareImageView;
    // 播放音频控件 背景
    private ImageView mMusicBKImageView;
    // 播放音频控件
    private ImageView mMusicAnimImageView;
    // logo
    private ImageView mLogoImageView;
    // 加载gif动画
    private AnimationDrawable mLoadingAnimationDrawable;
    // 声音管理类
    private AudioPlayer mMusicPlayer = null;
    // 音频背景
    private AnimationDrawable mAudioWareAnimationDrawable;
    // 视频监听
    private ILiveViewListener mILiveViewListener;
    // 课程类型
    private LiveTypeEnum mLiveTypeEnum = LiveTypeEnum.VIDEO;
    // 音频旋转动画
    private RotateAnimation mMusicRotateAnimation;
    // 当前音频是播放状态还是暂停状态
    private boolean isMusicPlay = false;
    // 视频延迟时间
    private long playDelayTime = 0;
    /**
     * Set by startPlay and read in the player's onSuccess callback to measure how long the stream
     * took to start.
     */
    private long start_time = 0;

    /**
     * Callbacks the owner receives when the underlying player reports success, loading or an
     * error; the view also updates its own layers at the same moment.
     */
    public interface ILiveViewListener {

        void onSuccess();

        void onLoading();

        void onError(int type, String message);
    }

    /**
     * @param listener 监听
     */
    public void setILiveViewListener(ILiveViewListener listener) {
        mILiveViewListener = listener;
    }

    public LiveVideoView(Context context) {
        super(context);
        init(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化视图、动画和播放器
     */
    private void init(Context context) {
        this.mContext = context;
        // Inflates into this layout, which must happen before any findViewById below or those
        // lookups return null.
        LayoutInflater.from(context).inflate(R.layout.view_live_video, this);
        mVideoPlayerView = (VideoPlayerView) findViewById(R.id.videoplayer_view);
        // The player stays hidden until a show*Mode method decides the stream should be visible.
        mVideoPlayerView.setVisibility(INVISIBLE);
        noVideoBKImageView = (ImageView) findViewById(R.id.no_videobk_iv);
        loadImage(R.drawable.videouserbk, noVideoBKImageView);
        // The backgrounds set on this image and the audio wave image are cast to
        // AnimationDrawable, so those drawable resources must be animation lists or the cast
        // throws ClassCastException.
        mLoadingImageView = (ImageView) findViewById(R.id.loading_iv);
        //创建动画
        mLoadingImageView.setBackgroundResource(R.drawable.load_anim);
        //获取动画对象
        mLoadingAnimationDrawable = (AnimationDrawable) mLoadingImageView.getBackground();
        mLoadingImageView.setVisibility(INVISIBLE);

        mAudioWareImageView = (ImageView) findViewById(R.id.audio_ware_iv);

        mAudioWareImageView.setBackgroundResource(R.drawable.audio_anim);

        mAudioWareAnimationDrawable = (AnimationDrawable) mAudioWareImageView.getBackground();

        mMusicBKImageView = (ImageView) findViewById(R.id.musicbk_iv);

        loadImage(R.drawable.videonormalbk, mMusicBKImageView);
        //音乐播放动画
        mMusicAnimImageView = (ImageView) findViewById(R.id.music_anim_iv);

        mMusicAnimImageView.setBackgroundResource(R.drawable.musicplay);

        // Rotates around the image's own center; it is built once here and reused by showMusicMode
        // and updateMusicView.
        mMusicRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 设置匀速旋转
        mMusicRotateAnimation.setInterpolator(new LinearInterpolator());
        // 不停顿
        mMusicRotateAnimation.setStartOffset(0);
        // 旋转时间是3秒
        mMusicRotateAnimation.setDuration(3000);
        // 保持旋转状态
        mMusicRotateAnimation.setFillAfter(true);
        // 重复播放
        mMusicRotateAnimation.setRepeatCount(Animation.INFINITE);
        mLogoImageView = (ImageView) findViewById(R.id.videologo_image);
        mLogoImageView.setVisibility(GONE);

        // The live type is set only after all views are bound, because it immediately calls
        // showViewByStatus, which touches them. With no stream and no music yet, that shows the
        // no-video placeholder.
        mMusicPlayer = new AudioPlayer();
        //设置直播类型
        setLiveType(LiveTypeEnum.VIDEO);

        // Registers the player listener last, once every view and animation it touches exists.
        initEvent();

    }

    //拉流的监听
    private void initEvent() {
        mVideoPlayerView.setIVideoPlayerListener(new VideoPlayerView.IVideoPlayerListener() {

            @Override
            public void onSuccess() {

                if (null != mILiveViewListener) {
                    mILiveViewListener.onSuccess();
                }
                // 计算拉流的延时时间,最多8秒
                long end_time = System.currentTimeMillis();
                // Worked example: a 9500 ms start is capped to 8000 and then reduced to 6700, a
                // 5000 ms start becomes 3700, and a 3000 ms start is kept as is. If startPlay was
                // never called, start_time is 0 and the result lands on 6700.
                playDelayTime = end_time - start_time;
                if (playDelayTime > 8000) {
                    playDelayTime = 8000;
                }
                // 延时超过4秒时减去1.3秒
                if (playDelayTime > 4000) {
                    playDelayTime = playDelayTime - 1300;
                }
                // 根据课程类型和是否有视频切换显示模式
                if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
                    showAudioMode();
                } else if (mVideoPlayerView.hasVideo()) {
                    showVideoMode();
                } else {
                    showNoVideoMode();
                }

                // 停止加载动画
                stopLoading();
            }

            @Override
            public void onLoading() {
                if (null != mILiveViewListener) {
                    mILiveViewListener.onLoading();
                }
                startLoading();
            }

            @Override
            public void onError(int restCode, String errorMsg) {
                if (null != mILiveViewListener) {
                    mILiveViewListener.onError(restCode, errorMsg);
                }
                // 展示无视频的结构
                showNoVideoMode();
                stopLoading();
            }
        });

    }

    //加载动画的动画
    private void startLoading() {
        // The animation is started before the image is made visible, so the first frame shown is
        // already animating.
        mLoadingAnimationDrawable.start();
        mLoadingImageView.setVisibility(VISIBLE);
    }

    ///停止 加载动画 的动画
    private void stopLoading() {
        // Stops the animation only if it is running; the image is hidden in either case.
        if (mLoadingAnimationDrawable.isRunning()) {
            mLoadingAnimationDrawable.stop();
        }
        mLoadingImageView.setVisibility(INVISIBLE);
    }

    /**
     * @param url 音频地址
     */
    public void startPlayMusic(String url) {
        // If the stream is not playing, the music disc takes over the area. Otherwise the stream's
        // layout is kept; at this point isMusicPlay still holds its old value, but the playing
        // branch of showViewByStatus does not read it.
        if (!mVideoPlayerView.isPlaying()) {
            showMusicMode();
        } else {
            showViewByStatus();
        }
        // A paused player is resumed instead of restarted, so the url argument is ignored in that
        // case.
        if (mMusicPlayer.isPause()) {
            mMusicPlayer.goon();
        } else {
            // 如果正在播放中则停止播放
            if (mMusicPlayer.isPlay()) {
                mMusicPlayer.stop();
            }
            mMusicPlayer.Player(url);
        }
        isMusicPlay = true;
    }

    /**
     * The music views are hidden and the flag is cleared before showViewByStatus runs, so that
     * method does not choose music mode again.
     */
    public void stopPlayMusic() {
        mMusicBKImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.clearAnimation();
        if (null != mMusicPlayer) {
            mMusicPlayer.stop();
        }
        isMusicPlay = false;
        showViewByStatus();
    }

    /**
     * Does the same as stopPlayMusic but keeps the player paused, so a later startPlayMusic
     * resumes it instead of loading the url again.
     */
    public void pausePlayMusic() {
        mMusicBKImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.clearAnimation();
        if (null != mMusicPlayer) {
            mMusicPlayer.pause();
        }
        isMusicPlay = false;
        showViewByStatus();
    }

    /**
     * Hiding uses INVISIBLE, which keeps the logo's layout space, while init starts it as GONE.
     */
    public void showLogo(boolean isShow) {
        if (isShow) {
            mLogoImageView.setVisibility(VISIBLE);
        } else {
            mLogoImageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The start time is recorded before the stream opens, so the delay computed in onSuccess
     * covers the whole connection. Any exception from the player's start reaches the caller.
     */
    public void startPlay(String url) throws Exception {
        start_time = System.currentTimeMillis();
        mVideoPlayerView.start(url);
    }

    //停止拉流
    public void stopPlay() {
        // After stopping, the layout is chosen by stream state alone, not by the player's playing
        // state, and the loading animation is cleared in case the stream never reported success.
        mVideoPlayerView.stop();
        showViewByStatusForStop();
        stopLoading();
    }

    /**
     * Changing the type refreshes the layers at once, using the current playing and music state.
     */
    public void setLiveType(LiveTypeEnum type) {
        mLiveTypeEnum = type;
        showViewByStatus();
    }

    public void setLiveStatus(LiveStatusEnum status) {

    }


    //封装一个加载的方法
    private void loadImage(int resid, ImageView imageView) {
        ImageLoader.loadImage(mContext, resid, imageView);
    }

    /**
     * These return the view's laid-out size, which is 0 before layout, not the stream's video
     * size.
     */
    public int getVideoWidth() {
        return mVideoPlayerView.getWidth();
    }

    public int getVideoHeight() {
        return mVideoPlayerView.getHeight();
    }

    // 获取当前视频画面的高宽比
    public double getVideoScale() {
        // Falls back to a 3:4 height-to-width ratio (0.75) until the view has been laid out with a
        // non-zero size and the stream has reported a non-zero video width.
        if (mVideoPlayerView.getWidth() == 0 || mVideoPlayerView.getHeight() == 0
                || mVideoPlayerView.getVideoWidth() == 0) {
            return 0.75;
        }
        // The ratio uses the stream's video size, not only the view size checked above.
        return mVideoPlayerView.getVideoHeight() * 1.0 / (mVideoPlayerView.getVideoWidth() * 1.0);
    }

    //返回是否在播放
    public boolean isPlaying() {
        if (null == mVideoPlayerView) {
            return false;
        }
        return mVideoPlayerView.isPlaying();
    }

    //返回是否在播放音乐
    public boolean isMusicPlay() {
        return isMusicPlay;
    }

    /**
     * Frees only the music player and its animation; the video stream is not stopped here.
     * Afterwards mMusicPlayer is null, which the null checks in stopPlayMusic and pausePlayMusic
     * allow for.
     */
    public void release() {
        if (null != mMusicAnimImageView) {
            mMusicAnimImageView.clearAnimation();
        }
        if (null != mMusicPlayer) {
            mMusicPlayer.stop();
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        isMusicPlay = false;
    }

    /**
     * @param width  宽
     * @param height 高
     */
    public void onWHChange(int width, int height) {
        // The music disc becomes a square one third of the given height; for example, a height of
        // 600 gives 200x200, and the width argument is not used. The rotation is then restarted so
        // it spins around the new center.
        LayoutParams lp = (LayoutParams) mMusicAnimImageView.getLayoutParams();
        int length = height / 3;
        lp.width = length;
        lp.height = length;
        mMusicAnimImageView.setLayoutParams(lp);
        updateMusicView();
    }

    //更新
    private void updateMusicView() {
        // Only INVISIBLE is checked, so a disc set to GONE would still have its animation
        // restarted.
        if (mMusicAnimImageView.getVisibility() == View.INVISIBLE) {
            return;
        } else {
            // Rebuilds the same 3-second, endlessly repeating center rotation if the field is ever
            // null.
            if(null == mMusicRotateAnimation) {
                mMusicRotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                // 设置匀速旋转
                mMusicRotateAnimation.setInterpolator(new LinearInterpolator());
                // 不停顿
                mMusicRotateAnimation.setStartOffset(0);
                // 旋转时间是3秒
                mMusicRotateAnimation.setDuration(3000);
                // 保持旋转状态
                mMusicRotateAnimation.setFillAfter(true);
                // 重复播放
                mMusicRotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            // Clearing before starting makes the rotation restart from angle 0 instead of being
            // left alone.
            if (isMusicPlay) {
                mMusicAnimImageView.clearAnimation();
                mMusicAnimImageView.startAnimation(mMusicRotateAnimation);
            } else {
                mMusicAnimImageView.clearAnimation();
            }
        }
    }

    public void showAudioMode() {
        hidAllView();
        mAudioWareImageView.setVisibility(VISIBLE);
        mAudioWareAnimationDrawable.start();
    }

    public void showNoVideoMode() {
        hidAllView();
        noVideoBKImageView.setVisibility(VISIBLE);
    }

    public void showVideoMode() {
        hidAllView();
        mVideoPlayerView.setVisibility(VISIBLE);
        updateMusicView();
    }

    /**
     * The rotation is cleared and started again so it always restarts from 0 degrees when entering
     * music mode.
     */
    public void showMusicMode() {
        hidAllView();
        mMusicAnimImageView.setVisibility(VISIBLE);
        mMusicBKImageView.setVisibility(VISIBLE);
        mMusicAnimImageView.clearAnimation();
        mMusicAnimImageView.startAnimation(mMusicRotateAnimation);
    }

    //隐藏所有主要的视图
    public void hidAllView() {
        // Covers the stream, placeholder, audio wave and music layers; the loading image and the
        // logo are not touched.
        mMusicAnimImageView.clearAnimation();

        mAudioWareAnimationDrawable.stop();
        mAudioWareImageView.setVisibility(INVISIBLE);

        noVideoBKImageView.setVisibility(INVISIBLE);
        mVideoPlayerView.setVisibility(INVISIBLE);
        mMusicAnimImageView.setVisibility(INVISIBLE);
        mMusicBKImageView.setVisibility(INVISIBLE);
    }

    /**
     * 根据当前的课程状态显示不同的布局1. 播放视频 2.播放音频 3.无课
     */
    public void showViewByStatus() {
        // If the stream is playing, the type is not AUDIO and the stream has no video, neither
        // branch runs and the current layers stay as they are.
        if (mVideoPlayerView.isPlaying()) {
            if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
                showAudioMode();
            } else if (mVideoPlayerView.hasVideo()) {
                showVideoMode();
            }
        } else {
            if (isMusicPlay) {
                showMusicMode();
            } else {
                showNoVideoMode();
            }
        }
    }
    /**
     * Unlike showViewByStatus, this ignores the player, because it is called right after the
     * stream is stopped.
     */
    public void showViewByStatusForStop() {
        if (isMusicPlay) {
            showMusicMode();
        } else {
            showNoVideoMode();
        }
    }

    /**
     * 视频线路是否有视频
     * @return true or false
     */
    public boolean hasVideo(){
        // Returns false rather than throwing when the player view is missing.
        if(null != mVideoPlayerView && mVideoPlayerView.hasVideo()){
            return true;
        }
        return false;
    }

    /**
     * 返回延时时间
     */
    public int getPlayDelayTime() {
        // This is 0 until the first onSuccess. After that it is at most 6700, because of the 8000
        // cap and the 1300 reduction.
        return (int) playDelayTime;
    }

    //设置视频层是否置于媒体层之上
    public void setZOrderMediaOverlay(boolean isOnTop) {
        if (null != mVideoPlayerView) {
            mVideoPlayerView.setZOrderMediaOverlay(isOnTop);
        }
    }

    //视频的标记
    public void setPlayDelayEnabled(boolean isPlayDelayTime) {
        mVideoPlayerView.setPlayDelayEnabled(isPlayDelayTime);
    }

}
