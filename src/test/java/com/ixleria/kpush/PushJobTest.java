/*
 * Exercises the push layer's two entry points through the KPush instance. The first registers a
 * message listener and calls KMessageReceiver.onReceive directly with a push-message intent whose
 * content extra is JSON, and expects the listener to get that string unchanged. The second
 * registers a handle listener and creates PushHandleActivity from a view intent whose custom query
 * parameter carries JSON. It expects one parsed PushModel and the activity to finish itself.
 */
package com.ixleria.kpush;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushJobTest {

    /** Job 15: a delivered push message reaches the app's listener through KMessageReceiver. */
    @Test
    public void pushMessageReachesListener() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        // The listener is registered before delivery, so the receiver has somewhere to hand the
        // message.
        KPush.getInstance().context(app).receiveMessageListener(new OnReceiveMessageListener() {
            @Override
            public void onNotifactionShowedResult(XGPushShowedResult result) {
            }

            @Override
            public void onTextMessage(XGPushTextMessage message) {
                got.add(message.getContent());
            }
        });
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        push.putExtra("content", "{\"type\":1}");

        // Calls the receiver directly rather than sending a broadcast, so delivery happens
        // synchronously inside this call.
        new KMessageReceiver().onReceive(app, push);

        assertEquals(1, got.size());
        assertEquals("{\"type\":1}", got.get(0));
    }

    /** Job 15: a tapped notification is parsed by PushHandleActivity and handed to the app. */
    @Test
    public void tappedNotificationIsRouted() {
        final List<PushModel> got = new ArrayList<>();
        KPush.getInstance().context(RuntimeEnvironment.getApplication())
                .pushHandleListener((context, model) -> got.add(model));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("kpush://open/?custom={\"imNoticeType\":2,\"imNoticeContent\":\"class at 8\",\"productId\":42}"));

        // Only create() is run: the parsing, the hand-off and the finish are all expected during
        // onCreate.
        PushHandleActivity activity = Robolectric.buildActivity(PushHandleActivity.class, intent).create().get();

        assertEquals(1, got.size());
        assertEquals(2, got.get(0).getImNoticeType());
        assertEquals("class at 8", got.get(0).getImNoticeContent());
        assertEquals(42L, got.get(0).getProductId());
        assertTrue(activity.isFinishing());
    }
}
