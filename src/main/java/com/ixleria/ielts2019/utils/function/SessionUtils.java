/*
 * Persists the app's login, setting, web-page address and flag values in one private
 * SharedPreferences file, reached only through static getters and setters. Every setter goes
 * through setStringPref, setIntPref or setBooleanPref, which write through one shared editor and
 * commit at once. Getters read the same file and supply a default for each key. Several keys are
 * made per user by joining getUserId() to a fixed key, so those values follow whichever user id is
 * stored and fall back to the "0" user when none is. Both static fields are built when the class
 * first loads, so BaseApplication must already return its application by then.
 */
package com.ixleria.ielts2019.utils.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixleria.ielts2019.base.BaseApplication;

/**
 * SharedPreferences 存储
 */
public class SessionUtils {
    /**
     * Name of the preference file; it is public so other code can open the same file directly.
     */
    public static final String PREFS_NAME = "IxleriaPrefs";
    private static final String EVERYDAY_STUDY_HINT = "EVERYDAY_STUDY_HINT";
    private static final String UCROP_GUIDE_VISIBLE = "ucrop_guide";
    private static final String SEND_VERIFY_CODE = "sendCode";
    private static final String FIND_PWD_VERIFY_CODE = "findPwdCode";
    private static final String BIND_MOBILE_VERIFY_CODE = "bindMobileCode";

    private static final String PLAY_FOR_2G_3G_4G = "play_for_2g_3g_4g";//是否允许2g,3g,4g网络下播放
    private static final String KEY_OPEN_DEVELOPER_MODE = "open_developer_mode";//是否开启开发者模式，默认为false
    private static final String EVERYDAY_HINT_TIME = "everyday_hint_time";

    /*----------------------------------user info相关---------------------------------*/
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_SID = "sid";
    private static final String KEY_LOGIN_NAME = "login_name";
    /*--------------------------------------------------------------------------------*/

    private static final String KEY_H5_FAP_URL = "h5_fap_url";
    //评价内容
    private static final String KEY_EVALUATE_CONTENT = "evaluate_content";
    //用户评价的星星
    private static final String KEY_EVALUATE_RATING_STARS = "evaluate_rating_stars";
    private static final String KEY_H5_APP_RECOMMEND_URL = "h5_app_recomment_url";
    private static final String KEY_H5_APP_GROUP_BUY_ORDER = "h5_app_group_buy_order";
    private static final String KEY_H5_APP_EXPRESS_URL = "h5_app_expressurl";
    private static final String KEY_H5_APP_MY_DEPOSIT = "h5_app_my_deposit";

    //广告
    private static final String KEY_AD_IMAGE_PATH = "ad_image_path";
    private static final String KEY_AD_PATH = "ad_path";
    private static final String KEY_AD_NAME = "ad_name";

    private static final String KEY_IS_FIRST_SHOW_SHARE_COURSE_DIALOG_ = "is_first_show_share_course_dialog_";
    private static final String KEY_IS_FIRST_INSTALL_APP = "is_first_install_app";
    private static final String KEY_IS_REMIND_ENABLED = "is_remind_enabled";

    //联通免费流量
    private static final String KEY_IS_LIANTONG_FREE = "is_liantong_free";
    private static final String KEY_H5_UNICOM_FREE_FLOW_URL = "h5_unicom_free_flow_url";
    private static final String KEY_LIANTONG_MOBILE_NUMBER = "liantong_mobile_number";
    private static final String KEY_LIANTONG_DOMAIN = "liantong_domain";

    //获取资料快递提示的显示时间
    private static final String KEY_GET_ZILIAO_KUAIDI_SHOW_TIPS_TIME_ = "get_ziliao_kuaidi_show_tips_time_";

    //未支付订单数
    private static final String KEY_NOT_PAY_ORDER_NUM = "noPayOrderNun";

    //记录是否选择邮寄
    private static final String KEY_SELECT_EXPRESS = "isSelectExpress";

    /**
     * Opened once when the class loads and shared by every getter.
     */
    private static SharedPreferences sharedPreferences = BaseApplication.getBaseApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * One editor is reused by all setters; each setter puts a single value and commits it, so no
     * edits wait between calls.
     */
    private static SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

    public static void setUserId(String userId) {
        setStringPref(KEY_USER_ID, userId);
    }

    /**
     * Falls back to "0" both when the key is missing and when an empty string was stored, so
     * per-user keys built from this id always get a non-empty part.
     */
    public static String getUserId() {
        String userId = getStringPref(KEY_USER_ID, "0");
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    public static void setUserName(String userName) {
        setStringPref(KEY_USER_NAME, userName);
    }

    public static String getUserName() {
        return getStringPref(KEY_USER_NAME, "");
    }

    public static void setInterestIds(String interestIds) {
        setStringPref("interest_ids", interestIds);
    }


    public static void setSid(String sid) {
        setStringPref(KEY_SID, sid);
    }

    public static String getSid() {
        return getStringPref(KEY_SID, "");
    }

    public static void setLoginName(String loginName) {
        setStringPref(KEY_LOGIN_NAME, loginName);
    }

    public static String getLoginName() {
        return getStringPref(KEY_LOGIN_NAME, "");
    }

    /**
     * Type 0 is the send code, 1 the find-password code and 2 the bind-mobile code; any other type
     * writes nothing.
     */
    public static void saveVerifyCode(int code, int type) {
        switch (type) {
            case 0:
                setIntPref(SEND_VERIFY_CODE, code);
                break;
            case 1:
                setIntPref(FIND_PWD_VERIFY_CODE, code);
                break;
            case 2:
                setIntPref(BIND_MOBILE_VERIFY_CODE, code);
                break;
        }
    }

    /**
     * Uses the same type mapping as saveVerifyCode; an unknown type and a code that was never
     * saved both give 1.
     */
    public static int getVerifyCode(int type) {
        switch (type) {
            case 0:
                return getIntPref(SEND_VERIFY_CODE, 1);
            case 1:
                return getIntPref(FIND_PWD_VERIFY_CODE, 1);
            case 2:
                return getIntPref(BIND_MOBILE_VERIFY_CODE, 1);
        }
        return 1;
    }

    /**
     * Shorthand for getVerifyCode that covers only type 1 (true) and type 0 (false).
     */
    public static int getVerifyCodeByFlag(boolean isFindPwd) {
        if (isFindPwd) {
            return getIntPref(FIND_PWD_VERIFY_CODE, 1);
        } else {
            return getIntPref(SEND_VERIFY_CODE, 1);
        }
    }

    public static void setLastCountryCode(String code) {
        setStringPref("login_last_country_code", code);
    }

    public static String getLastCountryCode() {
        return getStringPref("login_last_country_code", "");
    }

    public static void setLastCountryKey(String key) {
        setStringPref("login_last_country_key", key);
    }

    public static String getLastCountryKey() {
        return getStringPref("login_last_country_key", "");
    }

    public static void setLastPhoneNumber(String num) {
        setStringPref("login_last_phone_number", num);
    }

    public static String getLastPhoneNumber() {
        return getStringPref("login_last_phone_number", "");
    }

    public static void setCurrentM3u8SiteName(String siteName) {
        setStringPref("current_m3u8_site_name", siteName);
    }

    public static void setCurrentM3u8SiteDomain(String siteDomain) {
        setStringPref("current_m3u8_site_domain", siteDomain);
    }

    public static void setCurrentCdnSiteName(String siteName) {
        setStringPref("current_cdn_site_name", siteName);
    }

    public static void setCurrentCdnSiteDomain(String siteDomain) {
        setStringPref("current_cdn_site_domain", siteDomain);
    }

    public static void setDownloadRootPath(String path) {
        setStringPref("download_root_path", path);
    }

    /**
     * Defaults to null rather than an empty string, so callers must handle a root that was never
     * set; the live and attach getters below behave the same way.
     */
    public static String getDownloadRootPath() {
        return getStringPref("download_root_path", null);
    }

    public static void setLiveDownloadRootPath(String path) {
        setStringPref("live_download_root_path", path);
    }

    public static String getLiveDownloadRootPath() {
        return getStringPref("live_download_root_path", null);
    }

    public static void setAttachDownloadRootPath(String path) {
        setStringPref("attach_download_root_path", path);
    }

    public static String getAttachDownloadRootPath() {
        return getStringPref("attach_download_root_path", null);
    }

    /**
     * 记忆当前用户的UCrop引导是否已经显示
     */
    public static void setUcropGuideShown(boolean guideShown) {
        // Here the user id is the prefix, e.g. user "123" gives key "123ucrop_guide", while the
        // other per-user keys put the id last.
        setBooleanPref(getUserId() + UCROP_GUIDE_VISIBLE, guideShown);
    }

    /**
     * 当前用户的UCrop引导标记，默认为true
     */
    public static boolean isUcropGuideShown() {
        // Returns true when nothing is stored for the current user, so the guide counts as shown
        // until setUcropGuideShown(false) is committed.
        return getBooleanPref(getUserId() + UCROP_GUIDE_VISIBLE, true);
    }

    //记忆是否允许在2g,3g,4g网络下播放
    public static void setPlayFor2g3g4g(boolean playFor2g3g4g) {
        // Keyed per user, e.g. user "123" gives "play_for_2g_3g_4g123"; while no user id is
        // stored, the key ends in "0" and that value is shared.
        setBooleanPref(PLAY_FOR_2G_3G_4G + getUserId(), playFor2g3g4g);
    }

    public static boolean isPlayFor2g3g4g() {

        // Defaults to false, so playback on mobile networks stays off until the current user turns
        // it on.
        return getBooleanPref(PLAY_FOR_2G_3G_4G + getUserId(), false);
    }

    public static void setEverydayStudyHint(boolean hint) {
        setBooleanPref(EVERYDAY_STUDY_HINT + getUserId(), hint);
    }

    public static boolean isEverydayStudyHint() {
        // False until setEverydayStudyHint(true) is stored for the current user id.
        return getBooleanPref(EVERYDAY_STUDY_HINT + getUserId(), false);
    }

    public static void setEverydayHintTime(String time) {
        // Stored per user as plain text in whatever format the caller passes.
        setStringPref(EVERYDAY_HINT_TIME + getUserId(), time);
    }

    public static String getEverydayHintTime() {
        return getStringPref(EVERYDAY_HINT_TIME + getUserId(), "");
    }

    //记忆是否允许在2g,3g,4g网络下下载
    public static void setDownloadFor2g3g4g(boolean downloadFor2g3g4g) {
        // Unlike the playback flag, this download flag is one global key with no user id.
        setBooleanPref("download_for_2g_3g_4g", downloadFor2g3g4g);
    }

    //记忆开发者模式是否开启
    public static void setOpenDeveloperMode(boolean openDeveloperMode) {
        setBooleanPref(KEY_OPEN_DEVELOPER_MODE, openDeveloperMode);
    }

    public static boolean isOpenDeveloperMode() {

        // Developer mode counts as off until setOpenDeveloperMode(true) is committed.
        return getBooleanPref(KEY_OPEN_DEVELOPER_MODE, false);
    }

    public static void setH5AskUrl(String url) {
        setStringPref("h5_ask_url", url);
    }


    public static String getH5AskUrl() {
        return getStringPref("h5_ask_url", "");
    }

    public static void setH5FapUrl(String url) {
        setStringPref(KEY_H5_FAP_URL, url);
    }

    public static void setH5MyOrderUrl(String url) {
        setStringPref("h5_my_order_url", url);
    }

    public static void setH5UnicomFreeFlowUrl(String url) {
        setStringPref(KEY_H5_UNICOM_FREE_FLOW_URL, url);
    }

    public static String getH5MyOrderUrl() {
        return getStringPref("h5_my_order_url", "");
    }

    public static String getEvaluateContent() {
        return getStringPref(KEY_EVALUATE_CONTENT, "");
    }

    /**
     * The content and the rating are committed one after the other, each with its own commit call.
     */
    public static void saveEvaluation(String evaluateContent, int rating) {
        setStringPref(KEY_EVALUATE_CONTENT, evaluateContent);
        setIntPref(KEY_EVALUATE_RATING_STARS, rating);
    }

    public static int getEvaluateRatingStars() {
        // Returns 0 stars when no evaluation has been saved.
        return getIntPref(KEY_EVALUATE_RATING_STARS, 0);
    }

    public static void setH5AppRecommendUrl(String url) {
        setStringPref(KEY_H5_APP_RECOMMEND_URL, url);
    }

    public static void setH5AppGroupBuyOrder(String url) {
        setStringPref(KEY_H5_APP_GROUP_BUY_ORDER, url);
    }

    public static void setH5AppExpressUrl(String url) {
        setStringPref(KEY_H5_APP_EXPRESS_URL, url);
    }

    public static void setH5AppMyDeposit(String url) {
        setStringPref(KEY_H5_APP_MY_DEPOSIT, url);
    }

    public static void setAdImagePath(String imagePath) {
        setStringPref(KEY_AD_IMAGE_PATH, imagePath);
    }

    public static void setAdPath(String adPath) {
        setStringPref(KEY_AD_PATH, adPath);
    }

    public static String getAdPath() {
        return getStringPref(KEY_AD_PATH, "");
    }

    public static void setAdName(String adName) {
        setStringPref(KEY_AD_NAME, adName);
    }

    public static String getAdName() {
        return getStringPref(KEY_AD_NAME, "");
    }

    //读取空键下保存的字符串
    public static String getEmptyKeyPref() {
        return getStringPref("", "");
    }

    public static boolean isFirstShowShareCourseDialog(String courseId) {
        // The key joins the prefix, the user id and the course id; the default of true means the
        // dialog counts as a first show until set otherwise.
        return getBooleanPref(KEY_IS_FIRST_SHOW_SHARE_COURSE_DIALOG_ + getUserId() + "_" + courseId, true);
    }

    public static void setFirstShowShareCourseDialog(boolean isFirst, String courseId) {
        setBooleanPref(KEY_IS_FIRST_SHOW_SHARE_COURSE_DIALOG_ + getUserId() + "_" + courseId, isFirst);
    }

    public static void setFirstInstallApp(boolean first) {
        setBooleanPref(KEY_IS_FIRST_INSTALL_APP, first);
    }

    public static boolean isFirstInstallApp() {
        // One key for all users; it reads true until setFirstInstallApp(false) is stored.
        return getBooleanPref(KEY_IS_FIRST_INSTALL_APP, true);
    }

    public static boolean isLiantongFree() {
        return getBooleanPref(KEY_IS_LIANTONG_FREE, false);
    }

    public static void setLiantongFree(boolean free) {
        setBooleanPref(KEY_IS_LIANTONG_FREE, free);
    }

    public static void setLiantongMobileNumber(String mobileNumber) {
        setStringPref(KEY_LIANTONG_MOBILE_NUMBER, mobileNumber);
    }

    public static void setLiantongDomain(String domain) {
        setStringPref(KEY_LIANTONG_DOMAIN, domain);
    }

    public static long getZiliaoKuaidiShowTipsTime(long orderId) {
        // The key joins the prefix, user id and order id with no separator, e.g. user "123" and
        // order 456 give "get_ziliao_kuaidi_show_tips_time_123456"; 0 means no time is stored.
        return getLongPref(KEY_GET_ZILIAO_KUAIDI_SHOW_TIPS_TIME_ + getUserId() + orderId, 0);
    }

    public static void setNoPayOrderNum(int noPayOrderNum) {
        setIntPref(KEY_NOT_PAY_ORDER_NUM, noPayOrderNum);
    }

    public static void setSelectExpress(boolean isSelect) {
        setBooleanPref(KEY_SELECT_EXPRESS, isSelect);
    }


    /**
     * Typed getters pass the key straight to SharedPreferences, which throws ClassCastException if
     * the key holds a value of another type.
     */
    public static String getStringPref(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * commit() writes to disk before it returns, so this call blocks until the file is saved; its
     * success flag is not passed back to the caller.
     */
    public static void setStringPref(String key, String value) {
        prefsEditor.putString(key, value);

        prefsEditor.commit();
    }

    public static int getIntPref(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Same put-then-commit steps as setStringPref, for ints.
     */
    public static void setIntPref(String key, int value) {
        prefsEditor.putInt(key, value);

        prefsEditor.commit();
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static long getLongPref(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * Sets a flag under any key the caller names; read it back with getBooleanPref or
     * getBooleanPrefDefaultTrue.
     */
    public static void setFlag(String key, boolean value) {
        setBooleanPref(key, value);
    }

    /**
     * Reads a caller-named flag that counts as true until something stores false.
     */
    public static boolean getBooleanPrefDefaultTrue(String key) {
        return getBooleanPref(key, true);
    }

    /**
     * 记录是否已勾选隐私政策
     */
    public static void setSelectPrivatePolicy(boolean isSelectPrivatePolicy) {
        // One key for all users, so the choice stays the same after the user id changes.
        setBooleanPref("isSelectPrivatePolicy", isSelectPrivatePolicy);
    }

    public static boolean isSelectPrivatePolicy() {
        // False until setSelectPrivatePolicy(true) has been stored.
        return getBooleanPref("isSelectPrivatePolicy", false);
    }

    public static boolean isEnabled() {
        // Always returns true and reads no preference.
        return true;
    }

    /**
     * Set once the application has finished its start-up; kept for this process only.
     */
    private static boolean appInitialized;

    public static void setAppInitialized(boolean initialized) {
        appInitialized = initialized;
    }

    /**
     * A flag stored under its own key, true until it is set otherwise (such as a guide not yet
     * shown).
     */
    public static boolean getBoolean(String key) {
        return getBooleanPref(key, true);
    }

    public static void putBoolean(String key, boolean value) {
        setBooleanPref(key, value);
    }

    /** Whether the daily study reminder is shown; on until turned off. */
    public static boolean isRemindEnabled() {
        return getBooleanPref(KEY_IS_REMIND_ENABLED, true);
    }

    // Addresses of the "me" menu pages, as the user-center menu hands them over.
    public static void saveAddressUrl(String url) {
        setStringPref("h5_address_url", url);
    }

    public static void saveSettingsUrl(String url) {
        setStringPref("h5_settings_url", url);
    }

    public static void saveHelpUrl(String url) {
        setStringPref("h5_help_url", url);
    }

    public static void saveFeedbackUrl(String url) {
        setStringPref("h5_feedback_url", url);
    }

    public static void saveCertificateUrl(String url) {
        setStringPref("h5_certificate_url", url);
    }

    public static void saveSummaryUrl(String url) {
        setStringPref("h5_summary_url", url);
    }

    /** The material-delivery address entered for a course, empty until one is stored. */
    public static String getExpressAddress(long courseId) {
        return getStringPref("express_address_" + getUserId() + "_" + courseId, "");
    }

    /** The day the speaking tip was last dismissed, empty when never. */
    public static String getSpeakingTipDate() {
        return getStringPref("speaking_tip_date_" + getUserId(), "");
    }

    /** Read under the same key that setDownloadFor2g3g4g writes. */
    public static boolean isMobileDownloadAllowed() {
        return getBooleanPref("download_for_2g_3g_4g", false);
    }

    /** The live session now open and its type; ("", 0) once the room is left. */
    public static void setSession(String session, int type) {
        setStringPref("live_session", session);
        setIntPref("live_session_type", type);
    }

    public static String getSession() {
        return getStringPref("live_session", "");
    }
}
