package com.ixleria.kpush;

import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * Receives payloads forwarded by KMessageReceiver.
 */
public interface OnReceiveMessageListener {
    void onNotifactionShowedResult(XGPushShowedResult xGPushShowedResult);

    void onTextMessage(XGPushTextMessage xGPushTextMessage);
}
