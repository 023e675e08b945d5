/*
 * Keeps one WebSocket connection to a gateway picked from a list fetched over HTTP, and wraps each
 * outgoing payload in a signed JSON envelope. requestServers fills serverUrls and calls connect.
 * The listener's onOpen sends command 2006 and starts a heartbeat; onFailure schedules
 * reconnectTask, which moves on to the next address. All delayed tasks share one main-looper
 * Handler and are gated by the closed and failed flags. Nothing here clears closed once disconnect
 * sets it, so a closed instance cannot reconnect.
 */
package com.dramevel.gkandroidsdkad.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dramevel.gkandroidsdkad.ApiConfig;
import com.dramevel.gkandroidsdkad.bean.GwListBean;
import com.dramevel.gkandroidsdkad.core.AdBuilder;
import com.dramevel.gkandroidsdkad.util.HttpManager;
import com.dramevel.gkandroidsdkad.util.JsonParser;
import com.dramevel.gkandroidsdkad.util.StringUtils;
import com.dramevel.gkandroidsdkad.websocket.WebSocketListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class SocketClient {
    private String appKey; //业务应用标志, 加密使用
    private String signSalt; //业务加密盐
    private int uid = 0; // 用户id
    private int roomId; //房间id
    private int memberType; //用户类型
    /**
     * Written into every envelope and signature; nothing in this class changes it, so it stays 0.
     */
    private int sequence; //序列号
    /**
     * Bound to the main looper, so every posted task and the filling of serverUrls run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int heartbeatInterval = 5000; //心跳间隔

    private HttpManager httpClient;
    private WebSocketClient webSocket;
    private List serverUrls;


    WebSocketListener listener;
    private SocketListener callback;

    Runnable reconnectTask; //重连任务
    Runnable requestTask; // 请求服务列表任务
    Runnable heartbeatTask; // 心跳任务

    /**
     * A value of zero or less makes requestServers retry without limit.
     */
    private int maxRetries = -1; //请求服务列表最大重试次数
    private int retryCount = 0; //请求服务列表重试次数
    private int serverIndex = 0; //服务地址索引
    private int attemptCount = 0; //重连服务地址次数
    /**
     * With the value 1, attemptCount reaches 1 on the first reconnect, which is not below 1, so
     * every reconnect moves to the next address.
     */
    private int maxAttemptsPerServer = 1; //每个服务地址最大重连次数

    private boolean closed = false; //用户手动关闭
    /**
     * Starts true so the heartbeat cannot run before the first onOpen.
     */
    private boolean failed = true;

    private GwListBean gwList;

    public SocketClient(AdBuilder builder, SocketListener socketListener) {
        listener = new WebSocketListener() {

            @Override
            public void onOpen(Response response) {
                super.onOpen(response);
                Log.i("webSocketManager", "onOpen ---->");
                if(callback != null){
                    callback.onOpen();
                }
                failed = false;
                // Cancels a reconnect still waiting from an earlier failure, so it cannot replace
                // the socket that just opened.
                handler.removeCallbacks(reconnectTask);
                sendCommand(2006);
                // Removing before posting keeps a single heartbeat chain even if onOpen fires more
                // than once.
                handler.removeCallbacks(heartbeatTask);
                handler.postDelayed(heartbeatTask, heartbeatInterval);

            }

            @Override
            public void onMessage(String text) {
                super.onMessage(text);
                Log.i("webSocketManager", "onMessage ----> " + text);
                failed = false;
                if(callback != null){
                    callback.onMessage(text);
                }
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                super.onFailure(t, response);
                Log.i("webSocketManager", "onFailure ----> ");
                failed = true;
                handler.removeCallbacks(heartbeatTask);
                if(callback != null){
                    callback.onFailure();
                }
                // After disconnect no reconnect is scheduled; otherwise reconnectTask runs 2000 ms
                // later.
                if(closed){
                    handler.removeCallbacks(reconnectTask);
                    return;
                }
                handler.postDelayed(reconnectTask, 2000);
            }
        };

        reconnectTask = new Runnable() { //尝试重连服务
            @Override
            public void run() {
                attemptCount ++;
                if (attemptCount < maxAttemptsPerServer){
                    connect(); //地址不变，重新连接
                }else {
                    attemptCount = 0; // 重置
                    // Wraps around the list: with 3 addresses, index 2 becomes 3, which is at the
                    // size, so it goes back to 0.
                    serverIndex++;
                    if (serverIndex >= serverUrls.size()){
                        serverIndex = 0;
                    }
                    connect(); //连接下一个服务地址
                }
            }
        };

        requestTask = new Runnable() { //请求服务列表，失败则继续
            @Override
            public void run() {
                // Counted here, not in requestServers, so the first request is not counted and the
                // retry limit only covers the delayed retries.
                retryCount ++;
                requestServers();
            }
        };

        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the chain; onOpen starts a new one.
                if(closed || failed){
                    return;
                }
                sendHeartbeat();
                handler.postDelayed(heartbeatTask, heartbeatInterval);
            }
        };

        // appId becomes the appkey sent in each packet and appSecret becomes the salt used only
        // for signing.
        this.appKey = builder.appId;
        this.signSalt = builder.appSecret;
        this.uid = builder.uid;
        this.roomId = builder.roomId;
        this.memberType = builder.memberType;
        this.callback = socketListener;

        httpClient = HttpManager.getInstance();
        serverUrls = new ArrayList();
    }

    /**
     * 请求服务列表
     */
    public void requestServers() {
        if(closed) return;
        // Emptied before the request so a new list replaces the old one rather than adding to it.
        serverUrls.clear();
        httpClient.request(HttpManager.METHOD_GET, ApiConfig.getGwListUrl(), null, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if(closed) return;
                if (maxRetries > 0) {
                    if (retryCount < maxRetries) { // 未超过最大重试次数
                        handler.removeCallbacks(requestTask);
                        handler.postDelayed(requestTask, 1000);
                    }
                }else {     // 无限重试
                    handler.postDelayed(requestTask, 1000);
                }
            }

            @Override
            public void onResponse(Call call, final Response adResponse) throws IOException {
                // The HTTP callback runs off the main thread; list parsing happens here, but the
                // list is filled and connect is called through the handler.
                handler.removeCallbacks(requestTask);
                String json = adResponse.body().string();
                final GwListBean list = JsonParser.parseServiceList(json);
                gwList = list;
                if(list == null || list.getData() == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(int i = 0; i < list.getData().size(); i++){
                            serverUrls.add(list.getData().get(i).getPrice());
                        }
                        // An empty list leaves the client idle; no new request is scheduled.
                        if(serverUrls.size() > 0){
                            connect();
                        }
                    }
                });
            }
        });
    }


    /**
     * 主动断开长连接
     */
    public void disconnect() {
        // Set first, so connect, sendMessage and any pending reconnectTask return early from now
        // on.
        closed = true;
        if (webSocket != null) {
            webSocket.disconnect();
        }
        handler.removeCallbacks(heartbeatTask); //清除心跳
        handler.removeCallbacks(requestTask); //清除请求服务列表
        webSocket = null;
    }

    /**
     * 连接服务
     */
    private void connect() {
        // Needs a non-empty serverUrls with serverIndex inside it, or get throws.
        if (closed) {
            return;
        }
        // Disconnects the old socket and stops its heartbeat first, so only one socket is ever
        // live.
        if (webSocket != null) {
            webSocket.disconnect();
            handler.removeCallbacks(heartbeatTask);//清除心跳
            webSocket = null;
        }
        webSocket = new WebSocketClient("ws://" + serverUrls.get(serverIndex));
        webSocket.connect(); //连接ws服务
        webSocket.setListener(listener);
    }

    /**
     * 发送原始消息
     */
    public void sendMessage(String msg) {
        if (closed) {
            return;
        }
        Log.i("webSocketManager", "sendMsg msg--->  " + msg);
        // When there is no socket the message is dropped, and nothing is logged beyond the line
        // above.
        if (webSocket != null) {
            boolean result = webSocket.send(msg);
            if(!result){
                Log.i("webSocketManager", "sendMsg 发送失败");
            }else {
                Log.i("webSocketManager", "sendMsg 发送成功");
            }
        }

    }

    /**
     * 发送心跳命令，每五秒发送一次
     */
    private void sendHeartbeat() {
        sendCommand(500);
    }

    /**
     * 发送命令，data 包含 uid 与 room_id
     *
     */
    private void sendCommand(int packType) {
        // HashMap order is not fixed, but the same string is both signed and sent, so the
        // signature still matches.
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("room_id", roomId);

        JSONObject jsonObject = new JSONObject(data);
        send(packType, jsonObject.toString());
    }


    /**
     * 发送数据包
     */
    public void send(int packType, String data) {
        Map<String, Object> map = new HashMap<>();
        // The same ts goes into both the envelope and the signature; taking it twice could make
        // them differ.
        long ts = System.currentTimeMillis();
        map.put("pack_type", packType);
        map.put("appkey", appKey);
        map.put("ts", ts);
        map.put("sign", signPacket(packType, ts, data));
        map.put("uid", uid);
        map.put("room_id", roomId);
        map.put("member_type", memberType);
        map.put("sequence", sequence);
        map.put("data", data);
        JSONObject jsonObject = new JSONObject(map);
        sendMessage(jsonObject.toString());

    }

    /**
     * 计算数据包签名
     *
     */
    private String signPacket(int packType, long ts, String data) {
        // The field order here, not the map order, must match the server's. Example: packType 500,
        // uid 7, room 3 gives
        // appkey=K&pack_type=500&uid=7&room_id=3&ts=T&sequence=0&member_type=M&data={...} with the
        // salt appended right after data, with no separator.
        String src = "appkey=%s&pack_type=%d&uid=%d&room_id=%d&ts=%d&sequence=%d&member_type=%d&data=%s%s";
        src = String.format(src, appKey, packType, uid, roomId, ts, sequence, memberType, data, signSalt);
        return StringUtils.md5(src);
    }

    /**
     * Callbacks are forwarded from the WebSocket listener, and only when a listener was given.
     */
    public interface SocketListener{
        void onOpen();
        void onMessage(String message);
        void onFailure();
    }
}
