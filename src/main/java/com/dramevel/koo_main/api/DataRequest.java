/*
 * Posts a form request for live recommendations to the URL held under the kooapi configuration
 * key, and reports the outcome through OnDataRequestListener. init must run before reqCourseData,
 * because connectUrl uses the OkHttp client that init builds. The call is enqueued, so the
 * listener runs later on OkHttp's callback thread, not on the caller's thread.
 */
package com.dramevel.koo_main.api;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DataRequest {

    /**
     * onSuccess receives the data object as JSON text; onError receives either the server's own
     * code or -1 for network, HTTP-status or parse failures.
     */
    public interface OnDataRequestListener {

        void onSuccess(String body);

        void onError(int code, String msg);
    }

    private OkHttpClient mOkHttpClient; // okhttp 客户端

    /**
     * Sets 20-second connect, write and read timeouts; calling it again replaces the client.
     */
    public void init() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public void reqCourseData(String sep, String userId, String roomId, OnDataRequestListener listener) {

        String url = (String)GK.getConfiguration(ConfigType.kooapi.name());
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("roomId", roomId);
        map.put("cmd", "getLiveRecommend");
        map.put("sep", sep);
        connectUrl(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure or timeout, reported as -1 with the exception message.
                listener.onError(-1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so no separate close is needed
                    // on this path.
                    String body = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // A nonzero code such as 401 is passed on with the message field; if code,
                        // message or data is missing, the JSON getters throw and the catch reports
                        // -1.
                        Integer code = jsonObject.getInt("code");
                        if(code != 0) {
                            String message = jsonObject.getString("message");
                            listener.onError(code, message);
                        }else {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String result = data.toString();
                            listener.onSuccess(result);
                        }
                    } catch (Exception e) {
                        listener.onError(-1,e.getMessage());
                    }
                }else {
                    // Non-2xx status: the response is closed unread and reported as -1 with the
                    // fixed text error.
                    response.close();
                    listener.onError(-1,"error");
                }
            }
        });
    }

    private void connectUrl(String url,Map<String, String> map, Callback callback) {

        // OkHttp's FormBody.Builder.add rejects null values, so all four map entries must be
        // non-null.
        FormBody.Builder body = new FormBody.Builder()
                .add("userId", map.get("userId"))
                .add("roomId", map.get("roomId"))
                .add("sep", map.get("sep"))
                .add("cmd", map.get("cmd"));

        FormBody formBody = body.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // enqueue returns at once; the callback fires when the call finishes or fails.
        mOkHttpClient.newCall(request).enqueue(callback);
    }
}
