/*
 * Shows a QR code button whose visibility depends on a server reply, and toggles a dialog with the
 * QR image and its words. requestQrCode posts a form to the given URL only when the sep parameter
 * contains tj_1; otherwise, on a network failure, or when no image URL comes back, the view is
 * hidden. OkHttp calls back on a background thread, so every view change goes through the
 * main-thread handler. A reply with an image makes the view visible and replaces qrDialog, which
 * the button then shows or dismisses.
 */
package com.dramevel.koo_common.qrcodewindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeView extends RelativeLayout {
    public QrCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39769);
        initView(context);
        AppMethodBeat.o(39769);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39768);
        initView(context);
        AppMethodBeat.o(39768);
    }

    /**
     * Bound to the main looper so network callbacks can post view changes to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView helperButton;
    /**
     * Stays null until the first reply with an image URL, so taps before that do nothing; each
     * such reply replaces it with a new dialog.
     */
    private QrCodeDialog2 qrDialog;
    /**
     * Written on the OkHttp callback thread and read in the posted runnable that builds the
     * dialog.
     */
    private String qrWords = "";

    private OkHttpClient httpClient;
    private void initHttpClient() {
        AppMethodBeat.i(39771);
        // Each of the three builder calls is given 20 seconds.
        httpClient = new OkHttpClient.Builder().
                connectTimeout(20, TimeUnit.SECONDS).
                writeTimeout(20, TimeUnit.SECONDS).
                readTimeout(20, TimeUnit.SECONDS).
                build();
        AppMethodBeat.o(39771);
    }

    private void initView(Context context) {
        AppMethodBeat.i(39770);
        // The client is built before any request can be made, since enqueueRequest uses it without
        // a null check.
        initHttpClient();

        LayoutInflater.from(context).inflate(R.layout.layout_qrcodeview, this);

        helperButton = findViewById(R.id.helperTextBtn);
        helperButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(39763);
                VdsAgent.onClick(this, v);
                if (qrDialog != null) {
                    if (qrDialog.isShowing()) {
                        qrDialog.dismiss();
                    }
                    else {
                        qrDialog.show();
                        VdsAgent.showDialog((Dialog) qrDialog);
                    }
                }
                AppMethodBeat.o(39763);
            }
        });
        AppMethodBeat.o(39770);
    }

    public void requestQrCode(String url, Map params) {
        AppMethodBeat.i(39772);
        // The request is only sent when sep contains tj_1; for example "tj_1_x" sends it, while
        // "tj_2" hides the view at once.
        if (((String)params.get("sep")).indexOf("tj_1") >= 0) {
            enqueueRequest(url, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppMethodBeat.i(39765);
                    hideView();
                    AppMethodBeat.o(39765);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppMethodBeat.i(39766);
                    String imageUrl = "";
                    // The body string is read once; an empty body leaves the view and the dialog
                    // as they were.
                    String body = response.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing data object throws JSONException and leaves imageUrl
                            // empty, which hides the view below.
                            JSONObject data = jsonObject.getJSONObject("data");
                            imageUrl = data.optString("qrCodeImg");
                            qrWords = data.optString("qrCodeWords");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(imageUrl)) {
                            final String qrImageUrl = imageUrl;

                            // Visibility and the dialog must be set on the main thread, so both go
                            // through the handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(39764);
                                    setVisibility(VISIBLE);
                                    if (qrDialog != null)
                                        qrDialog.dismiss();
                                    // The words from the reply become the dialog's title.
                                    qrDialog = new QrCodeDialog2(getContext(), qrImageUrl, qrWords);
                                    AppMethodBeat.o(39764);
                                }
                            });
                        }
                        else
                            hideView();

                    }
                    AppMethodBeat.o(39766);
                }
            });
        }
        else {
            hideView();
        }
        AppMethodBeat.o(39772);
    }

    public void dismissQrDialog() {
        AppMethodBeat.i(39773);
        if (qrDialog != null)
            qrDialog.dismiss();
        AppMethodBeat.o(39773);
    }

    private void hideView() {
        AppMethodBeat.i(39774);
        // Called both on the main thread and from OkHttp callbacks; on the main thread it hides at
        // once, otherwise it posts the change.
        if (Looper.getMainLooper() == Looper.myLooper())
            setVisibility(GONE);
        else
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(39767);
                    setVisibility(GONE);
                    AppMethodBeat.o(39767);
                }
            });
        AppMethodBeat.o(39774);
    }

    private void enqueueRequest(String url, Map<String, String> values, Callback callback) {
        AppMethodBeat.i(39775);
        // The four form fields come straight from the map, so a missing key passes null to the
        // builder.
        FormBody formBody = new FormBody.Builder()
                .add("userId", values.get("userId"))
                .add("roomId", values.get("roomId"))
                .add("sep", values.get("sep"))
                .add("cmd", values.get("cmd"))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // enqueue returns at once; the callback runs later on an OkHttp worker thread.
        httpClient.newCall(request).enqueue(callback);
        AppMethodBeat.o(39775);
    }
}
