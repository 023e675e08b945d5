/*
 * Holds one cached JSON payload together with the user it belongs to, an integer dataType and a
 * labelId, and its static int constants supply the dataType codes. Nothing here parses contentJson
 * or checks that dataType matches one of the constants; callers pick the code when storing and get
 * the text back as it was set.
 */
package com.ixleria.ielts2019.model.db;

/**
 * json 缓存数据
 */
public class JsonCacheData
{

    /**
     * The codes are not contiguous: they run 1 to 9, then 16 to 25, then 32 to 38, so code that
     * loops over them or range-checks them cannot assume a dense sequence.
     */
    public final static int QuestionListResponse = 1;
    public final static int FavorSentenceListResponse = 2;
    public final static int PracticeSelectResponse = 3;
    public final static int UserInfoResponse = 4;
    public final static int MenuInfoResponse = 5;

    /**
     * 获取用户考试目标设置
     */
    public final static int UserExamTargetResponse = 6;
    public final static int BannerResponse = 7;
    public final static int UserCenterTagResponse = 8;
    public final static int StudyCalendarListResponse = 9;

    public final static int StudyResutltListResponse = 16;

    public final static int TopicLabelListResponse = 17;

    public final static int QuestionListResponseTopic = 18;
    public final static int HomeReviewResponse = 19;
    public final static int ToeflCourseListResponse = 20;
    public final static int ToeflLiveCalendarResponse = 21;

    public final static int FavorErrorSelectionResponse = 22;
    public final static int FavorErrorListResponse = 23;

    public final static int FavorQuestionListResponse = 24;
    public final static int FavorQuestionSelectionResponse = 25;


    public final static int AttachmentResponse  = 32;
    public final static int ADResponse  = 33;
    /**
     * 录音墙
     */
    public final static int  RecordWallResponse = 34;

    public final static int  MYRecordWallResponse = 35;

    public final static int  RecordCountResponse =36;

    public final static int HomeTextResponse = 37;


    public final static int ExamData = 37;


    public final static int WriteQuestionListBean = 38;

    /**
     * Boxed Long, so it stays null after the no-argument constructor, while dataType defaults to
     * 0, which matches none of the constants.
     */
    private Long id;

    private String userId;

    private int dataType;

    /**
     * Second key stored next to dataType; the five-argument constructor stores whatever is passed,
     * including null.
     */
    private String labelId;

    private String contentJson;

    public JsonCacheData(Long id, String userId, int dataType, String labelId, String contentJson) {
        this.id = id;
        this.userId = userId;
        this.dataType = dataType;
        this.labelId = labelId;
        this.contentJson = contentJson;
    }

    public JsonCacheData() {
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

    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getLabelId() {
        return this.labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getContentJson() {
        return this.contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }



}
