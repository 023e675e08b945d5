/*
 * Stacks a video player, a placeholder for when there is no video, and an animated music
 * indicator, and shows the player or the placeholder, with the indicator on top, according to
 * whether the player is playing, the live type, and whether music is on. Player callbacks drive
 * the switch: onSuccess also measures how long startup took from startPlay's timestamp, and
 * onError falls back to the placeholder. Music plays through a separate AudioPlayer, and each
 * start, pause or stop of it re-picks the view. release frees only the audio player; stopPlay
 * stops the video.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.sl_musicview.MusicView;
import com.dramevel.koo_common.sl_notloadview.NotLoadedView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.media.AudioPlayer;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SaleLiveVideoView extends RelativeLayout {

    private Context mContext;
    private VideoPlayerView mVideoPlayerView;

    private NotLoadedView noVideoBKImageView;//没有直播的时候的图片

    private MusicView musicView;

    private AudioPlayer mMusicPlayer = null;

    /**
     * Read by onSuccess and showViewByStatus; AUDIO hides every child even while the player is
     * playing.
     */
    private LiveTypeEnum mLiveTypeEnum = LiveTypeEnum.VIDEO;//直播类型，默认是视频模式

    /**
     * Decides whether the music indicator shows and which view shows when the video is not
     * playing.
     */
    private boolean isMusicPlay = false; //音乐播放状

    private long playDelayTime = 0; //播放视频延迟时间

    /**
     * Stamped by startPlay; onSuccess subtracts it, so a success without an earlier startPlay
     * measures from 0 and hits the 8000 cap.
     */
    private long start_time = 0;

    private ILiveViewListener mILiveViewListener;

    public void setILiveViewListener(ILiveViewListener mILiveViewListener) {
        this.mILiveViewListener = mILiveViewListener;
    }
    public SaleLiveVideoView(Context context) {
        super(context);
        AppMethodBeat.i(33419);
        init(context);
        AppMethodBeat.o(33419);
    }

    public SaleLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(33420);
        init(context);
        AppMethodBeat.o(33420);
    }

    public SaleLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(33421);
        init(context);
        AppMethodBeat.o(33421);
    }

    private void init(Context context){
        AppMethodBeat.i(33422);
        this.mContext = context;
        // Children must be found before hidenMusic and setLiveType, which use them; setLiveType
        // then shows the placeholder when the player is not playing.
        LayoutInflater.from(mContext).inflate(R.layout.view_salelive_video, this);

        mVideoPlayerView = (VideoPlayerView) findViewById(R.id.videoplayer_view);
        // INVISIBLE rather than GONE keeps the player in layout, so it keeps the size that
        // getVideoScale checks.
        mVideoPlayerView.setVisibility(INVISIBLE);

        noVideoBKImageView = (NotLoadedView) findViewById(R.id.no_videobk_iv);

        musicView = findViewById(R.id.music_view);
        hidenMusic();

        mMusicPlayer = new AudioPlayer();

        setLiveType(LiveTypeEnum.VIDEO);

        initEvent();
        AppMethodBeat.o(33422);
    }

    private void initEvent() {
        AppMethodBeat.i(33423);
        mVideoPlayerView.setIVideoPlayerListener(new VideoPlayerView.IVideoPlayerListener() {
            @Override
            public void onSuccess() {
                AppMethodBeat.i(33416);
                // The outer listener hears success before the view switches.
                if (mILiveViewListener != null) {
                    mILiveViewListener.onSuccess();
                }

                long end_time = System.currentTimeMillis();
                playDelayTime = end_time - start_time;
                // The delay is capped at 8000 ms, then anything above 4000 loses 1300. Examples:
                // 10000 becomes 8000 then 6700; 5000 becomes 3700; 3000 stays 3000.
                if (playDelayTime > 8000) {//最大延时8s
                    playDelayTime = 8000;
                }
                if (playDelayTime > 4000) {
                    playDelayTime = playDelayTime - 1300;
                }

                if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
                    //音频模式
                    showAudioMode();
                } else {
                    // When hasVideo is false here the placeholder shows, whereas showViewByStatus
                    // leaves the views as they are in that case.
                    if (mVideoPlayerView.hasVideo()) {
                        //播放视频
                        showVideoMode();
                    } else {
                        //没有视频画面
                        showNoVideoMode();
                    }
                }
                AppMethodBeat.o(33416);
            }

            @Override
            public void onLoading() {
                AppMethodBeat.i(33417);
                if (mILiveViewListener != null) {
                    mILiveViewListener.onLoading();
                }
                AppMethodBeat.o(33417);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AppMethodBeat.i(33418);
                if (mILiveViewListener != null) {
                    mILiveViewListener.onError(errorCode, errorMessage);
                }
                // After an error the placeholder shows regardless of the music state, and the
                // music indicator is hidden.
                showNoVideoMode();
                AppMethodBeat.o(33418);
            }
        });
        AppMethodBeat.o(33423);
    }


    /**
     * 开始播放音乐
     *
     * @param musicPath
     */
    public void startPlayMusic(String musicPath) {
        AppMethodBeat.i(33424);
        // Set before choosing the view because showVideoMode reads it to show the music indicator
        // over a playing video.
        isMusicPlay = true;
        if (!mVideoPlayerView.isPlaying()) {
            showMusicMode();
        } else {
            showViewByStatus();
        }
        // A paused player resumes its current track and ignores musicPath; otherwise any playing
        // track is stopped and musicPath starts fresh. The audio player is used without a null
        // check, so this must run before release.
        if (mMusicPlayer.isPause()) {
            mMusicPlayer.goon();
        } else {
            if (mMusicPlayer.isPlay()) {
                mMusicPlayer.stop();
            }
            mMusicPlayer.Player(musicPath);
        }
        isMusicPlay = true;
        AppMethodBeat.o(33424);
    }

    /**
     * 停止播放音乐
     */
    public void stopPlayMusic() {
        AppMethodBeat.i(33425);
        hidenMusic();
        if (mMusicPlayer != null) {
            // Stop here versus pause in pausePlayMusic decides whether the next startPlayMusic
            // resumes or starts over.
            mMusicPlayer.stop();
        }
        isMusicPlay = false;
        showViewByStatus();
        AppMethodBeat.o(33425);
    }

    public void pausePlayMusic(){
        AppMethodBeat.i(33426);
        hidenMusic();
        if(mMusicPlayer != null){
            mMusicPlayer.pause();
        }
        isMusicPlay = false;
        showViewByStatus();
        AppMethodBeat.o(33426);
    }
    /**
     * 开始播放视频
     *
     * @param videoUrl
     */
    public void startPlay(String videoUrl) throws Exception {
        AppMethodBeat.i(33427);
        // The stamp comes before start so the onSuccess callback can measure the startup delay;
        // exceptions from start reach the caller.
        start_time = System.currentTimeMillis();
        mVideoPlayerView.start(videoUrl);
        AppMethodBeat.o(33427);
    }

    /**
     * 停止播放视频，释放资源
     */
    public void stopPlay() {
        AppMethodBeat.i(33428);
        mVideoPlayerView.stop();
        // Picks the view from the music flag alone, without asking the player.
        showViewByStatusForStop();
        AppMethodBeat.o(33428);
    }

    /**
     * 设置直播类型
     *
     * @param liveTypeEnum
     */
    public void setLiveType(LiveTypeEnum liveTypeEnum) {
        AppMethodBeat.i(33429);
        mLiveTypeEnum = liveTypeEnum;
        showViewByStatus();
        AppMethodBeat.o(33429);
    }

    /**
     * @return 高/宽比例
     */
    public double getVideoScale() {
        AppMethodBeat.i(33430);
        // 0.75 is the fallback while the view has no size yet. The check also covers a zero video
        // width, so the result is never infinite or NaN.
        if (mVideoPlayerView.getWidth() == 0 || mVideoPlayerView.getHeight() == 0
                || mVideoPlayerView.getVideoWidth() == 0) {
            double 	result = 0.75;
            AppMethodBeat.o(33430);
            return result;
        }
        // Height over width of the video itself, not of the view: 1280 by 720 gives 0.5625.
        double result = mVideoPlayerView.getVideoHeight() * 1.0 / (mVideoPlayerView.getVideoWidth() * 1.0);
        AppMethodBeat.o(33430);
        return result;
    }

    /**
     * 是否播放视频中
     *
     * @return true:正在播放
     */
    public boolean isPlaying() {
        AppMethodBeat.i(33431);
        if (mVideoPlayerView == null) {
            AppMethodBeat.o(33431);
            return false;
        }
        boolean  result = mVideoPlayerView.isPlaying();
        AppMethodBeat.o(33431);
        return result;
    }

    /**
     * 音乐是否播放中
     *
     * @return true:正在播放
     */
    public boolean isMusicPlay() {
        return isMusicPlay;
    }

    /**
     * 释放资源
     */
    public void release() {
        AppMethodBeat.i(33432);
        // Only audio is released; the video player is left to stopPlay. After this, stopPlayMusic
        // and pausePlayMusic skip the nulled player.
        musicView.pauseAnimation();
        //停止语音
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        isMusicPlay = false;
        AppMethodBeat.o(33432);
    }

    /**
     * 视频长宽改变
     *
     * @param videoWidth
     * @param videoHeight
     */
    public void onWHChange(int videoWidth, int videoHeight) {
        AppMethodBeat.i(33433);
        // The new dimensions are not used; only the music indicator's visibility is refreshed from
        // the flag.
        updateMusicView();
        AppMethodBeat.o(33433);
    }

    private void updateMusicView() {
        AppMethodBeat.i(33434);
        if (isMusicPlay) {
            showMusic();
        } else {
            hidenMusic();
        }
        AppMethodBeat.o(33434);
    }

    public void showAudioMode() {
        AppMethodBeat.i(33435);
        // Audio mode shows nothing, including the music indicator, since hidAllView hides all
        // three.
        hidAllView();
        AppMethodBeat.o(33435);
    }

    public void showNoVideoMode() {
        AppMethodBeat.i(33436);
        hidAllView();
        noVideoBKImageView.setVisibility(VISIBLE);
        AppMethodBeat.o(33436);
    }

    public void showVideoMode() {
        AppMethodBeat.i(33437);
        hidAllView();
        mVideoPlayerView.setVisibility(VISIBLE);
        updateMusicView();
        AppMethodBeat.o(33437);
    }

    public void showMusicMode() {
        AppMethodBeat.i(33438);
        hidAllView();
        showMusic();
        AppMethodBeat.o(33438);
    }

    public void hidAllView() {
        AppMethodBeat.i(33439);
        hidenMusic();
        noVideoBKImageView.setVisibility(INVISIBLE);
        mVideoPlayerView.setVisibility(INVISIBLE);
        AppMethodBeat.o(33439);
    }

    public void showViewByStatus() {
        AppMethodBeat.i(33440);
        // While the video plays, the live type and hasVideo decide; otherwise the music flag picks
        // music mode or the placeholder.
        if (mVideoPlayerView.isPlaying()) {//播放视频
            if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
                //音频模式
                showAudioMode();
            } else {
                if (mVideoPlayerView.hasVideo()) {
                    //播放视频
                    showVideoMode();
                }
            }
        } else {//播放音乐
            if (isMusicPlay) {
                showMusicMode();
            } else {
                showNoVideoMode();
            }
        }
        AppMethodBeat.o(33440);
    }

    public void showViewByStatusForStop() {
        AppMethodBeat.i(33441);
        if (isMusicPlay) {
            showMusicMode();
        } else {
            showNoVideoMode();
        }
        AppMethodBeat.o(33441);
    }

    public int getPlayDelayTime() {
        return (int) playDelayTime;
    }

    public void setPlayDelayEnabled(boolean isDelay) {
        AppMethodBeat.i(33442);
        mVideoPlayerView.setPlayDelayEnabled(isDelay);
        AppMethodBeat.o(33442);
    }



    private void showMusic() {
        AppMethodBeat.i(33443);
        // The animation runs only while the indicator is shown and is paused whenever it is
        // hidden.
        musicView.setVisibility(VISIBLE);
        musicView.resumeAnimation();
        AppMethodBeat.o(33443);
    }

    private void hidenMusic() {
        AppMethodBeat.i(33444);
        musicView.setVisibility(GONE);
        musicView.pauseAnimation();
        AppMethodBeat.o(33444);
    }

    public void setLiveStatus(LiveStatusEnum liveStatusEnum) {

    }

    /**
     * Receives the player's success, loading and error callbacks as they arrive; success and error
     * reach it before the view switch.
     */
    public interface ILiveViewListener {
        void onSuccess();

        void onLoading();

        void onError(int errorCode, String errorMessage);
    }

}
