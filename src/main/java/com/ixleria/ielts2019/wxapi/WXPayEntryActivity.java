/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls onResp. For pay-type responses, onResp posts the string "wx_pay_success" or
 * "wx_pay_error" on RxBus for listeners elsewhere to pick up.
 */
package com.ixleria.ielts2019.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.utils.function.MessageBus.RxBus;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppMethodBeat.i(55178);
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        AppMethodBeat.o(55178);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(55179);
        VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        AppMethodBeat.o(55179);
	}

	/**
	 * Requests from WeChat are not handled here; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        AppMethodBeat.i(55180);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)//支付回调
        {
            // Any nonzero errCode counts as failure, including a user cancel, so listeners cannot
            // tell cancel from error.
            if (resp.errCode != 0) {
                RxBus.getInstance().post("wx_pay_error");//微信支付失败
            } else {
                RxBus.getInstance().post("wx_pay_success");//微信支付成功
            }

        }
        // Runs for every response type, so a non-pay response also closes the activity without
        // posting anything.
        finish();
        AppMethodBeat.o(55180);
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
