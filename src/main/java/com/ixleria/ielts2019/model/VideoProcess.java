/*
 * Records one user's playback progress for a course video: ids for the product, course, node and
 * video, the current position, a finish flag, a completion text, an upload flag, timing fields and
 * a video type. The three constructors fill it differently. The no-arg one sets completionProgress
 * to empty and videoType to the VIDEO value, the full one copies every argument as given, and the
 * short one sets a subset plus the current time. There are two text forms, one built with Gson
 * JSON and one by hand. The short constructor and both toString methods bracket their work with
 * paired AppMethodBeat i/o calls.
 */
package com.ixleria.ielts2019.model;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 *  视频观看进度*/
public class VideoProcess {

    /**
     * This is the only boxed id, so it is null until set, while every other numeric field starts
     * at 0.
     */
    private Long id;

    private String userId;

    private long productId;

    private long courseId;

    private long nodeId;

    private long videoId;

    private String orderNo;

    /**
     * isRecommend is a boolean while isFinished below is an int, so the two flags are read and
     * written with different types.
     */
    private boolean isRecommend;
    /**
     * 视频当前位置
     */
    private int currentPosition;
    /**
     * 是否看完
     */
    private int isFinished;

    private String videoName;

    private String productName;
    /**
     * 完成度
     */
    private String completionProgress;
    /**
     * 是否已经上传
     */
    private boolean isUpload;

    /**
     * 记录时间
     */
    private long time;
    /**
     * 是否是出国考试
     */
    private boolean isChuGuo;

    /**
     * 视频类型
     */
    private int videoType;

    /**
     * This field is public, so it can be changed directly as well as through setSep, and the
     * accessors add no checks.
     */
    public String sep;

    /**
     * 直播课节点所用的
     */
    private int liveId;
    /**
     * 视频的结束时间
     */
    private long endTime;
    /**
     * 视频的开始时间
     */
    private long startTime;

    /**
     * playStartTime and playEndTime are separate from startTime and endTime; no code here relates
     * the two pairs or computes durations from them.
     */
    private long playStartTime;

    private long playEndTime;
    /**
     * 播放时长。时间戳
     */
    private String durations;

    /**
     * Without these two lines completionProgress would start null and videoType would start at 0;
     * every other field keeps its Java default, so time stays 0.
     */
    public VideoProcess() {
        completionProgress = "";
        videoType = CourseNodeTypeEnum.VIDEO.value;
    }

    /**
     * Copies each argument unchanged with no defaults: a null completionProgress stays null and
     * videoType is whatever is passed, unlike the no-arg constructor.
     */
    public VideoProcess(Long id, String userId, long productId, long courseId, long nodeId,
                        long videoId, String orderNo, boolean isRecommend, int currentPosition,
                        int isFinished, String videoName, String productName, String completionProgress
                        , boolean isUpload, long time, boolean isChuGuo,int videoType,String sep,
                        int liveId,long endTime,long startTime,long playStartTime,long playEndTime,
                        String durations) {
        this.id = id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.videoId = videoId;
        this.orderNo = orderNo;
        this.isRecommend = isRecommend;
        this.currentPosition = currentPosition;
        this.isFinished = isFinished;
        this.videoName = videoName;
        this.productName = productName;
        this.completionProgress = completionProgress;
        this.isUpload = isUpload;
        this.time = time;
        this.isChuGuo = isChuGuo;
        this.videoType = videoType;
        this.sep = sep;
        this.liveId = liveId;
        this.endTime = endTime;
        this.startTime = startTime;
        this.playStartTime = playStartTime;
        this.playEndTime = playEndTime;
        this.durations = durations;
    }
    /**
     * orderNo comes third, before courseId, unlike in the full constructor. courseId, nodeId and
     * videoId are all long, so passing them in the wrong order compiles and silently swaps the
     * ids.
     */
    public VideoProcess(String userId, long productId, String orderNo, long courseId, long nodeId,
                        long videoId, boolean isRecommend, int currentPosition, int isFinished,
                        String videoName, String completionProgress) {
        super();
        // This call is paired with the o call below that uses the same number, so any early return
        // added here must also make that o call.
        AppMethodBeat.i(56433);
        this.videoType = CourseNodeTypeEnum.VIDEO.value;
        this.userId = userId;
        this.productId = productId;
        this.orderNo = orderNo;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.videoId = videoId;
        this.isRecommend = isRecommend;
        this.currentPosition = currentPosition;
        this.isFinished = isFinished;
        this.videoName = videoName;
        // Stamps the creation time in epoch milliseconds. Fields not passed in, such as id,
        // productName, sep, liveId and the play times, keep their defaults of null, false or 0.
        this.time = System.currentTimeMillis();
        this.completionProgress = completionProgress;
        AppMethodBeat.o(56433);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getUserId() {
        return this.userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public long getProductId() {
        return this.productId;
    }


    public void setProductId(long productId) {
        this.productId = productId;
    }


    public long getCourseId() {
        return this.courseId;
    }


    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }


    public long getNodeId() {
        return this.nodeId;
    }


    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }


    public long getVideoId() {
        return this.videoId;
    }


    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }


    public boolean getIsRecommend() {
        return this.isRecommend;
    }


    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }


    public int getCurrentPosition() {
        return this.currentPosition;
    }


    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public int getIsFinished() {
        return this.isFinished;
    }


    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }


    public String getVideoName() {
        return this.videoName;
    }


    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }


    public String getProductName() {
        return productName;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getCompletionProgress() {
        return completionProgress;
    }


    public void setCompletionProgress(String completionProgress) {
        this.completionProgress = completionProgress;
    }


    public boolean getIsUpload() {
        return this.isUpload;
    }


    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }


    public long getTime() {
        return this.time;
    }


    public void setTime(long time) {
        this.time = time;
    }


    public boolean getIsChuGuo() {
        return this.isChuGuo;
    }


    public void setIsChuGuo(boolean isChuGuo) {
        this.isChuGuo = isChuGuo;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public long getPlayEndTime() {
        return playEndTime;
    }

    public void setPlayEndTime(long playEndTime) {
        this.playEndTime = playEndTime;
    }

    public String getDurations() {
        return durations;
    }

    public void setDurations(String durations) {
        this.durations = durations;
    }

    /**
     * Returns "videoProcess=null" for a null bean; otherwise Gson writes the fields as JSON, and
     * because Gson omits null fields by default, an unset id or sep is absent from the output.
     */
    public static String toString(VideoProcess bean) {
        AppMethodBeat.i(56434);
        // Each branch calls o before it returns, so every i call gets its matching o.
        if(bean == null) {
            AppMethodBeat.o(56434);
            return "videoProcess=null";
        } else {
            // A new Gson instance is built on each call, and Gson reads fields by reflection, so a
            // new field shows up here automatically.
            String result = "videoProcess=" + new Gson().toJson(bean);
            AppMethodBeat.o(56434);
            return result;
        }
    }

    @Override
    public String toString() {
        // Builds the text by hand, listing each field in declaration order with string fields in
        // quotes. A null userId therefore prints as 'null', and a fresh no-arg instance shows
        // completionProgress=''. Any new field must be added to this string by hand.
        AppMethodBeat.i(56435);
        String result = "VideoProcess{id=" + this.id + ", userId=\'" + this.userId + '\'' + ", productId=" + this.productId + ", courseId=" + this.courseId + ", nodeId=" + this.nodeId + ", videoId=" + this.videoId + ", orderNo=\'" + this.orderNo + '\'' + ", isRecommend=" + this.isRecommend + ", currentPosition=" + this.currentPosition + ", isFinished=" + this.isFinished + ", videoName=\'" + this.videoName + '\'' + ", productName=\'" + this.productName + '\'' + ", completionProgress=\'" + this.completionProgress + '\'' + ", isUpload=" + this.isUpload + ", time=" + this.time + ", isChuGuo=" + this.isChuGuo + ", videoType=" + this.videoType + ", sep=\'" + this.sep + '\'' + ", liveId=" + this.liveId + ", endTime=" + this.endTime + ", startTime=" + this.startTime + ", playStartTime=" + this.playStartTime + ", playEndTime=" + this.playEndTime + ", durations=\'" + this.durations + '\'' + '}';
        AppMethodBeat.o(56435);
        return result;
    }
}
