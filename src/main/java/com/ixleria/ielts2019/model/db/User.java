/*
 * Holds a user's profile and account state: identity and contact strings, third-party binding
 * flags with their bound display names, coupon, protocol and deposit links, counters and a few
 * status values. The long constructor fills thirty-four fields in a parameter order that differs
 * from the field order, and the five fields it skips (interestIds, isLoginOrRegister,
 * isSelectExpress, noPayOrderNun, myDepositUrl) keep their defaults until their setters are
 * called. Getter naming is mixed: underscore names, getIsX for most flags, and both is- and get-
 * forms for needLearningSummary, so callers must use the exact names.
 */
package com.ixleria.ielts2019.model.db;

/**
 * 用户信息类
 */
public class User {

    /**
     * Identity and contact fields use snake_case names and their accessors keep them, so
     * getUser_id, not getUserId, reads this field.
     */
    private String user_id;
    private String sid;
    private String sex;
    private String headImage;
    private String real_name;
    /**
     * Stored separately from bindQQName; the constructor takes both as distinct arguments and
     * nothing keeps them in step.
     */
    private String user_bindQQName;
    private String user_name;
    private String binding_mobile;
    private String binding_email;
    private String address;
    private String mobile_number;
    private String nick_name;
    private String qq_number;
    private String email;
    private String countryCode;
    private String countryKey;
    /**
     * Not among the constructor's arguments, so it stays null until setInterestIds is called.
     */
    private String interestIds;

    /**
     * This count and the coupon and protocol fields below are set near the end of the constructor,
     * after wxStatus and isBind, not in declaration order.
     */
    private  int expiredCouponNum;
    /**
     * An int rather than a boolean despite the is prefix; the constructor never sets it, so it
     * reads 0 until setIsLoginOrRegister runs.
     */
    private int isLoginOrRegister;
    private String couponUrl;
    private String protocolUrl;
    /**
     * Stored and returned as given, with no link to whether protocolUrl is set.
     */
    private int openProtocolNum;
    /**
     * These binding flags are read with getIsX methods such as getIsBindQQ, not isX, which matters
     * to any code that looks accessors up by name.
     */
    private boolean isRealNameLocked;
    private boolean isBindQQ;
    private boolean isBindWeibo;
    private boolean isBindBaidu;
    private boolean isBindWechat;
    private String bindWeChatName;
    private String bindQQName;
    private String bindBaiDuName;
    private String bindSinaName;
    /**
     * Separate from the per-platform flags above; nothing derives it from them or updates it when
     * they change.
     */
    private boolean isBind;
    /**
     * Left false by the constructor; its accessors are isSelectExpress and setSelectExpress,
     * unlike the getIsX style of the other flags.
     */
    private boolean isSelectExpress;
    private String registerTime;
    /**
     * Left at 0 by the constructor; the getter and setter keep the same spelling, getNoPayOrderNun
     * and setNoPayOrderNun.
     */
    private int noPayOrderNun;
    /**
     * Left null by the constructor; only setMyDepositUrl assigns it.
     */
    private String myDepositUrl;
    private String learningSummaryUrl;
    /**
     * Set as the constructor's last argument.
     */
    private boolean needLearningSummary;
    private int wxStatus;

    public User() {
    }

    /**
     * Arguments after countryKey do not follow field order: the binding flags and names come
     * first, then learningSummaryUrl, registerTime, wxStatus, isBind, expiredCouponNum, couponUrl,
     * protocolUrl, openProtocolNum and needLearningSummary, so positional callers must match this
     * sequence exactly.
     */
    public User(String user_id, String sid, String sex, String headImage, String real_name, String user_bindQQName, String user_name, String binding_mobile, String binding_email, String address, String mobile_number, String nick_name, String qq_number, String email, String countryCode, String countryKey,
                boolean isRealNameLocked, boolean isBindQQ, boolean isBindWeibo, boolean isBindBaidu, boolean isBindWechat, String bindWeChatName, String bindQQName, String bindBaiDuName, String bindSinaName, String learningSummaryUrl, String registerTime,
                int wxStatus,boolean isBind,int expiredCouponNum,String couponUrl,String protocolUrl,int openProtocolNum,boolean needLearningSummary) {
        this.user_id = user_id;
        this.sid = sid;
        this.sex = sex;
        this.headImage = headImage;
        this.real_name = real_name;
        this.user_bindQQName = user_bindQQName;
        this.user_name = user_name;
        this.binding_mobile = binding_mobile;
        this.binding_email = binding_email;
        this.address = address;
        this.mobile_number = mobile_number;
        this.nick_name = nick_name;
        this.qq_number = qq_number;
        this.email = email;
        this.countryCode = countryCode;
        this.countryKey = countryKey;
        this.isRealNameLocked = isRealNameLocked;
        this.isBindQQ = isBindQQ;
        this.isBindWeibo = isBindWeibo;
        this.isBindBaidu = isBindBaidu;
        this.isBindWechat = isBindWechat;
        this.bindWeChatName = bindWeChatName;
        this.bindQQName = bindQQName;
        this.bindBaiDuName = bindBaiDuName;
        this.bindSinaName = bindSinaName;
        this.learningSummaryUrl = learningSummaryUrl;
        this.registerTime = registerTime;
        this.wxStatus = wxStatus;
        this.isBind = isBind;
        this.expiredCouponNum = expiredCouponNum;
        this.couponUrl = couponUrl;
        this.protocolUrl = protocolUrl;
        this.openProtocolNum = openProtocolNum;
        this.needLearningSummary = needLearningSummary;
    }

    public int getExpiredCouponNum() {
        return this.expiredCouponNum;
    }

    public void setExpiredCouponNum(int expiredCouponNum) {
        this.expiredCouponNum = expiredCouponNum;
    }

    public String getCouponUrl() {
        return this.couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public boolean isNeedLearningSummary() {
        return needLearningSummary;
    }

    public void setNeedLearningSummary(boolean needLearningSummary) {
        this.needLearningSummary = needLearningSummary;
    }

    /**
     * interestIds is a single String; nothing here splits or checks it.
     */
    public String getInterestIds() {
        return interestIds;
    }

    public void setInterestIds(String interestIds) {
        this.interestIds = interestIds;
    }

    /**
     * registerTime is kept as a String, not a number or date, and returned unchanged.
     */
    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_bindQQName() {
        return user_bindQQName;
    }

    public void setUser_bindQQName(String user_bindQQName) {
        this.user_bindQQName = user_bindQQName;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBinding_mobile() {
        return binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getBinding_email() {
        return binding_email;
    }

    public void setBinding_email(String binding_email) {
        this.binding_email = binding_email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getQq_number() {
        return qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Only reports the flag; nothing in this class stops setReal_name from changing real_name
     * while it is true.
     */
    public boolean getIsRealNameLocked() {
        return isRealNameLocked;
    }

    public void setIsRealNameLocked(boolean isRealNameLocked) {
        this.isRealNameLocked = isRealNameLocked;
    }

    public boolean getIsBindQQ() {
        return isBindQQ;
    }

    public void setIsBindQQ(boolean isBindQQ) {
        this.isBindQQ = isBindQQ;
    }

    public boolean getIsBindWeibo() {
        return isBindWeibo;
    }

    public void setIsBindWeibo(boolean isBindWeibo) {
        this.isBindWeibo = isBindWeibo;
    }

    public boolean getIsBindBaidu() {
        return isBindBaidu;
    }

    public void setIsBindBaidu(boolean isBindBaidu) {
        this.isBindBaidu = isBindBaidu;
    }

    public boolean getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(boolean isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getBindWeChatName() {
        return bindWeChatName;
    }

    public void setBindWeChatName(String bindWeChatName) {
        this.bindWeChatName = bindWeChatName;
    }

    public String getBindQQName() {
        return bindQQName;
    }

    public void setBindQQName(String bindQQName) {
        this.bindQQName = bindQQName;
    }

    public String getBindBaiDuName() {
        return bindBaiDuName;
    }

    public void setBindBaiDuName(String bindBaiDuName) {
        this.bindBaiDuName = bindBaiDuName;
    }

    public String getBindSinaName() {
        return bindSinaName;
    }

    public void setBindSinaName(String bindSinaName) {
        this.bindSinaName = bindSinaName;
    }

    /**
     * A boolean getter with an is prefix, so bean introspection maps it to a property named
     * selectExpress.
     */
    public boolean isSelectExpress() {
        return isSelectExpress;
    }

    /**
     * Assigns without this., which works because the parameter name selectExpress differs from the
     * field name isSelectExpress.
     */
    public void setSelectExpress(boolean selectExpress) {
        isSelectExpress = selectExpress;
    }

    public int getNoPayOrderNun() {
        return noPayOrderNun;
    }

    public void setNoPayOrderNun(int noPayOrderNun) {
        this.noPayOrderNun = noPayOrderNun;
    }

    public String getLearningSummaryUrl() {
        return learningSummaryUrl;
    }

    public void setLearningSummaryUrl(String learningSummaryUrl) {
        this.learningSummaryUrl = learningSummaryUrl;
    }

    /**
     * wxStatus is an int code stored as given; this class defines no named values for it.
     */
    public int getWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(int wxStatus) {
        this.wxStatus = wxStatus;
    }

    public String getMyDepositUrl() {
        return myDepositUrl;
    }

    public void setMyDepositUrl(String myDepositUrl) {
        this.myDepositUrl = myDepositUrl;
    }

    /**
     * Returns the same field as isNeedLearningSummary; setNeedLearningSummary is the one writer
     * for both.
     */
    public boolean getNeedLearningSummary() {
        return this.needLearningSummary;
    }

    public boolean getIsBind() {
        return this.isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public String getProtocolUrl() {
        return this.protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public int getOpenProtocolNum() {
        return this.openProtocolNum;
    }

    public void setOpenProtocolNum(int openProtocolNum) {
        this.openProtocolNum = openProtocolNum;
    }

    public int getIsLoginOrRegister() {
        return this.isLoginOrRegister;
    }

    public void setIsLoginOrRegister(int isLoginOrRegister) {
        this.isLoginOrRegister = isLoginOrRegister;
    }

}
