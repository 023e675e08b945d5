package com.dramevel.koo_main.recordaudio;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.log.DebugLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RecordAudioHandler {
    private final String prefix;
    private final String separator;
    private final String exp;
    private String url;
    private final Context context;

    public static RecordAudioHandler create(Context context, String prefix, String separator, String exp) {
        AppMethodBeat.i(33096);
        RecordAudioHandler recordAudioHandler = new RecordAudioHandler(context, prefix, separator, exp);
        AppMethodBeat.o(33096);
        return recordAudioHandler;
    }

    private RecordAudioHandler(Context context, String prefix, String separator, String exp) {
        AppMethodBeat.i(33097);
        this.prefix = prefix;
        if (null == separator) {
            this.separator = "";
        } else {
            this.separator = separator;
        }
        if (null == exp) {
            this.exp = "";
        } else {
            this.exp = exp;
        }
        this.context = context;
        url = GK.getConfiguration(ConfigType.voiceupload.name()) + "/upload?p=" + this.prefix + "" + this.separator + "&exp=" + this.exp;
        AppMethodBeat.o(33097);
    }


    public void uploadLoad1(String filePath) throws Exception {
        AppMethodBeat.i(33098);
        File file = new File(filePath);
        if (!file.exists()) {
            FileNotFoundException fileNotFoundException = new FileNotFoundException("");
            AppMethodBeat.o(33098);
            throw fileNotFoundException;
        }

        NetRequest.newBuilder()
                .setUrl(url)
                .setFile(file)
                .setResponseHandler(new SuccessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppMethodBeat.i(33093);
                        DebugLog.info("" + response);
                        AppMethodBeat.o(33093);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        AppMethodBeat.i(33092);
                        DebugLog.info("" + code + "" + msg);
                        AppMethodBeat.o(33092);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppMethodBeat.i(33091);
                        DebugLog.info("");
                        AppMethodBeat.o(33091);
                    }
                })
                .build()
                .upload();
        AppMethodBeat.o(33098);
    }

    public <T> void uploadLoad(String filePath, final long time, final String recordId, final OnRecordAudioHandlerListener listener) {
        AppMethodBeat.i(33099);
        OkHttpClient client = new OkHttpClient.Builder().build();
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/mp3"), file);
        Request request = new Request.Builder().url(this.url).post(fileBody).build();
        client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppMethodBeat.i(33094);
                DebugLog.info("" + e.getMessage());
                if (null != listener) {
                    listener.onError(recordId, e);
                }
                AppMethodBeat.o(33094);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppMethodBeat.i(33095);
                // 注意此处不是主线程不能直接更新UI
                if (response.isSuccessful()) {
                    String jsonStr = response.body().string();
                    DebugLog.info("" + response);
                    com.alibaba.fastjson.JSONObject msgjson = JSON.parseObject(jsonStr);
                    int status = msgjson.getIntValue("status");
                    String ossurlPath = "";
                    if (status == 200) {//json,成功
                        ossurlPath = msgjson.getString("path");//路径
                        String bucket = msgjson.getString("bucket");
                        ossurlPath = "http://" + bucket + ossurlPath;
                        if (listener != null) {
                            listener.onSuccess(ossurlPath, time, recordId);
                        }
                    } else if (listener != null) {
                        listener.onError(recordId, new Exception("error status=" + status));
                    }
                } else {
                    DebugLog.info("" + response.code());
                    if (listener != null) {
                        listener.onError(recordId, new Exception("error code=" + response.code()));
                    }
                }
                AppMethodBeat.o(33095);
            }
        });
        AppMethodBeat.o(33099);
    }


    public interface OnRecordAudioHandlerListener {
        void onSuccess(String url, long time, String recordId);

        void onError(String recordId, Exception e);
    }
}
