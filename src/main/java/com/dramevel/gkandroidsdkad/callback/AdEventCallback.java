/*
 * Delivers room and LianMai events as overridable methods whose bodies are empty, so a subclass
 * implements only the events it handles and the rest are dropped. Replies to requests arrive as a
 * code and message pair. Pushed notices arrive either as a single int or as a bean of the same
 * types that MessageParser returns. The class is abstract but declares no abstract methods, so an
 * empty subclass compiles and silently ignores every event.
 */
package com.dramevel.gkandroidsdkad.callback;

import com.dramevel.gkandroidsdkad.bean.model.CouponBean;
import com.dramevel.gkandroidsdkad.bean.model.LianMaiBean;
import com.dramevel.gkandroidsdkad.bean.model.LikesBean;
import com.dramevel.gkandroidsdkad.bean.model.MicInfoBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeDataBean;

/**
 * Holds no fields and no constructor logic, so overriding any method never needs a call to super
 * and the order of overrides does not matter.
 */
public abstract class AdEventCallback {

    /**
     * 收到获取公告内容
     */
    public void onGetNoticeResponse(NoticeBean bean){}

    /**
     * 点赞响应
     */
    public void onClickLikesResponse(int code, String msg){}

    /**
     * 收到连麦响应消息
     */
    public void onLianMaiResponse(int code, String msg){}

    /**
     * 接收到连麦直播信息
     */
    public void onLianMaiSuccess(LianMaiBean bean){}

    /**
     * 接收到连麦反馈响应消息
     */
    public void onLianMaiFeedbackResponse(int code, String msg){}

    /**
     * 接收到连麦反馈确认消息
     */
    public void onLianMaiFeedOkResponse(int code, String msg){}

    /**
     * 连麦取消响应信息
     */
    public void onLianMaiCancelResponse(int code, String msg){}

    /**
     * 优惠券响应
     */
    public void onGetCouponResponse(int code, String msg){}

    /**
     * 收到的优惠券信息
     */
    public void onCouponReceive(CouponBean bean){}

    /**
     * Passes a bare int type with no mapping defined here, so the overriding code decides what
     * each value means.
     */
    public void onLianMaiReceiveType(int type){}

    /**
     * 收到的解除连麦消息
     */
    public void onLianMaiEndNotice(int endReason){}

    /**
     * 接收者的直播状态改变
     */
    public void onLianMaiStatusChange(int status){}

    /**
     * 收到老师是否还在等待连麦
     */
    public void onLianMaiTeacherCancleNotice(int type){}

    /**
     * 当前用户的uid
     */
    public void onLianMaiNowUid(int uid){}

    /**
     * 教室的当前状态
     */
    public void onClassStateChange(int status){}

    /**
     * 结束连麦的响应
     */
    public void onLianMaiEndResponse(int code, String msg){}

    /**
     * 连麦断开
     */
    public void onLianMaiNetBreak(int status){}

    /**
     * 接收公告信息
     */
    public void onReceiveNoticeData(NoticeDataBean bean){}

    /**
     * 麦位信息
     */
    public void onMicInfoReceive(MicInfoBean bean){}

    /**
     * 点赞数量
     */
    public void onLikesReceiveData(LikesBean bean){}

    /**
     * 强制拉流停止
     */
    public void onPullStreamStopReason(int mode){}

    /**
     *   呼叫连麦倒计时开启
     */
    public void onTimerStart(int time){}

    /**
     * 等待倒计时结束
     */
    public void onTimeStop(int time){}

    /**
     * 课程开始
     */
    public void onClassReceive(String roomId){}

    /**
     * 课程已经开始
     */
    public void onClassStartReceive(int type){}

    /**
     * 展示问卷
     */
    public void onShowEvalute(){}

    /**
     * 老师是否收到连麦信息
     */
    public void onLianMaiReceiveNotice(int type){}

    /**
     * 普通连接成功
     */
    public void onConnectSuccess(){}

    /**
     * 和服务器断开连接
     */
    public void onDisConnect(){}


}
