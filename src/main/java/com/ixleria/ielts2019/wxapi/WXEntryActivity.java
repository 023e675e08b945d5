/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the intent to IWXAPI.handleIntent,
 * which calls onReq or onResp on this activity. Share responses are posted on RxBus as a Message
 * with what 10029 for success or 10030 otherwise. Every other response is treated as an auth
 * result and forwarded to WXAuthManager.onAuthResult. Show-message requests whose messageExt
 * contains "confirm" are posted with what 10076. Each path ends with finish(), and both response
 * paths first bring the app's task to the front.
 */
package com.ixleria.ielts2019.wxapi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.auth.WXAuthManager;
import com.ixleria.ielts2019.utils.function.MessageBus.RxBus;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(55173);
        super.onCreate(savedInstanceState);
        // The app id comes from WXAuthManager; the final false is the SDK's signature-check flag.
        wxApi = WXAPIFactory.createWXAPI(this, WXAuthManager.getAppId(), false);
        wxApi.handleIntent(getIntent(), this);
        AppMethodBeat.o(55173);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(55174);
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        AppMethodBeat.o(55174);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        AppMethodBeat.i(55175);
        if (baseReq instanceof ShowMessageFromWX.Req) {
            Message msg = Message.obtain();
            ShowMessageFromWX.Req showMessageReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = showMessageReq.message;
            // Only extension text containing "confirm" is forwarded, with the full text as obj.
            // Any other request is ignored, but the activity still finishes.
            if (wxMsg.messageExt.contains("confirm")) {
                msg.what = 10076;
                msg.obj = wxMsg.messageExt;
                RxBus.getInstance().post(msg);
            }
        }
        finish();
        AppMethodBeat.o(55175);
    }

    @Override
    public void onResp(BaseResp resp) {
        AppMethodBeat.i(55176);
        //判断是否为分享回调
        if (resp instanceof SendMessageToWX.Resp) {
            Message msg = Message.obtain();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                msg.what = 10029;
            } else {
                msg.what = 10030;
            }

            RxBus.getInstance().post(msg);
            bringAppToFront(this);
            finish();
            AppMethodBeat.o(55176);
            return;
        }
        // The SendAuth cast and code read happen only on success; on failure code stays null while
        // errCode is still forwarded.
        SendAuth.Resp response;
        String code = null;
        // only a successful auth response carries a code
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            response = (SendAuth.Resp) resp;
            code = response.code;
        }
        bringAppToFront(this);
        WXAuthManager.onAuthResult(resp.errCode, code);
        finish();
        AppMethodBeat.o(55176);
    }


    /**
     * Scans up to 100 tasks from getRunningTasks and moves the first one whose top activity
     * belongs to this package to the front. If none matches, it does nothing.
     */
    public static void bringAppToFront(Context context) {
        AppMethodBeat.i(55177);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(info.id, 0);
                break;
            }
        }
        AppMethodBeat.o(55177);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Mirrors the other activities by passing focus changes to AppMethodBeat.at.
        AppMethodBeat.at(this, hasFocus);
    }
}
