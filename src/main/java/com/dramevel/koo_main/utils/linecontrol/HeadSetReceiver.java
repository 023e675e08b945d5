/*
 * Turns a headset media-button press into an app-wide broadcast. The system delivers the button
 * intent here, and when the key is released this receiver sends an Intent with the action
 * ReportConfig.lineControlReceiver, so other components can react without handling key events.
 */
package com.dramevel.koo_main.utils.linecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_main.report.ReportConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeadSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(33204);
        VdsAgent.onBroadcastReceiver(this, context, intent);

        String intentAction = intent.getAction();
        KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");

        // The key event's action is read only inside this branch, so intents with other actions
        // never touch the event.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            int action = event.getAction();
            switch (action) {
                case KeyEvent.ACTION_DOWN:
                    DebugLog.info("KeyEvent.ACTION_DOWN");
                    break;
                case KeyEvent.ACTION_UP:
                    DebugLog.info("KeyEvent.ACTION_UP");
                    // Broadcasting only on ACTION_UP gives one broadcast per press and release;
                    // ACTION_DOWN is only logged.
                    context.sendBroadcast(new Intent(ReportConfig.lineControlReceiver));
                    break;
                default:
                    break;
            }
        }

        AppMethodBeat.o(33204);
    }
}
