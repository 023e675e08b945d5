/*
 * Handles text messages from the push service by parsing their content as JSON into a PushMessage.
 * Type 1 triggers Logger.handlePushCommand, and other types are ignored.
 */
package com.ixleria.ielts2019;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixleria.ielts2019.model.PushMessage;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.kpush.OnReceiveMessageListener;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class PushReceiver implements OnReceiveMessageListener {

    @Override
    public void onTextMessage(XGPushTextMessage xgPushTextMessage) {
        // Null messages and empty content are dropped before parsing. Malformed JSON or a null
        // parse result ends in the catch below, which only logs the exception.
        if (xgPushTextMessage == null) {
            return;
        }
        Logger.log("KPUSH", "onTextMessage:" + xgPushTextMessage.toString());

        String customContent = xgPushTextMessage.getContent();
        if (TextUtils.isEmpty(customContent)) {
            return;
        }
        try {
            Gson gson = new Gson();
            PushMessage model = gson.fromJson(customContent, PushMessage.class);
            switch (model.getType()) {
                case 1:
                    Logger.handlePushCommand();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("KPUSH", e.toString());
        }
    }

    @Override
    public void onNotifactionShowedResult(XGPushShowedResult xgPushShowedResult) {

    }
}
