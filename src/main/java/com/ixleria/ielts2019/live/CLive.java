/*
 * Shared constants for the live-course code: string keys for handing values between components,
 * result codes for course requests, a provider code, and numeric course type codes stored under
 * the key course_type.
 */
package com.ixleria.ielts2019.live;

public class CLive {

    /**
     * Each key must match exactly on the side that writes a value and the side that reads it, so
     * changing one string quietly breaks every lookup that still uses the old text.
     */
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_PRODUCT_LINE = "productLine";
    public static final String INTENT_KEY_VALIDITY_TIME = "validity_time";
    public static final String INTENT_KEY_ACCOUNT_ID = "account_id";
    public static final String INTENT_KEY_PRODUCT_ID = "product_id";
    public static final String INTENT_KEY_USER_PRODUCT_ID = "user_product_id";
    public static final String INTENT_KEY_SEASON_ID = "seasonId";
    public static final String INTENT_KEY_SUBJECT_ID = "subjectId";
    public static final String INTENT_KEY_ORDER_NO = "orderNo";
    public static final String INTENT_KEY_LIVE_ID = "liveId";
    public static final String INTENT_KEY_LIVE_GROUP_ID = "liveGroupId";

    /**
     * The distinct values 100 and 101 let one handler tell these two success results apart.
     */
    public static final int REQUEST_LIVE_COURSE_SUCCESS = 100;
    public static final int REQUEST_LIVE_COURSE_MORE_SUCCESS = 101;

    public static final int PROVIDER_TYPE_GK = 3;

    public static final String COURSE_TYPE = "course_type";

    public static final int COURSE_TYPE_GENERAL_LIVE = 1001;   //直播课，能上直播，能上回放
    public static final int COURSE_TYPE_GENERAL_LIVE_SERVICE = 1002;  //直播课，不能上直播，不能上回放
    public static final int COURSE_TYPE_GENERAL_SERVICE = 1003;    //跟直播无关的课
    public static final int COURSE_TYPE_KAOYAN_SERVICE = 1004;    //跟直播无关的课(考研公共课、系统课)

    public static final int COURSE_TYPE_OPTION_LIVE = 1005;   //直播课，能上直播，能上回放(考研短训营)
    public static final int COURSE_TYPE_KAOYAN_OPTION_LIVE = 1006;   //直播课，能上直播，能上回放(考研专项课)

    public static final int COURSE_TYPE_IXLERIA_LIVE = 1007;   //直播课，能上直播，能上回放
    public static final int COURSE_TYPE_IXLERIA_LIVE_SERVICE = 1008;  //直播课，不能上直播，不能上回放
    public static final int COURSE_TYPE_IXLERIA_SERVICE = 1009; //跟直播无关的课

    public static final int COURSE_TYPE_MEMBER_LIVE = 1010;   //直播课，能上直播，能上回放（会员专享）
    /**
     * These three share values with later constants: 1011 is also QIUJIBAN_LIVE, 1012 is
     * ZHITONGCHE and 1013 is CHUGUOBANJIAO. A stored code therefore cannot tell paired names
     * apart, and a switch cannot list both names of a pair as case labels.
     */
    public static final int TYPE_LIVE = 1011;   //直播课，能上直播，能上回放(example:大班直播课，小班直播课)
    public static final int TYPE_REPLAY = 1012; //直播回放课(example:大班直播课，小班直播课)
    public static final int TYPE_COACH = 1013; //教务课，销售课(example:直通车课)
    public static final int COURSE_TYPE_ZHITONGCHE = 1012;   //教务课
    public static final int COURSE_TYPE_QIUJIBAN_LIVE = 1011;   //教务课
    public static final int COURSE_TYPE_CHUGUOBANJIAO = 1013;   //出国课
    /**
     * No constant here uses 1015, so the codes jump from 1014 to the calendar code 1016.
     */
    public static final int COURSE_TYPE_HUN_PAI = 1014;   //混排大班课
    public static final int COURSE_TYPE_LIVE_CALENDAR = 1016; //直播日历课程
    public static final int COURSE_TYPE_XUANXIU_HUN_PAI_LIVE = 1017;

}
