/*
 * Replays stored chat for one room in step with playback time. updateTimeView takes a position in
 * seconds and maps it to a minute. It requests that minute from the replay chat endpoint once and
 * prefetches the next minute, and replies are grouped by their chat_second into chatRequestList.
 * When a later tick lands on a second whose minute is already marked, each message stored for that
 * exact second is shown and passed to the OnDanMuEvent listener. alreadyRquestChatDic marks a
 * minute as soon as its request is sent, and only error or failure clears the mark so a later tick
 * can retry.
 */
package com.dramevel.koo_main.fragment.sale.chat;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.koo_core.timer.TimerListener;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.inter.OnDanMuEvent;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseFragment implements TimerListener {
    /**
     * Bound in initView; stopAudio, setNetEnable and updateView skip their work while it is still
     * null.
     */
    private SLChatShowView imChatShowView;
    private int roomId;
    /**
     * Keyed by chat_second in seconds, not by minute; each list keeps messages in the order the
     * replies gave them.
     */
    private Map<Integer, List<ChatWebModle>> chatRequestList;
    /**
     * Key and value are both the minute index, and only the key's presence is read.
     */
    private Map<Integer, Integer> alreadyRquestChatDic;
    private OnDanMuEvent onDanMuEvent;

    /**
     * The room id travels in the arguments bundle under "id", so onCreate can read it back,
     * including when the system recreates the fragment.
     */
    public static ChatFragment create(int roomId) {
        AppMethodBeat.i(32930);
        Bundle args = new Bundle();
        args.putInt("id", roomId);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(32930);
        return fragment;
    }

    public void setOnDanMuEvent(OnDanMuEvent onDanMuEvent) {
        this.onDanMuEvent = onDanMuEvent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(32931);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is null for a fragment made without create, so this line needs create to
        // have been used.
        roomId = bundle.getInt("id");
        chatRequestList = new HashMap<>();
        alreadyRquestChatDic = new HashMap<>();
        AppMethodBeat.o(32931);
    }

    /**
     * Recreates either map if it is null, so updateTimeView can use them without checking.
     */
    private void initDatas() {
        AppMethodBeat.i(32932);
        if (alreadyRquestChatDic == null) {
            alreadyRquestChatDic = new HashMap<>();
        }
        if (chatRequestList == null) {
            chatRequestList = new HashMap<>();
        }
        AppMethodBeat.o(32932);
    }

    public void updateTimeView(int time) {
        AppMethodBeat.i(32933);
        // Integer division already floors non-negative seconds, so time 125 gives minute 2 and
        // time 59 gives minute 0.
        int pos = (int) Math.floor(time / 60);
        DebugLog.info("for test chat updateTimeView" + time);
        initDatas();
        //当前时间点是否已有数据
        if (!alreadyRquestChatDic.containsKey(pos)) {
            // The reply arrives later, so nothing is shown on this tick; messages appear only on
            // ticks after the reply has been stored.
            loadData(pos);
        } else {
            // Lookup is by exact second, so a message shows only when a tick carries that second,
            // and again on each tick that repeats it.
            if (chatRequestList.containsKey(time)) {
                for (ChatWebModle item : chatRequestList.get(time)) {
                    imChatShowView.showMessage(item);
                    imChatShowView.setVisibility(View.VISIBLE);
                    if (onDanMuEvent != null) {
                        onDanMuEvent.onChatShow(item);
                    }
                }
            }
        }
        //下分钟没有就加载
        loadData(pos + 1);
        AppMethodBeat.o(32933);
    }

    /**
     * @param pos 分钟为单位
     */
    private void loadData(final int pos) {
        AppMethodBeat.i(32934);
        //去掉重复的请求
        if (alreadyRquestChatDic.containsKey(pos)) {
            AppMethodBeat.o(32934);
            return;
        }
        DebugLog.info("for test chat loadData" + pos);
        final Integer timeInt = pos;
        // Marking before the request goes out keeps a second tick in the same minute, or the
        // next-minute prefetch, from sending it again while it is in flight.
        alreadyRquestChatDic.put(timeInt, pos);
        // Sends the room and the minute index as time_pos; replies are handled through the three
        // callbacks below.
        NetRequest.newBuilder().setUrl(GK.getConfiguration(ConfigType.providerurl.name()) + "/replay/chat").addParam("roomid", roomId)
                .addParam("time_pos", pos).setResponseHandler(new SuccessCallback() {
            @Override
            public void onSuccess(String response) {
                AppMethodBeat.i(32929);
                DebugLog.info("for test chat onSuccess" + response);
                JSONObject responseBody;
                try {
                    // A reply that does not parse returns quietly and leaves the minute marked, so
                    // it is not requested again.
                    responseBody = JSON.parseObject(response);//将str转换成json对象
                } catch (Exception e) {
                    AppMethodBeat.o(32929);
                    return;
                }
                int code = responseBody.getInteger("code");
                if (code == 0) {
                    JSONArray array = responseBody.getJSONArray("data");
                    if (array == null || array.equals("")) {
                        AppMethodBeat.o(32929);
                        return;
                    }
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String text = object.getString("chat");
                        int type = object.getInteger("type");
                        String name = object.getString("name");
                        // The second, not the requested minute, becomes the map key, so a message
                        // for any second the server returns is stored where a tick for that second
                        // will find it.
                        Integer timepos = object.getInteger("chat_second");
                        object.getString("chat_time");


                        // Account type, source and time are fixed at zero; only text, name and
                        // type come from the reply.
                        ChatWebModle msgItem = new ChatWebModle();
                        msgItem.setAccountType(0);
                        msgItem.setMsg(text);
                        msgItem.setMsgSource(0);
                        msgItem.setName(name);
                        msgItem.setTime(0L);
                        msgItem.setType(type);

                        // A second that already has a list gets the message appended, so several
                        // messages at one second show in reply order.
                        if (chatRequestList.containsKey(timepos)) {
                            List<ChatWebModle> msgs = chatRequestList.get(timepos);
                            if (msgs == null) {
                                msgs = new ArrayList<ChatWebModle>();
                            }
                            msgs.add(msgItem);
                        } else {
                            List<ChatWebModle> msgs = new ArrayList<ChatWebModle>();
                            msgs.add(msgItem);
                            chatRequestList.put(timepos, msgs);
                        }
                    }
                } else {
                    // A non-zero code shows the server's desc text as a short toast and leaves the
                    // minute marked.
                    String msg = responseBody.getString("desc");
                    ToastUtil.showShort(ChatFragment.this.getContext(), msg);
                }
                AppMethodBeat.o(32929);
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(32928);
                DebugLog.info("for test chat onError" + msg);
                // Unmarking the minute lets the next updateTimeView call request it again.
                alreadyRquestChatDic.remove(timeInt);
                AppMethodBeat.o(32928);
            }
        }).setFailureHandler(new FailureCallback() {
            @Override
            public void onFailure() {
                AppMethodBeat.i(32927);
                DebugLog.info("for test chat onFailure");
                alreadyRquestChatDic.remove(timeInt);
                AppMethodBeat.o(32927);
            }
        }).build().get();
        AppMethodBeat.o(32934);
    }

    @Override
    public void onTimer() {

    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32935);
        imChatShowView = (SLChatShowView) bindViewId(R.id.salechatshowview);
        try {
            String path = null;
            // Prefers the app's external cache directory and falls back to shared external storage
            // when it is null, adding "/vod" in both cases; any exception leaves the media path
            // unset.
            if (getContext().getExternalCacheDir() != null) {
                path = getContext().getExternalCacheDir().getPath() + "/vod";
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/vod";
            }
            DebugLog.info("cachePath;" + path);
            imChatShowView.setMediaPlayPath(path);
        } catch (Exception e) {

        }
        AppMethodBeat.o(32935);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_salechat;
    }

    public void stopAudio() {
        AppMethodBeat.i(32936);
        if (imChatShowView != null) {
            imChatShowView.stopVoicePlayback();
        }
        AppMethodBeat.o(32936);
    }

    public void setNetEnable(boolean isEnable) {
        AppMethodBeat.i(32937);
        if (imChatShowView != null) {
            imChatShowView.setNetState(isEnable);
        }
        AppMethodBeat.o(32937);
    }

    public void updateView() {
        AppMethodBeat.i(32938);
        if (imChatShowView != null) {
            imChatShowView.scrollToBottom();
        }
        AppMethodBeat.o(32938);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
