/*
 * Fetches the room's top messages once and shows them in an SLNoticeView. It can also accept
 * single notices pushed later through addNotice. create stores roomId and a playback flag in the
 * arguments, and onCreate reads both back. initView binds the view and, through setPlayBack, turns
 * on reverse ordering when in playback. initData then calls requestNotices, which builds the URL
 * from the configured topmsgurl and the room id. On success, convert parses the response and each
 * notice is added to the view. isRequest and noticeDataModuleList together decide whether another
 * request is sent. setNetState tells the view to use external links when the network is
 * unavailable.
 */
package com.dramevel.koo_main.fragment.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_common.sl_noticemodule.NoticeInfo;
import com.dramevel.koo_common.sl_noticemodule.SLNoticeView;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SLNoticeFragment extends BaseFragment {
    /** 是否请求公告的标志 */
    private boolean isRequest = false;
    /** 公告集合 */
    private List<NoticeInfo> noticeDataModuleList;
    /** 教室id */
    private int roomId;
    /** 是否是回放 */
    private boolean isPlayBack = false;
    private SLNoticeView noticeView;

    /**
     * Both factories put roomId and isPlayBack into the arguments. onCreate restores them from
     * there.
     */
    public static SLNoticeFragment create(int roomId, boolean isPlayBack) {
        AppMethodBeat.i(32897);
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        bundle.putBoolean("isPlayBack", isPlayBack);
        DebugLog.info("SLNoticeFragment roomId1:"+roomId);
        SLNoticeFragment roomLiveFragment = new SLNoticeFragment();
        roomLiveFragment.setArguments(bundle);
        AppMethodBeat.o(32897);
        return roomLiveFragment;
    }

    /**
     * Does the same as create(roomId, false).
     */
    public static SLNoticeFragment create(int roomId) {
        AppMethodBeat.i(32898);
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        bundle.putBoolean("isPlayBack", false);
        DebugLog.info("SLNoticeFragment roomId1:"+roomId);
        SLNoticeFragment roomLiveFragment = new SLNoticeFragment();
        roomLiveFragment.setArguments(bundle);
        AppMethodBeat.o(32898);
        return roomLiveFragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(32899);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        roomId = bundle.getInt("roomId");
        // Read here in onCreate so that initView can apply it to the view as soon as the view is
        // bound.
        isPlayBack = bundle.getBoolean("isPlayBack");
        DebugLog.info("SLNoticeFragment roomId2:"+roomId);
        AppMethodBeat.o(32899);
    }

    @Override protected void initView() {
        AppMethodBeat.i(32900);
        noticeView = (SLNoticeView) bindViewId(R.id.noticeview);
        // Must come after the view is bound, because setPlayBack does nothing while noticeView is
        // null.
        setPlayBack(isPlayBack);
        AppMethodBeat.o(32900);
    }

    @Override protected void initEvent() {

    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_slnotice;
    }

    @Override protected void initData() {
        AppMethodBeat.i(32901);
        requestNotices();
        AppMethodBeat.o(32901);
    }

    /**
     * 转换为业务数据对象
     *
     * @param msg json字符串
     */
    private List<NoticeInfo> convert(String msg) {
        AppMethodBeat.i(32902);
        try {
            // Parses the same body shape as NoticeFragment. A non-zero code, or any exception such
            // as malformed JSON or a missing code, data or ts, is logged and returns null.
            JSONObject jsonObject = JSON.parseObject(msg);
            int code = jsonObject.getInteger("code");
            if (code == 0) {
                List<NoticeInfo> list = new ArrayList<>();
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // An empty data array gives an empty list, which still counts as loaded and stops
                // later requests.
                int length = dataArray.size();
                for (int i = 0; i < length; i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    String notice = dataObject.getString("msg");
                    long ts = dataObject.getLong("ts");
                    NoticeInfo data = new NoticeInfo();
                    data.setText(notice);
                    // The time is kept as a Long instead of a string. For example, ts 1500 is
                    // stored as 1500L.
                    data.setTime(Long.valueOf(ts));
                    list.add(data);
                }
                AppMethodBeat.o(32902);
                return list;
            }
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
        AppMethodBeat.o(32902);
        return null;
    }

    /**
     * 网络请求公告
     */
    public void requestNotices() {
        AppMethodBeat.i(32903);
        // Once a success has set isRequest, or a list is held, no further request is sent. Error
        // and failure reset the flag so a later call can retry.
        if (isRequest || noticeDataModuleList != null) {
            AppMethodBeat.o(32903);
            return;
        }
        final String topMsgUrl = String.valueOf(GK.getConfiguration(ConfigType.topmsgurl.name()));
        DebugLog.info("requestNotices : " + topMsgUrl + "/top-msg?room_id=" + roomId);
        // For roomId 12, the URL is the configured base plus "/top-msg?room_id=12".
        NetRequest.newBuilder().setUrl(topMsgUrl + "/top-msg?room_id=" + roomId)
                .setResponseHandler(new SuccessCallback() {
                    @Override public void onSuccess(String response) {
                        AppMethodBeat.i(32896);
                        DebugLog.info("notice : " + response);
                        // Set before parsing, so a response that fails to convert also blocks
                        // further requests.
                        isRequest = true;
                        // Ignores this response if an earlier one already filled the list, so
                        // nothing is added twice.
                        if (noticeDataModuleList != null) {
                            AppMethodBeat.o(32896);
                            return;
                        }

                        noticeDataModuleList = convert(response);
                        if (noticeDataModuleList == null) {
                            AppMethodBeat.o(32896);
                            return;
                        }
                        for (NoticeInfo module : noticeDataModuleList) {
                            // Notices are added one by one in array order. In playback, the view
                            // has already been set to reverse order in initView.
                            noticeView.addNotice(module);
                        }
                        AppMethodBeat.o(32896);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override public void onError(int errorNo, String strMsg) {
                        AppMethodBeat.i(32895);
                        // Clearing the flag lets the next requestNotices call send the request
                        // again.
                        isRequest = false;
                        AppMethodBeat.o(32895);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override public void onFailure() {
                        AppMethodBeat.i(32894);
                        isRequest = false;
                        AppMethodBeat.o(32894);
                    }
                })
                .build()
                .get();
        AppMethodBeat.o(32903);
    }

    /**
     * 添加公告
     *
     * @param noticeInfo 公告信息
     */
    public void addNotice(NoticeInfo noticeInfo) {
        AppMethodBeat.i(32904);
        // Has no null check, so it may only be called after initView. Notices added here are not
        // stored in noticeDataModuleList, so they do not stop requestNotices from fetching.
        noticeView.addNotice(noticeInfo);
        AppMethodBeat.o(32904);
    }

    /**
     * 设置网络状态
     *
     * @param isEnableNet 网络是否可用
     */
    public void setNetState(boolean isEnableNet) {
        AppMethodBeat.i(32905);
        if (noticeView != null) {
            // Passes the negated value. With the network available, external links are turned off;
            // with it unavailable, they are turned on.
            noticeView.setExternalLink(!isEnableNet);
        }
        AppMethodBeat.o(32905);
    }

    /**
     * 设置是否回放
     *
     * @param isPlayBack 是否回放
     */
    private void setPlayBack(boolean isPlayBack) {
        AppMethodBeat.i(32906);
        // Only initView calls this, right after binding, so the check matters only if the view is
        // missing from the layout.
        if (noticeView != null) {
            noticeView.setReverseOrder(isPlayBack);
        }
        AppMethodBeat.o(32906);
    }
}
