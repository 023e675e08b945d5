/*
 * Turns JSON message strings into beans or single values, with one static method per message kind
 * and no shared state. Every method follows the same path: create a default result, parse the
 * string, take the data member, copy fields with opt getters, and on JSONException print the stack
 * trace and return whatever was built so far. No method therefore throws JSONException. Callers
 * get defaults instead and cannot tell a missing key from one holding 0 or an empty string.
 */
package com.dramevel.gkandroidsdkad.bean.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {


    /**
     * Returns an empty string when data is missing or the text is not JSON, and optString also
     * yields empty when productID is absent.
     */
    public static String parseProductId(String content) {
        String productId = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            productId = dataObj.optString("productID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productId;
    }

    /**
     * Defaults to 0, unlike the other int parsers that start at -1, so a failure and a room id of
     * 0 look the same.
     */
    public static int parseRoomId(String content) {
        int roomId = 0;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            roomId = dataObj.optInt("room_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomId;
    }

    /**
     * 优惠券列表
     */
    public static CouponBean parseCouponList(String content) {
        CouponBean couponBean = new CouponBean();
        try {
            JSONObject message = new JSONObject(content);
            // Unlike most parsers here, data is an array at the top level; for example,
            // {"data":[{"couponID":"a","content":"x","roundID":2}]} gives one Coupon with id a and
            // round id 2.
            JSONArray data = message.getJSONArray("data");
            List<CouponBean.Coupon> couponList = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws if an element is not an object, which jumps straight to the
                // catch.
                JSONObject jsonObject = data.getJSONObject(i);
                CouponBean.Coupon coupon = new CouponBean.Coupon();
                coupon.setContent(jsonObject.optString("content"));
                coupon.setCouponId(jsonObject.optString("couponID"));
                coupon.setRoundId(jsonObject.optInt("roundID"));
                couponList.add(coupon);
            }
            // Reached only after every element parsed, so a bad element leaves coupons null rather
            // than a partial list.
            couponBean.setCoupons(couponList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return couponBean;
    }



    public static MicInfoBean parseMicInfo(String content) {
        MicInfoBean micInfoBean = new MicInfoBean();

        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing data object aborts before any field is set, leaving every field at its
            // Java default and micAnchor null.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            micInfoBean.setClassStarted(dataObject.optBoolean("class_started"));
            micInfoBean.setCandidate(dataObject.optInt("candidate"));
            micInfoBean.setDecisionTime(dataObject.optInt("decision_time"));
            micInfoBean.setCurrentTime(dataObject.optInt("current_time"));

            // Read with getJSONObject, so a missing mic_anchor throws here after the four
            // top-level fields are already set, and the bean keeps them with a null micAnchor.
            JSONObject micAnchorObj = dataObject.getJSONObject("mic_anchor");
            MicInfoBean.MicAnchor micAnchor = new MicInfoBean.MicAnchor();
            micAnchor.setUid(micAnchorObj.optInt("uid"));
            micAnchor.setMemberType(micAnchorObj.optInt("member_type"));
            micAnchor.setNickName(micAnchorObj.optString("nick_name"));
            micAnchor.setApplyTime(micAnchorObj.optInt("apply_time"));
            micAnchor.setLiveType(micAnchorObj.optInt("live_type"));
            micAnchor.setStreamName(micAnchorObj.optString("stream_name"));
            micInfoBean.setMicAnchor(micAnchor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return micInfoBean;
    }

    /**
     * 解析公告内容
     */
    public static NoticeBean parseNoticeList(String content) {
        NoticeBean noticeBean = new NoticeBean();
        try {
            // Chains three lookups, data then list; if any level is missing the call throws and
            // notices stays null.
            JSONArray noticeArray = new JSONObject(content).getJSONObject("data").getJSONArray("list");
            List<NoticeBean.NoticeItem> items = new ArrayList<>();
            for (int i = 0; i < noticeArray.length(); i++) {
                JSONObject jsonObject = noticeArray.getJSONObject(i);
                NoticeBean.NoticeItem item = new NoticeBean.NoticeItem();
                item.setContent(jsonObject.optString("content"));
                item.setTimestamp(jsonObject.optLong("timestamp"));
                items.add(item);
            }
            noticeBean.setNotices(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noticeBean;
    }

    /**
     * 解析服务器的消息状态返回结果
     */
    public static CommonResponse parseResponseStatus(String content) {
        CommonResponse response = new CommonResponse();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.getJSONObject("data");
            // Both fields come from inside data, not the top level; for example,
            // {"data":{"code":0,"message":"ok"}} gives code 0 and message ok.
            response.setCode(data.optInt("code"));
            response.setMessage(data.optString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 教室的当前状态
     */
    public static int parseClassStatus(String content) {
        // -1 marks failure only when parsing fails or data is absent; {"data":{}} returns 0,
        // because the optInt default applies to the missing class_status key.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            status = dataObj.optInt("class_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 理由码
     */
    public static int parseReason(String content) {
        // Same default rule as the other int parsers: -1 on failure, and 0 when reason is absent
        // from data.
        int reason = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            reason = dataObj.optInt("reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reason;
    }

    /**
     * 接收到的公告通知
     */
    public static NoticeDataBean parseNoticeData(String content) {
        NoticeDataBean data = new NoticeDataBean();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            data.setContent(dataObj.optString("content"));
            // optInt yields 0 for a missing or non-numeric isShow value, such as true.
            data.setShowFlag(dataObj.optInt("isShow"));
            data.setTimestamp(dataObj.optLong("timestamp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 获得点赞数量
     */
    public static LikesBean parseTeacherStats(String content) {
        LikesBean bean = new LikesBean();
        try {
            // data is a top-level array; for example,
            // {"data":[{"teacher_id":7,"total":30,"new_add_count":2}]} yields one stat with total
            // 30 and new count 2.
            JSONArray dataObj = new JSONObject(content).getJSONArray("data");
            List<LikesBean.TeacherStat> items = new ArrayList<>();
            for (int i = 0; i < dataObj.length(); i++) {
                JSONObject jsonObject = dataObj.getJSONObject(i);
                LikesBean.TeacherStat stat = new LikesBean.TeacherStat();
                stat.setNewAddCount(jsonObject.optInt("new_add_count"));
                stat.setTeacherId(jsonObject.optInt("teacher_id"));
                stat.setTotal(jsonObject.optInt("total"));
                items.add(stat);
            }
            // Stored only after the whole loop, so any failure leaves items null.
            bean.setItems(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Returns -1 only on a parse failure or missing data; an absent mode key gives 0.
     */
    public static int parseMode(String content) {
        int mode = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            mode = dataObj.optInt("mode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 连麦直播信息
     */
    public static LianMaiBean parseRtcParams(String content) {
        LianMaiBean lianMaiBean = new LianMaiBean();

        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            // Every key uses an opt getter, so only unparsable text or a missing data object
            // leaves the Strings null; a missing key gives an empty String or 0.
            lianMaiBean.setChannelName(dataObj.optString("channel_name"));
            lianMaiBean.setLiveType(dataObj.optInt("live_type"));
            lianMaiBean.setUid(dataObj.optInt("uid"));
            lianMaiBean.setPrivateMapKey(dataObj.optString("private_map_key"));
            lianMaiBean.setUserSig(dataObj.optString("user_sig"));
            lianMaiBean.setAppId(dataObj.optInt("appid"));
            lianMaiBean.setPeerId(dataObj.optInt("peer_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lianMaiBean;
    }

    /**
     * 获得当前的直播方式
     */
    public static int parseLiveType(String content) {
        // Reads the same live_type key as parseRtcParams but returns only the int.
        int type = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            type = dataObj.optInt("live_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * -1 on a parse failure or missing data, and 0 when status is absent.
     */
    public static int parseStatus(String content) {
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            status = dataObj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 当前的用户uid
     */
    public static int parseUid(String content) {
        // A uid of -1 signals failure, while an absent uid key returns 0 instead.
        int uid = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            uid = dataObj.optInt("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * 连麦倒计时
     */
    public static int parseTimer(String content) {
        // Reads timer from data with no unit applied; -1 on failure and 0 when timer is missing.
        int time = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            time = dataObj.optInt("timer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }
}
