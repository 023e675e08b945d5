/*
 * Replays a recorded session second by second: each second's list of operations, keyed by its
 * decimal string in playBackDicData, holds page flips, shape changes, laser pen moves, shape
 * clears and media stream starts, and these are sent to the listener. A seek first asks for the
 * shape data of pages used in the next RANGETIME seconds. onShapeRs merges each reply, and once no
 * requested page is pending SeekPlay places the position through checkSeek and redraws the
 * whiteboard from second zero. A tick Timer started by beginBackPlayWB runs one second of
 * operations per 1/playSpeed seconds, and a second Timer fires when the current teacher stream
 * runs out so stopCurAndSeekNext can move to the next stream. Cut ranges make seconds unplayable,
 * and PreSeekPlay jumps past them.
 */
package com.dramevel.koo_main.driver;

import android.util.Log;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.module.PlayBackDataVo;
import com.dramevel.koo_main.module.vod.ClearShapesVo;
import com.dramevel.koo_main.module.vod.LaserPenOperationVo;
import com.dramevel.koo_main.module.vod.MediaCutVo;
import com.dramevel.koo_main.module.vod.PlayStreamOperationVo;
import com.dramevel.koo_main.module.vod.ShapesChangeOperationVo;
import com.dramevel.koo_main.module.vod.ShowPageOperationVo;
import com.dramevel.koo_main.utils.CopyUtils;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.xml.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the playback position in whole seconds, the operation table and both timers; the two
 * TimerTask classes lock the driver instance before they touch this state.
 */
public class PlayBackDriver {

    /**
     * Scheduled by startVideoTime to run once when the remaining length of the current teacher
     * stream has elapsed.
     */
    public class currentVideoPlayEndFun extends TimerTask {
        @Override
        public void run() {
            synchronized (PlayBackDriver.this) {
                stopCurAndSeekNext();
            }
        }
    }

    /**
     * Scheduled at a fixed period by startPlayBackTimer; each run plays exactly one second of
     * operations.
     */
    public class playBackTimerFun extends TimerTask {
        @Override
        public void run() {
            synchronized (PlayBackDriver.this) {
            // The comparison is strict, so the second equal to totalTime is still played before
            // playback ends.
            if (videoCurrentTime > totalTime) {
                // Cancelling the Timer from inside its own task lets this run finish but prevents
                // any later run.
                ClearnTimerTask(playBackTimer);
                playBackTimer = null;
                stopTeacherVideo(false);
                if(mOnPlayBackDriverListener != null){
                    mOnPlayBackDriverListener.onPlayBackOver();
                }
            } else {
                // A second inside a cut range is not played; the driver jumps to the next stream
                // start instead.
                if(!isAvaiableTime(videoCurrentTime)){
                    stopCurAndSeekNext();
                    return;
                }
                playBackData(videoCurrentTime);
                // The position advances only after that second's operations have run, so
                // startPreLoadShape looks ahead from the next unplayed second.
                videoCurrentTime++;
                startPreLoadShape();

            }
            }
        }
    }

    private OnPlayBackDriverListener mOnPlayBackDriverListener;

    //遍历到当前视频结束的Timer
    private   Timer currentVideoPlayEndTimer = null;
    //距结束少于该秒数时视为播放结束
    public static  int MinVideTime = 4;
    /** 回播时间步长 */
    public static final int RANGETIME = 10;

    /**
     * Most callbacks check for null first, but playTeacherVideo calls onMediaPlayType directly, so
     * a listener must be set before any stream operation runs.
     */
    public void setOnPlayBackDriverListener(OnPlayBackDriverListener mOnPlayBackDriverListener) {
        this.mOnPlayBackDriverListener = mOnPlayBackDriverListener;
    }

    /** 当前播放时间点 */
    private long videoCurrentTime;

    /**
     * Only stores the value; nothing is replayed or seeked until startPlayData, PreSeekPlay or
     * beginBackPlayWB use it.
     */
    public void setVideoCurrentTime(long videoCurrentTime) {
        this.videoCurrentTime = videoCurrentTime;
    }

    public long getVideoCurrentTime() {
        return videoCurrentTime;
    }

    /**
     * MinVideTime is static, so this changes the end threshold for every driver instance. A
     * position more than totalTime minus this value counts as the end.
     */
    public void setMinVideTime(int MinVideTime) {
        this.MinVideTime = MinVideTime;
    }

    /**
     * Last result of checkSeek; stopSeekTime resets it to checkseek_NoStatus.
     */
    private int checkResult = checkseek_NoStatus;
    public static final int checkseek_inStream_isCurStream = 0;
    public static final int checkseek_inStream_notCurStream= 1;
    public static final int checkseek_outStream = 2;
    public  static final int checkseek_hasStream =3; // 不在流音视频里面,有关联的音视频信息流,需要启动音视频播放
    public static final int checkseek_hasNoStream = 4; //不在流音视频里面，无关联的音视频信息流,结束播放
    public static final int checkseek_NoStatus = 5;
    /** 回播总时长 */
    private long totalTime;
    /**
     * Cleared only by SeekPlay, when a seek from second zero finds no stream at all and jumps
     * straight to the end.
     */
    public boolean vodHasMedia = true;
    /**
     * When false, isAvaiableTime and getAvailableTime ignore the cut list and treat every second
     * as playable.
     */
    public boolean isSuportCut = true;


    /**
     * The end-time label is formatted once here and reused by every onPlayTime call, so this must
     * be called before playback starts.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        endTime = PlayDataUtils.getTimeByStartTimeAndSeconds(totalTime);
    }
/*
 * 文体信息字典
 */
    private static Map<Object, Object>  shapePageIndexDict = new HashMap<>();
    /**
     * shapePageIndexDict is static, so the map set here is shared by all instances, and release on
     * any instance clears it. A null argument is replaced by an empty map, so later lookups need
     * no null check.
     */
    public void setShapePageIndexDict(Map<Object, Object> shapePageIndexDict) {
        this.shapePageIndexDict = shapePageIndexDict;
        if(this.shapePageIndexDict == null){
            this.shapePageIndexDict = new HashMap<>();
        }
    }

    /*
     * 回播定时器任务
     */
    private Timer playBackTimer;
    /**
     * Filled by playbackCutData; each entry excludes the seconds strictly between its start and
     * end times.
     */
    private List<MediaCutVo> mediaCutVoList = null;//剪切时间段
    private String endTime = null;
    /**
     * Set by playTeacherVideo and cleared by stopCurAndSeekNext; startVideoTime uses it to work
     * out when the stream ends.
     */
    private PlayStreamOperationVo currentVideoStreamOperationVo;//当前的视频流seek的音频
    /**
     * Remaining stream length in milliseconds; startVideoTime resets it to zero once the end timer
     * is scheduled.
     */
    private long videoDurTime = 0;//当前音视频剩余时长(毫秒)
    /**
     * Read only by onShapeRs, where true stops a shape reply from starting playback on its own.
     */
    public boolean isStop = false;
    /**
     * Reply to an onShapesRq request. The shapes are merged into the operation table, the page
     * leaves the pending set, and when nothing is pending, the tick timer is not running and
     * isStop is false, playback is placed through startPlayData.
     */
    public void onShapeRs(String pageID, ArrayList<Object> shapes) {
        if (shapes != null) {
            HashMap<String, ArrayList<PlayBackDataVo>> playBackDicMap = PlayDataUtils.formatPlayBackData(shapes);
            if (playBackDicMap != null) {
                playBackDicData = PlayDataUtils.mergeMap(playBackDicData, playBackDicMap);
            }
        }
        if (curShapePageMap != null && curShapePageMap.containsKey(pageID)) {
            curShapePageMap.remove(pageID);
        }
        if ((curShapePageMap == null || curShapePageMap.size() == 0) && playBackTimer == null &&  !isStop) {
            startPlayData();
        }

    }

    /** 当前需要加载文体的页 */
    private HashMap<String, String> curShapePageMap = new HashMap<>();
    /** 已经从cache取到了shapeID的页 */
    private HashMap<String, String> loadShapePageMap = new HashMap<>();

    /*
     * 回播数据集合
     */
    private HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData= new HashMap<>(); //给定默认值


    /**
     * Tick period is 1000/playSpeed ms and stream end delays are divided by it; a change only
     * takes effect when the timers are next started.
     */
    public float playSpeed = 1f;//播放速度
    /**
     * Replaces the whole operation table rather than merging into it, so shapes merged earlier by
     * onShapeRs are dropped. PlayBackPageTimeMap is reset before formatting and completed with
     * totalTime after it.
     */
    public void playBackInfo(ArrayList<Object> playBackList) {

        PlayBackPageTimeMap.initData();
        playBackDicData = PlayDataUtils.formatPlayBackData(playBackList);
        PlayBackPageTimeMap.formateOtherData(totalTime);
        // Either requests the shapes of pages needed in the first RANGETIME seconds, or starts
        // playback at once when none are needed.
        startPreLoadShape();
    }



    public void playbackCutData(String playbackCutStr) {
        mediaCutVoList = XMLUtils.resolveMediaCutInfo(playbackCutStr);
    }

    /**
     * Stops both timers and clears the page-tracking maps; the operation table, cut list and
     * position are kept.
     */
    public void release() {
        stopSeekTime();
        if (loadShapePageMap != null) {
            loadShapePageMap.clear();
        }
        if (curShapePageMap != null) {
            curShapePageMap.clear();
        }
        if (shapePageIndexDict != null) {
            shapePageIndexDict.clear();
        }
    }



    /**
     * Seeks to the stored position; reached once all pending page shapes have arrived.
     */
    private void startPlayData() {
        SeekPlay(videoCurrentTime);
    }





    /**
     * 回播播放器时间改变的时候调用
     *
     * @param videoCurrentTime
     */
    private void SeekPlay(long videoCurrentTime) {
        // A position inside the last MinVideTime seconds is moved to totalTime, which makes
        // checkSeek report no stream and end playback. With totalTime 100 and MinVideTime 4, a
        // seek to 97 ends playback while 96 is still played.
        if (videoCurrentTime > totalTime - MinVideTime) {
            Object[] seekEndArgs = new Object[1];
            seekEndArgs[0] = "";
            videoCurrentTime = totalTime;

        }

        // Both timers are cancelled before checkSeek, because checkSeek may start a new stream and
        // overwrite the current position.
        stopSeekTime();
        checkResult = checkSeek(videoCurrentTime);
        switch (checkResult) {
            case checkseek_inStream_isCurStream:
                this.videoCurrentTime = videoCurrentTime;

                break;
            case checkseek_inStream_notCurStream:
                this.videoCurrentTime = videoCurrentTime;
                break;
            // The position is left unchanged here.
            case checkseek_outStream:/*校验没有找到满足条件的进行流音视频，则从当前时间开始找之后满足播放条件的流                                           */

                break;
            // findRightSeekInfoMedia has already moved the position to one second after the stream
            // it started, so only the progress display is refreshed.
            case checkseek_hasStream:// 找到了
                //刷新拖动进度条时间
                String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(this.videoCurrentTime);
                if(mOnPlayBackDriverListener != null){
                    mOnPlayBackDriverListener.onPlayTime(startTime,endTime, this.videoCurrentTime);
                }
                break;
            // No stream exists at or after the seek point: playback jumps to the end, stops, and
            // the whiteboard is redrawn in its final state.
            case checkseek_hasNoStream://后面匹配不到 则结束回播
                this.videoCurrentTime  = totalTime;

                String startTime4Stop = PlayDataUtils.getTimeByStartTimeAndSeconds(this.videoCurrentTime);

                //刷新拖动进度条时间
                if(mOnPlayBackDriverListener != null){
                    mOnPlayBackDriverListener.onPlayTime(startTime4Stop,endTime, this.videoCurrentTime);
                }
                // 需要手动清空定时器
                ClearnTimerTask(playBackTimer);
                playBackTimer = null;
                stopTeacherVideo(false);
                if(mOnPlayBackDriverListener != null){
                    mOnPlayBackDriverListener.onPlayBackOver();
                }
                playWhiteBoard(totalTime,true);
                // The parameter still holds the requested position, so this is true only when a
                // seek from second zero found no stream anywhere.
                if(videoCurrentTime == 0 && this.videoCurrentTime == this.totalTime){
                    vodHasMedia = false;//匹配不到任何音视频
                }
                return;
            default:
                break;
        }

        // The position may have been changed by checkSeek, so the cut check uses the field rather
        // than the parameter.
        if(!isAvaiableTime(this.videoCurrentTime )){//判断所在的时间段，能否播放，不能播放就到下一个视频不在剪切范围内的时间段
           PreSeekPlay(this.videoCurrentTime);
        }else {
            playWhiteBoard(this.videoCurrentTime,true);
        }
    }

    /**
     * Rebuilds the whiteboard from nothing: all document shapes are cleared, then every non-stream
     * operation from second 0 through currtime is replayed in order, so the cost grows with the
     * position.
     */
    private void playWhiteBoard(long currtime,boolean isSeek){
        if(mOnPlayBackDriverListener != null){
            mOnPlayBackDriverListener.onClearAllDocShape();
        }
        for (long index = 0; index <= currtime; index++) {
            ArrayList<PlayBackDataVo> currentPlayBackList = playBackDicData.get(String.valueOf(index));
            // An empty list also passes this check and simply runs its inner loop zero times.
            if (currentPlayBackList == null || (currentPlayBackList == null && currentPlayBackList.size() <= 0)) {
                continue;
            }
            for (int i = 0; i < currentPlayBackList.size(); i++) {
                PlayBackDataVo currentPlayBackData = currentPlayBackList.get(i);

                // Stream operations are skipped so a redraw never restarts media; checkSeek starts
                // media separately.
                if (PlayBackDataVo.DATA_TYPE_PLAY_AUDIO_STREAM == currentPlayBackData.getDataType()
                        || PlayBackDataVo.DATA_TYPE_PLAY_VIDEO_STREAM == currentPlayBackData.getDataType()
                        || PlayBackDataVo.DATA_TYPE_PLAY_DESK_SHARE == currentPlayBackData.getDataType()) {
                }else{
                    executionOpertionByData(currentPlayBackData, isSeek);
                }
            }
        }
    }

    /**
     * 校验是否是在流音视频时间内
     *
     * @param videoCurrentTime
     * @return
     */
    private int checkSeek(long videoCurrentTime) {
        // An exact end position is decided without scanning. Otherwise the backward scan runs
        // first, and the forward scan only runs when the backward scan found nothing containing
        // the position.
        if (videoCurrentTime == totalTime) {
            return checkseek_hasNoStream;
        } else {

            int resultIn = findLeftSeekInfoMedia(videoCurrentTime);
            if(resultIn==checkseek_inStream_isCurStream||resultIn==checkseek_inStream_notCurStream)
            {
                return resultIn;
            }
            else  if(resultIn==checkseek_outStream)
            {
                resultIn = findRightSeekInfoMedia(videoCurrentTime);
            }

            return resultIn;
        }
    }

    /**
     * 校验是否在流音视频信息内,如果满足,直接播放,leftP 从左边开始找
     *
     * @param leftP
     * @return
     */
    private int findLeftSeekInfoMedia(long leftP) {
        // Scans from leftP back to second zero. The first stream operation met decides the result
        // alone, even when it does not contain leftP, and earlier streams are never looked at.
        long priIndex = leftP;
        for (; priIndex >= 0; priIndex--) {
            ArrayList<PlayBackDataVo> currentPlayBackList = playBackDicData.get(String.valueOf(priIndex));

            if (currentPlayBackList == null || (currentPlayBackList == null && currentPlayBackList.size() <= 0)) {
                continue;
            }
            for (int i = 0; i < currentPlayBackList.size(); i++) {
                PlayBackDataVo currentPlayBackData = currentPlayBackList.get(i);

                if (PlayBackDataVo.DATA_TYPE_PLAY_AUDIO_STREAM == currentPlayBackData.getDataType()
                        || PlayBackDataVo.DATA_TYPE_PLAY_VIDEO_STREAM == currentPlayBackData.getDataType()
                        || PlayBackDataVo.DATA_TYPE_PLAY_DESK_SHARE == currentPlayBackData.getDataType()) {
                    PlayStreamOperationVo currentStreamOperationVo = (PlayStreamOperationVo) currentPlayBackData.getDataObj();
                    // The stream covers stream start plus play begin through that plus play total,
                    // in playback seconds. For example, start 50, begin 0 and total 30 cover 50 to
                    // 80. All three fields must parse as integers.
                    int middleTime = Integer.parseInt(currentStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentStreamOperationVo.getPlayBeginTime()) + Integer.parseInt(currentStreamOperationVo.getPlayTotalTime());//整个音视频的时间对应到回播的绝对时间
                    int leftPTime = Integer.parseInt(currentStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentStreamOperationVo.getPlayBeginTime());
                    // Both ends are excluded: with the range 50 to 80, leftP 60 is inside, while
                    // 50 and 80 are treated as outside and passed to the forward scan.
                    if (leftP < middleTime && leftP > leftPTime) {// 在流音视频里面
                        long streamStartTime = Long.parseLong(currentStreamOperationVo.getStreamStartTime());
                        long playBeginTime = Long.parseLong(currentStreamOperationVo.getPlayBeginTime());
                        // The position is set before the stream is started, because
                        // playTeacherVideo computes the stream offset from it.
                        videoCurrentTime = leftP;
                        stopTeacherVideo(false);
                        executionOpertionByData(currentPlayBackData, false);
                        return checkseek_inStream_notCurStream;
                    } else {
                        return checkseek_outStream;//不在流音视频时间内
                    }
                }
            }
        }
         return checkseek_outStream;
    }

    /**
     * Applies one operation. isSeek is true while the whiteboard is being rebuilt, where media is
     * not started and page flips are filtered, and false during live ticks.
     */
    private void executionOpertionByData(PlayBackDataVo playBackData, Boolean isSeek) {
        switch (playBackData.getDataType()) {
            case PlayBackDataVo.DATA_TYPE_SHOW_PAGE://翻页指令
                String pageID = ((ShowPageOperationVo) playBackData.getDataObj()).getPageID();
                String currentPageID = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
                // During a rebuild, only the flip to the page recorded for the current second is
                // shown, so replaying from zero ends on the right page without passing through
                // earlier ones.
                if(!isSeek || currentPageID == null || pageID.equals(currentPageID)){
                    if (mOnPlayBackDriverListener != null) {
                        mOnPlayBackDriverListener.onShowPage(pageID);
                    }
                    if(!isSeek){
                        // A live page flip redraws the whiteboard with isSeek true. That nested
                        // pass cannot reach this line again, so there is no recursion.
                        playWhiteBoard(videoCurrentTime,true);
                    }
                }

                break;
            case PlayBackDataVo.DATA_TYPE_SHAPES_CHANGE:
                ShapesChangeOperationVo shapesChangeOperationVo = (ShapesChangeOperationVo) playBackData.getDataObj();
                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onShapeUpdate((Map) shapesChangeOperationVo.getShapesObj(), isSeek);
                }
                break;
            case PlayBackDataVo.DATA_TYPE_PLAY_VIDEO_STREAM:
                //开始播放老师的音视频
                if (!isSeek) {
                    PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) playBackData.getDataObj();
                    double totalTime =Double.parseDouble(playStreamOperationVo.getPlayTotalTime());
                    if (playStreamOperationVo.getUserType() == SysConstant.USER_TYPE_TEACHER && totalTime > 0) {
                        playTeacherVideo(playStreamOperationVo, Long.parseLong(playStreamOperationVo.getPlayBeginTime()),false);
                    }
                }
                break;
            case PlayBackDataVo.DATA_TYPE_PLAY_AUDIO_STREAM:
                //开始播放老师的音视频
                if (!isSeek) {
                    PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) playBackData.getDataObj();
                    double totalTime =Double.parseDouble( playStreamOperationVo.getPlayTotalTime());
                    if (playStreamOperationVo.getUserType() == SysConstant.USER_TYPE_TEACHER && totalTime > 0) {
                            playTeacherVideo(playStreamOperationVo, Long.parseLong(playStreamOperationVo.getPlayBeginTime()),false);

                    }
                }
                break;
            case PlayBackDataVo.DATA_TYPE_PLAY_DESK_SHARE:
                //开始播放老师的音视频
                if (!isSeek) {
                    PlayStreamOperationVo playStreamOperationVo = (PlayStreamOperationVo) playBackData.getDataObj();
                    // Like the other stream types, except the listener is told via isDeskShare
                    // true that this is a screen share.
                    float totalTime = Float.parseFloat(playStreamOperationVo.getPlayTotalTime());
                    if (playStreamOperationVo.getUserType() == SysConstant.USER_TYPE_TEACHER && totalTime > 0) {

                            playTeacherVideo(playStreamOperationVo, Long.parseLong(playStreamOperationVo.getPlayBeginTime()),true);

                    }
                }
                break;
            case PlayBackDataVo.DATA_TYPE_LASER_PEN:
                LaserPenOperationVo laserPenOperationVo = (LaserPenOperationVo) playBackData.getDataObj();
                Object[] laserPenObject = new Object[]{null, laserPenOperationVo.getLaserPenInfo()};
                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onLaserPen ((Map) laserPenOperationVo.getLaserPenInfo());
                }
                break;
            case PlayBackDataVo.DATA_TYPE_CLEAR_SHAPES:
                ClearShapesVo clearShapesVo = (ClearShapesVo) playBackData.getDataObj();
                //清空该页白板上的所有标注及线条
                String pageId = ((Map) clearShapesVo.getClearShpaesObj()).get("PageID").toString();
                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onClearShape(pageId);
                }


                break;
        }
    }



    /**
     * Scans forward from leftP through totalTime inclusive. The first second holding a stream
     * operation of any user type is where playback resumes, even when that operation starts no
     * media.
     */
    private int findRightSeekInfoMedia(long leftP) {
        long priIndex = leftP;

        for (; priIndex <= totalTime; priIndex++) {
            ArrayList<PlayBackDataVo> currentPlayBackList = playBackDicData.get(String.valueOf(priIndex));
            if (currentPlayBackList == null || (currentPlayBackList == null && currentPlayBackList.size() <= 0)) {
                continue;
            }
            for (int i = 0; i < currentPlayBackList.size(); i++) {
                PlayBackDataVo currentPlayBackData = currentPlayBackList.get(i);
                if (PlayBackDataVo.DATA_TYPE_PLAY_AUDIO_STREAM == currentPlayBackData.getDataType()
                        || PlayBackDataVo.DATA_TYPE_PLAY_VIDEO_STREAM == currentPlayBackData.getDataType()
                        || PlayBackDataVo.DATA_TYPE_PLAY_DESK_SHARE == currentPlayBackData.getDataType()) {
                    // The position is set to the stream's own second first, so playTeacherVideo
                    // computes an offset of zero.
                    videoCurrentTime = priIndex;
                    stopTeacherVideo(false);
                    executionOpertionByData(currentPlayBackData, false);

                    // Moving one second past the stream's second means the next tick does not run
                    // that second's operations, and with them the stream start, a second time.
                    videoCurrentTime = priIndex+1;//满足条件 开始播放
                    return checkseek_hasStream;
                }
            }
        }

        return checkseek_hasNoStream;
    }
    /**
     * Moves the position past any cut range, clamps it to the end, records progress in CacheData,
     * stops both timers and media, then either preloads shapes, which may restart playback, or
     * reports the end.
     */
    public void PreSeekPlay(long videoCurrentTime){
        videoCurrentTime = getAvailableTime(videoCurrentTime);
        boolean currentIsEnd = false;//判断当前时间是否达到了总时间
        // A position inside the last MinVideTime seconds, including one pushed there by a cut, is
        // treated as finished.
        if (videoCurrentTime >= totalTime -MinVideTime) {
            videoCurrentTime = totalTime;
            currentIsEnd = true;
        }

        if(videoCurrentTime > totalTime){
            videoCurrentTime = totalTime;
        }
        this.videoCurrentTime = videoCurrentTime;

        CacheData.getInstance().addProgressCacheData(this.videoCurrentTime);

        //清空定时器Task
        stopSeekTime();
        String isEndStr = "0";
        if (currentIsEnd) {
            isEndStr = "1";
        }
        Object[] isEndArgs = new Object[1];
        isEndArgs[0] = isEndStr;
        if(mOnPlayBackDriverListener != null){
            // onStopPlay is sent whether the seek lands at the end or continues to preloading.
            mOnPlayBackDriverListener.onStopPlay();
        }

        if (currentIsEnd == false) {
            startPreLoadShape();
        } else {
            String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(this.videoCurrentTime);
            Object[] playTimeArgs = new Object[3];
            playTimeArgs[0] = startTime;
            playTimeArgs[1] = endTime;
            playTimeArgs[2] = totalTime;
            if(mOnPlayBackDriverListener != null){
                // At the end the current-time argument is totalTime, so the progress display shows
                // the full length.
                mOnPlayBackDriverListener.onPlayTime(startTime,endTime, this.totalTime);
                mOnPlayBackDriverListener.onPlayBackOver();
            }
        }
    }

    /**
     * Only seconds strictly inside a cut are unplayable. For a cut from 20 to 30, second 25
     * returns false, while 20 and 30 return true.
     */
    private boolean isAvaiableTime(long queryTime){
        if(isSuportCut&&mediaCutVoList!=null&&mediaCutVoList.size()!=0){
            for (MediaCutVo mediaCutVo : mediaCutVoList) {
                if (mediaCutVo != null &&queryTime< mediaCutVo.getEndTime() &&queryTime> mediaCutVo.getStartTime()) {
                    return false;
                }

            }

        }
        return true;
    }


    /**
     * Makes one pass in list order, moving the time to end plus one for each cut that contains it.
     * With cuts (20,30) then (30,40), 25 becomes 31 and then 41. An earlier cut is not checked
     * again after a later jump.
     */
    private long getAvailableTime(long queryTime){
        if(isSuportCut&&mediaCutVoList!=null&&mediaCutVoList.size()!=0){
            for (MediaCutVo mediaCutVo : mediaCutVoList) {
                if (mediaCutVo != null &&queryTime< mediaCutVo.getEndTime() &&queryTime> mediaCutVo.getStartTime()) {
                    queryTime = mediaCutVo.getEndTime()+1;
                }

            }

        }
        return queryTime;
    }


    /**
     * The tick timer is the only playing flag; pauseTime, stopSeekTime and the end of playback all
     * null it.
     */
    private boolean isPlaying() {
        return playBackTimer != null;
    }
    /**
     * 开启预加载文体 预加载10秒范围内的页
     */
    private void startPreLoadShape() {
        // The look-ahead window is the current second through ten seconds later, capped at
        // totalTime.
        long startTime = videoCurrentTime;

        long endTime = videoCurrentTime + RANGETIME;
        if (endTime > totalTime) {
            endTime = totalTime;
        }
        //判断当前时间是否播放中 还是定时器触发的
        if (isPlaying()) {
            //正在播放情况下
            HashMap<String, String> tempCurShapePageMap = PlayDataUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap,
                    playBackDicData, shapePageIndexDict, startTime, endTime);
            PlayDataUtils.mergeLoadShapeMap(loadShapePageMap, tempCurShapePageMap);

            if (tempCurShapePageMap != null && !tempCurShapePageMap.isEmpty()) {
                Iterator<?> iterator = tempCurShapePageMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String pageID = (String) iterator.next();
                    getShapeByPage(pageID);
                }

            }
        } else {
            // When stopped, the pages still needed become the pending set that onShapeRs counts
            // down before starting playback.
            curShapePageMap = PlayDataUtils.getNeedLoadshapePageIdByRangeTime(loadShapePageMap, playBackDicData,
                    shapePageIndexDict, startTime, endTime);
            PlayDataUtils.mergeLoadShapeMap(loadShapePageMap, curShapePageMap);
            //遍历副本, 因为回调中会修改curShapePageMap
            HashMap<String,String> iterCurShape = CopyUtils.copy(curShapePageMap);

            if (iterCurShape != null && !iterCurShape.isEmpty()) {
                Iterator<?> iterator = iterCurShape.keySet().iterator();
                while (iterator.hasNext()) {
                    String pageID = (String) iterator.next();
                    getShapeByPage(pageID);
                }
            } else {
                // Nothing to load, so the seek goes ahead at once instead of waiting for a reply.
                if (playBackTimer == null) {
                    startPlayData();
                }
            }
        }
    }


    /**
     * A page is requested at most once: its entry is removed right after the request, and pages
     * missing from the index or mapped to null are never requested.
     */
    public void getShapeByPage(String pageID) {
        if (shapePageIndexDict != null && shapePageIndexDict.containsKey(pageID) && shapePageIndexDict.get(pageID) != null) {
            if(mOnPlayBackDriverListener != null){
                mOnPlayBackDriverListener.onShapesRq(pageID);
            }
            shapePageIndexDict.remove(pageID);
        }
    }

    /**
     * Timer.cancel leaves the Timer unusable, so callers null their reference and create a new
     * Timer to restart.
     */
    public void ClearnTimerTask(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 停止seek定时器
     */
    public void stopSeekTime() {
        // Both timers are stopped, but media playback is not; callers that need media stopped call
        // stopTeacherVideo.
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;

        ClearnTimerTask(currentVideoPlayEndTimer);
        currentVideoPlayEndTimer = null;

        checkResult = checkseek_NoStatus;
    }

    /**
     * 初始化回播定时器
     *
     */
    public void beginBackPlayWB() {
        // Starts or restarts playback at the stored position: the tick timer is recreated and the
        // stream end timer is armed again for the current stream.
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;

        startPlayBackTime(videoCurrentTime);
        startVideoTime();

    }

    private void startVideoTime(){//控制当前播放的视频结束后，进入下一个音视频
        if(currentVideoStreamOperationVo == null){
            return;
        }
        // Remaining milliseconds until the current stream ends. Start 50, total 30, begin 0 and
        // position 60 give (80 - 60) * 1000 = 20000; a result of zero or less means the stream has
        // already ended and nothing is scheduled.
        videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime()) - videoCurrentTime) * 1000;//获得音视频剩余时长
        if(videoDurTime <= 0){
            return;
        }
        ClearnTimerTask(currentVideoPlayEndTimer);
        currentVideoPlayEndTimer = null;
        currentVideoPlayEndTimer = new Timer();
        // The delay is divided by the speed, so at playSpeed 2 the 20000 ms example fires after
        // 10000 ms.
        currentVideoPlayEndTimer.schedule(new currentVideoPlayEndFun(),(int)(videoDurTime/playSpeed));
        videoDurTime = 0;
    }

    /**
     * Stores the stream as current and asks the listener to start it at the right offset. The
     * stream end timer is only cancelled here, not scheduled; startVideoTime schedules it.
     */
    private void playTeacherVideo(PlayStreamOperationVo playStreamOperationVo, Long bufferTime ,Boolean isDeskShare) {
       mOnPlayBackDriverListener.onMediaPlayType(isDeskShare);

        try {
            currentVideoStreamOperationVo = playStreamOperationVo;

            // The file name passed on is the stream name up to its first dot.
            String mFileName = playStreamOperationVo.getStreamName().split("\\.")[0];
            String tempFileName = String.valueOf(mFileName);
            String userId =  String.valueOf( playStreamOperationVo.getUserName());

            if (currentVideoStreamOperationVo != null) {
                int mediaPlayTime = Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime());//开始时间绝对时间
                // Offset into the stream in seconds: position minus the stream's start in playback
                // time. Position 60 with start 50 and begin 0 gives 10.
                int streamPlayBegin = (int)( videoCurrentTime -  (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())));
                String  bufftemp = "";
                int mediaType = 1;
                int lmVersion = 1;
                int userType = 1 ;
                int recordClass = 1;

                int replayClass = 1;

                Object[] startMediaArgs = new Object[10];
                startMediaArgs[0] = tempFileName;
                startMediaArgs[1] = userId;
                startMediaArgs[2] = bufftemp;
                startMediaArgs[3] = mediaType;
                startMediaArgs[4] = lmVersion;
                startMediaArgs[5] = userType;
                startMediaArgs[6] = recordClass;
                startMediaArgs[7] = replayClass;
                startMediaArgs[8] = streamPlayBegin; // 时间偏移值
                startMediaArgs[9] = mediaPlayTime;
                if(mOnPlayBackDriverListener != null){
                    mOnPlayBackDriverListener.onStartMedia(tempFileName, streamPlayBegin, mediaPlayTime);
                }

                //回播启动定时器
                ClearnTimerTask(currentVideoPlayEndTimer);
                currentVideoPlayEndTimer = null;
                videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())- videoCurrentTime) * 1000;//获得音视频剩余时长

                Log.d("AVTag",  "playTeacherVideo " + videoDurTime + "  startTime:" + playStreamOperationVo.getStreamStartTime() + "  totalTime:" + playStreamOperationVo.getPlayTotalTime() + " beginTime:"+playStreamOperationVo.getPlayBeginTime()+"  curTime:"+videoCurrentTime);
            }
        } catch (Exception dex) {
            dex.printStackTrace();
        }
    }

    private void stopTeacherVideo(Boolean isSurfaceDestroy) {
        if(mOnPlayBackDriverListener != null){
            mOnPlayBackDriverListener.onStopMedia();
        }
    }

    /**
     * Called when the current stream should be over. Stream, media and timers are all stopped,
     * then playback either ends or re-seeks at the next stream.
     */
    public void stopCurAndSeekNext(){//当前视频播放完后调用
        currentVideoStreamOperationVo = null;
        stopTeacherVideo(false);//结束音视频的播放
        stopSeekTime();//停止拖动定时时间

        if(videoCurrentTime > totalTime-MinVideTime){
            videoCurrentTime = totalTime;
            //刷新拖动进度条时间
            String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);
            if(mOnPlayBackDriverListener != null){
                mOnPlayBackDriverListener.onPlayTime(startTime,endTime, this.totalTime);
                mOnPlayBackDriverListener.onPlayBackOver();
            }
            return;
        }
        // Moves the position to the next second, from the current one up to totalTime, that holds
        // a stream operation, and leaves it unchanged if there is none.
        seekNextVideoOrAudioPlay();
        // The extra second puts the position strictly inside that stream; checkSeek's backward
        // scan excludes a stream's own start second, so without it the stream would count as not
        // yet playing.
        videoCurrentTime +=1;

        PreSeekPlay(videoCurrentTime);
    }

    private void seekNextVideoOrAudioPlay(){
        // The scan includes the current second but stops before totalTime.
        for (int  index = (int)videoCurrentTime ; index < totalTime; index++) {
            ArrayList<PlayBackDataVo> currentPlayBackList = playBackDicData.get(String.valueOf(index));
            if (currentPlayBackList == null || (currentPlayBackList == null && currentPlayBackList.size() <= 0)) {
                continue;
            }
            for (int i = 0; i < currentPlayBackList.size(); i++) {
                PlayBackDataVo currentPlayBackData = currentPlayBackList.get(i);

                if ( (currentPlayBackData.getDataType() == PlayBackDataVo.DATA_TYPE_PLAY_VIDEO_STREAM
                        || currentPlayBackData.getDataType() == PlayBackDataVo.DATA_TYPE_PLAY_AUDIO_STREAM
                        || currentPlayBackData.getDataType() == PlayBackDataVo.DATA_TYPE_PLAY_DESK_SHARE)) {

                    videoCurrentTime = index;

                    return;
                }
            }
        }
    }

    /**
     * The first run comes after one full period, so the stored second plays one period after the
     * start. At speed 1.5 the period is (int)(1000/1.5) = 666 ms.
     */
    private   void startPlayBackTime(long currentTime) {
        videoCurrentTime= currentTime;
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;
        playBackTimer = new Timer();
        double cycle = 1.0 / playSpeed;
        playBackTimer.schedule(new  playBackTimerFun(), (int) (cycle*1000), (int) (cycle*1000));
    }
    /**
     * 暂停回播定时器 仅仅是暂停定时任务
     */
    public void pauseTime() {
        // The position is kept, so resumeTime continues from the next unplayed second.
        ClearnTimerTask(playBackTimer);
        ClearnTimerTask(currentVideoPlayEndTimer);
        playBackTimer = null;
        currentVideoPlayEndTimer = null;
    }

    /**
     * 是否处于暂停状态
     */
    public boolean isPauseTime(){
        // Also true before playback first starts and after it ends, because both leave the tick
        // timer null.
        return playBackTimer == null;
    }

    /**
     * 恢复回播定时器
     */
    public void resumeTime() {
        // Restarts both timers from the stored position, including the stream end delay for the
        // current stream.
        beginBackPlayWB();
    }

    /**
     * Reports progress, then applies that second's operations live with isSeek false, which can
     * flip pages, redraw the whiteboard or start a stream.
     */
    private void playBackData(long runTime) {
        String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(runTime);

        if(mOnPlayBackDriverListener != null){
            mOnPlayBackDriverListener.onPlayTime(startTime,endTime, videoCurrentTime);
        }
        if(playBackDicData == null){
            return;
        }
        ArrayList<PlayBackDataVo> currentPlayBackList = playBackDicData.get(String.valueOf(runTime));
        if (currentPlayBackList != null && currentPlayBackList.size() > 0) {
            for (int i = 0; i < currentPlayBackList.size(); i++) {
                PlayBackDataVo currentPlayBackData = currentPlayBackList.get(i);
                executionOpertionByData(currentPlayBackData, false);
            }
        }
    }

    /**
     * Receives every visible effect of playback; onShapesRq expects the shapes to come back
     * through onShapeRs.
     */
    public interface OnPlayBackDriverListener{
        void onShowPage(String pageId);

        void  onMediaPlayType(boolean isDeskShare);

        void onClearAllDocShape();

        void onClearShape(String pageId);

        void onStartMedia(String streamName,long streamPlayBegin,long mediaPlayTime);

        void onStopMedia();

        void onPlayBackOver();

        void onShapesRq(String pageId);
        void onLaserPen(Map<String, Object> laserPenInfo);

        void onShapeUpdate(Map<String, Object> shapesObj,boolean isSeek);

        /**
         * curTime is the playback position in seconds, except at the end where totalTime is
         * passed.
         */
        void onPlayTime(String startTime,String endTime,long curTime);

        void onStopPlay();
    }

}
