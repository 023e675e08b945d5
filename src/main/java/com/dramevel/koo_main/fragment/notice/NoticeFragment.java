/*
 * Fetches the room's top messages at most once per fragment and shows each one in a NoticeView.
 * create puts roomId into the arguments, onCreate reads it back, initView binds the view and
 * initData starts requestNotices. The request URL is the configured topmsgurl followed by
 * "/top-msg?room_id=" and the room id. On success, convert parses the JSON body and each resulting
 * notice is passed to the view in array order. Together, isRequest and noticeDataModuleList decide
 * whether a later call may send another request.
 */
package com.dramevel.koo_main.fragment.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_common.noticemodule.NoticeData;
import com.dramevel.koo_common.noticemodule.NoticeView;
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

public class NoticeFragment extends BaseFragment {
    /** 是否请求公告的标志 */
    private boolean isRequest = false;
    /** 公告集合 */
    private List<NoticeData> noticeDataModuleList;
    /** 教室id */
    private int roomId;

    private NoticeView noticeView;
    public NoticeFragment() {
    }

    /**
     * The room id is stored as an int. A caller that needs the value later reads it in onCreate.
     */
    public static NoticeFragment create(int roomId) {
        AppMethodBeat.i(32887);
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        NoticeFragment roomLiveFragment = new NoticeFragment();
        roomLiveFragment.setArguments(bundle);
        AppMethodBeat.o(32887);
        return roomLiveFragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(32888);
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is missing, but create always sets it.
        roomId = getArguments().getInt("roomId");
        AppMethodBeat.o(32888);
    }

    @Override protected void initView() {
        AppMethodBeat.i(32889);
        noticeView = (NoticeView) bindViewId(R.id.noticeview);
        AppMethodBeat.o(32889);
    }

    @Override protected void initEvent() {

    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override protected void initData() {
        AppMethodBeat.i(32890);
        requestNotices();
        AppMethodBeat.o(32890);
    }

    /**
     * 转换为业务数据对象
     *
     * @param msg json字符串
     */
    private List<NoticeData> convert(String msg) {
        AppMethodBeat.i(32891);
        try {
            // Expects a body shaped like {"code":0,"data":[{"msg":...,"ts":...}]}. Any non-zero
            // code returns null. Any exception is logged and also returns null, such as malformed
            // JSON, a missing code (unboxing null), a missing data array or a missing ts.
            JSONObject jsonObject = JSON.parseObject(msg);
            int code = jsonObject.getInteger("code");
            if (code == 0) {
                List<NoticeData> list = new ArrayList<>();
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // An empty data array gives an empty, non-null list, which still counts as loaded
                // in requestNotices.
                int length = dataArray.size();
                for (int i = 0; i < length; i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    String notice = dataObject.getString("msg");
                    long ts = dataObject.getLong("ts");
                    NoticeData data = new NoticeData();
                    data.setXmlContent(notice);
                    // The timestamp is turned into its decimal string. For example, ts 1500
                    // becomes "1500".
                    data.setNotifySec(ts + "");
                    list.add(data);
                }
                AppMethodBeat.o(32891);
                return list;
            }
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
        AppMethodBeat.o(32891);
        return null;
    }

    /**
     * 网络请求公告
     */
    public void requestNotices() {
        AppMethodBeat.i(32892);
        // Skips the request once a response has succeeded or a list is already held. Error and
        // failure clear isRequest, so a later call can try again.
        if (isRequest || noticeDataModuleList != null) {
            AppMethodBeat.o(32892);
            return;
        }
        final String topMsgUrl = String.valueOf(GK.getConfiguration(ConfigType.topmsgurl.name()));
        // With roomId 12, the request goes to the configured base plus "/top-msg?room_id=12".
        NetRequest.newBuilder().setUrl(topMsgUrl + "/top-msg?room_id=" + roomId)
                .setResponseHandler(new SuccessCallback() {
                    @Override public void onSuccess(String response) {
                        AppMethodBeat.i(32886);
                        DebugLog.info("notice : " + response);
                        // Set before conversion, so a response that fails to convert still blocks
                        // any later request.
                        isRequest = true;
                        // A list may already be present from an earlier response. In that case
                        // this response is ignored, so notices are not added twice.
                        if (noticeDataModuleList != null) {
                            AppMethodBeat.o(32886);
                            return;
                        }

                        noticeDataModuleList = convert(response);
                        if (noticeDataModuleList == null) {
                            AppMethodBeat.o(32886);
                            return;
                        }
                        for (NoticeData module : noticeDataModuleList) {
                            // Each parsed notice is handed to the view in the order of the data
                            // array.
                            noticeView.setNotice(module);
                        }
                        AppMethodBeat.o(32886);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override public void onError(int errorNo, String strMsg) {
                        AppMethodBeat.i(32885);
                        // Clearing the flag lets the next requestNotices call send the request
                        // again.
                        isRequest = false;
                        AppMethodBeat.o(32885);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override public void onFailure() {
                        AppMethodBeat.i(32884);
                        isRequest = false;
                        AppMethodBeat.o(32884);
                    }
                })
                .build()
                .get();
        AppMethodBeat.o(32892);
    }
}
