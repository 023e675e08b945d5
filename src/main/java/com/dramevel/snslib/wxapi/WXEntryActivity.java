/*
 * Handles results coming back from the WeChat SDK. The activity builds an IWXAPI with
 * WXAuthManager's app id and passes each incoming intent to handleIntent, whether it arrives at
 * creation or is delivered again later. The SDK then calls onReq or onResp on this same object.
 * Share results only close the activity; any other response reports its error code, plus the auth
 * code on success, to WXAuthManager.onAuthResult before finishing.
 */
package com.dramevel.snslib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.auth.WXAuthManager;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		AppMethodBeat.i(20800);
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WXAuthManager.getAppId(), false);
        api.handleIntent(this.getIntent(), this);
		AppMethodBeat.o(20800);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
		AppMethodBeat.i(20801);
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Storing the new intent keeps later getIntent calls in line with the intent handled on
        // the next line.
        this.setIntent(intent);
        api.handleIntent(intent, this);
		AppMethodBeat.o(20801);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
		AppMethodBeat.i(20802);
		// Share responses end here without reaching WXAuthManager. The early return still calls
		// AppMethodBeat.o so that every entry mark has a matching exit.
		if (baseResp instanceof SendMessageToWX.Resp) {
			finish();
			AppMethodBeat.o(20802);
			return;
		}

        String code = null;

        // Cancel, denial and any code not listed leave code null. ERR_OK is taken to come from a
        // SendAuth request, so the cast below depends on that.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                code = resp.code;
                break;
        }
        WXAuthManager.onAuthResult(baseResp.errCode, code);

        finish();
		AppMethodBeat.o(20802);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}
}
