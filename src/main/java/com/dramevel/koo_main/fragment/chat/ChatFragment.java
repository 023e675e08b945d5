/*
 * Shows replayed chat for one room as a recording plays. The host calls updateTimeView with the
 * current playback second, and the second is bucketed into a minute. Each minute's chat is fetched
 * once from the provider's /replay/chat endpoint, and the reply is grouped by chat_second into
 * chatRequestList. When the current second has entries, they are sent to ImChatShowView and passed
 * to the OnDanMuEvent listener; the next minute is prefetched on every call. alreadyRquestChatDic
 * records which minutes have been requested, and an error or failure removes the mark so a later
 * call asks again.
 */
package com.dramevel.koo_main.fragment.chat;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_core.timer.TimerListener;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.inter.OnDanMuEvent;
import com.dramevel.koo_main.utils.ToastUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播聊天fragment
 */

public class ChatFragment extends BaseFragment implements TimerListener {

    private ImChatShowView imChatShowView;
    private int roomId;
    /**
     * Messages keyed by their chat_second value; a key is only shown when updateTimeView receives
     * that exact number.
     */
    private Map<Integer, List<ChatWebModle>> chatRequestList;
    private OnDanMuEvent onDanMuEvent;
    /**
     * Minute buckets already requested or in flight; the value just repeats the key.
     */
    private Map<Integer, Integer> alreadyRquestChatDic;
    private RelativeLayout layoutBackNoChat;

    /**
     * The id travels through the fragment arguments so it survives re-creation, and onCreate reads
     * it back as roomId.
     */
    public static ChatFragment create(int id) {
        AppMethodBeat.i(32819);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        AppMethodBeat.o(32819);
        return chatFragment;
    }

    public void setOnDanMuEvent(OnDanMuEvent onDanMuEvent) {
        this.onDanMuEvent = onDanMuEvent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(32820);
        super.onCreate(savedInstanceState);
        roomId = getArguments().getInt("id");
        chatRequestList = new HashMap<>();
        alreadyRquestChatDic = new HashMap<>();
        AppMethodBeat.o(32820);
    }

    private void initDatas() {
        AppMethodBeat.i(32821);
        // The maps are normally made in onCreate; these checks cover a call to updateTimeView that
        // arrives first.
        if (alreadyRquestChatDic == null)
            alreadyRquestChatDic = new HashMap<>();
        if (chatRequestList == null)
            chatRequestList = new HashMap<>();
        AppMethodBeat.o(32821);
    }

    public void updateTimeView(int time) {
        AppMethodBeat.i(32822);
        // Integer division already truncates, so second 125 falls in bucket 2 and bucket 3 is
        // prefetched below.
        int timePos = (int) Math.floor(time / 60);
        DebugLog.info("for test chat updateTimeView" + time);
        initDatas();

        // A minute not yet requested shows nothing on this call, since its messages arrive later
        // through the callback.
        if (!alreadyRquestChatDic.containsKey(timePos))
            loadData(timePos);

        else if (chatRequestList.containsKey(time))
            for (ChatWebModle chatWebModle : chatRequestList.get(time)) {
                // Needs initView to have run; the first message shown reveals the chat view and
                // hides the empty placeholder.
                imChatShowView.sendWebMessage(chatWebModle);
                imChatShowView.setVisibility(View.VISIBLE);
                if (onDanMuEvent != null) {
                    onDanMuEvent.onChatShow(chatWebModle);
                }
                layoutBackNoChat.setVisibility(View.GONE);
            }


        // Prefetch of the next minute; loadData returns at once when it is already marked, so
        // calling this every second costs one map lookup.
        loadData(timePos + 1);
        AppMethodBeat.o(32822);
    }

    private void loadData(final int timePos) {
        AppMethodBeat.i(32823);
        if (alreadyRquestChatDic.containsKey(timePos)) {
            AppMethodBeat.o(32823);
            return;
        }

        DebugLog.info("for test chat loadData" + timePos);
        // Marked before the request is sent so further calls for this minute do not send it again
        // while it is in flight.
        alreadyRquestChatDic.put(timePos, timePos);

        // GET to the configured provider url plus /replay/chat, with roomid and time_pos (the
        // minute bucket) as parameters.
        NetRequest.newBuilder()
                .setUrl(GK.getConfiguration(ConfigType.providerurl.name()) + "/replay/chat")
                .addParam("roomid", roomId)
                .addParam("time_pos", timePos)
                .setResponseHandler(new SuccessCallback() {
                    @Override
                    public void onSuccess(String data) {
                        AppMethodBeat.i(32818);
                        DebugLog.info("for test chat onSuccess" + data);

                        JSONObject jsonObject;
                        try {
                            // An unparseable body is dropped and the minute stays marked, so it is
                            // not requested again.
                            jsonObject = JSON.parseObject(data);
                        } catch (Exception e) {
                            AppMethodBeat.o(32818);
                            return;
                        }
                        // Only code 0 carries chat records to store.
                        if (jsonObject.getInteger("code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // With no data array nothing is stored for this minute.
                            if (jsonArray == null || jsonArray.equals("")) {
                                AppMethodBeat.o(32818);
                                return;
                            }
                            for (int i = 0, length = jsonArray.size(); i < length; i++) {
                                JSONObject jsonObjectChat = jsonArray.getJSONObject(i);
                                String chat = jsonObjectChat.getString("chat");
                                int type = jsonObjectChat.getInteger("type");
                                String name = jsonObjectChat.getString("name");
                                Integer second = jsonObjectChat.getInteger("chat_second");
                                String chatTime = jsonObjectChat.getString("chat_time");
                                ChatWebModle chatWebModle = new ChatWebModle();
                                chatWebModle.setAccountType(0);
                                chatWebModle.setMsg(chat);
                                chatWebModle.setMsgSource(0);
                                chatWebModle.setName(name);
                                chatWebModle.setTime(0L);
                                chatWebModle.setType(type);
                                // Messages sharing a second join one list in reply order; two
                                // records with chat_second 65 are both sent when updateTimeView
                                // gets 65.
                                if (chatRequestList.containsKey(second)) {
                                    List<ChatWebModle> chatWebModles = chatRequestList.get(second);
                                    if (chatWebModles == null) {
                                        chatWebModles = new ArrayList<>();
                                    }
                                    chatWebModles.add(chatWebModle);
                                } else {
                                    List<ChatWebModle> chatWebModles1 = new ArrayList<>();
                                    chatWebModles1.add(chatWebModle);
                                    chatRequestList.put(second, chatWebModles1);
                                }
                            }
                        } else {
                            // A non-zero code shows the server's desc as a toast; the minute stays
                            // marked and is not retried.
                            String desc = jsonObject.getString("desc");
                            ToastUtil.showShort(getContext(), desc);
                        }
                        AppMethodBeat.o(32818);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        AppMethodBeat.i(32817);
                        DebugLog.info("for test chat onError" + msg);
                        // Clearing the mark lets the next updateTimeView for this minute, or the
                        // prefetch from the minute before, request it again.
                        alreadyRquestChatDic.remove(timePos);
                        AppMethodBeat.o(32817);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppMethodBeat.i(32816);
                        DebugLog.info("for test chat onFailure");
                        // Same retry rule as onError.
                        alreadyRquestChatDic.remove(timePos);
                        AppMethodBeat.o(32816);
                    }
                })
                .build()

                .get();
        AppMethodBeat.o(32823);
    }

    /**
     * Timer ticks are not used; display is driven by updateTimeView.
     */
    @Override
    public void onTimer() {

    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32824);
        // The chat view starts invisible with the no-chat placeholder shown until a first message
        // arrives in updateTimeView.
        imChatShowView = bindViewId(R.id.chatshowview);
        imChatShowView.setVisibility(View.INVISIBLE);
        layoutBackNoChat = bindViewId(R.id.layoutBackNoChat);
        layoutBackNoChat.setVisibility(View.VISIBLE);
        imChatShowView.setWebEnabled(true);
        // Voice media goes under a vod folder in the app's external cache, or the external storage
        // root when that cache is unavailable; any exception leaves the path unset.
        try {
            String cachePath;
            if (getContext().getExternalCacheDir() != null) {
                cachePath = getContext().getExternalCacheDir().getPath() + "/vod";
            } else {
                cachePath = Environment.getExternalStorageDirectory().getPath() + "/vod";
            }
            DebugLog.info("cachePath;" + cachePath);
            imChatShowView.setMediaPlayPath(cachePath);
        } catch (Exception e) {

        }
        AppMethodBeat.o(32824);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * This and the two methods below do nothing until initView has bound imChatShowView.
     */
    public void stopAudio() {
        AppMethodBeat.i(32825);
        if (imChatShowView != null)
            imChatShowView.stopVoicePlayback();
        AppMethodBeat.o(32825);
    }

    public void setNetEnable(boolean currentNetEnable) {
        AppMethodBeat.i(32826);
        if (imChatShowView != null)
            imChatShowView.setNetState(currentNetEnable);
        AppMethodBeat.o(32826);
    }

    public void updateView() {
        AppMethodBeat.i(32827);
        if (imChatShowView != null)
            imChatShowView.refreshMessages();
        AppMethodBeat.o(32827);
    }
}
