/*
 * Receives callbacks from the XG push SDK and forwards only two of them, text messages and
 * notification-shown events, to the OnReceiveMessageListener registered on the KPush singleton.
 * Registration, tag, click and unregister results are accepted and ignored.
 */
package com.ixleria.kpush;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class KMessageReceiver extends XGPushBaseReceiver {
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xGPushRegisterResult) {
    }

    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    public void onTextMessage(Context context, XGPushTextMessage xGPushTextMessage) {
        AppMethodBeat.i(9982);
        // The listener is optional; with none set, an incoming text message is dropped here
        // without error.
        if (KPush.getInstance().getReceiveMessageListener() != null) {
            KPush.getInstance().getReceiveMessageListener().onTextMessage(xGPushTextMessage);
        }
        AppMethodBeat.o(9982);
    }

    public void onNotifactionClickedResult(Context context, XGPushClickedResult xGPushClickedResult) {
    }

    public void onNotifactionShowedResult(Context context, XGPushShowedResult xGPushShowedResult) {
        AppMethodBeat.i(9983);
        // Same null guard as onTextMessage; the shown-notification result is passed through
        // unchanged.
        if (KPush.getInstance().getReceiveMessageListener() != null) {
            KPush.getInstance().getReceiveMessageListener().onNotifactionShowedResult(xGPushShowedResult);
        }
        AppMethodBeat.o(9983);
    }

    public void onUnregisterResult(Context context, int errorCode) {
    }
}
