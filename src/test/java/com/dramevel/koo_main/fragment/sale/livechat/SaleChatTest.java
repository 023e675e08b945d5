/*
 * Tests the sale room's chat path with Robolectric. A message typed into SLChatSendView is handed
 * to a KeyboardListener, which shows it in the list that LiveChatFragment provides and in
 * SLBarrageView. Other tests cover a list adapter on screen, notice time and voice resend rows,
 * barrage recovery after a clear, and a voice upload whose answer reports failure. Waits poll with
 * a deadline and idle the main looper, because barrage lines and list updates are posted rather
 * than applied at once. Barrage lines are recorded as they are added, because each one leaves the
 * view again when its scroll ends.
 */
package com.dramevel.koo_main.fragment.sale.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.util.Md5Util;
import com.dramevel.chat.voicemodule.util.PrefsStore;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_common.placementmodule.PlacementView;
import com.dramevel.res.R;
import com.dramevel.salelivechat.adapter.SLChatMessageAdapter;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.callbacks.KeyboardListener;
import com.dramevel.salelivechat.module.SLChatMessageModle;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 28 in the sale room: a message typed in the sale chat input reaches the message list and the barrage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaleChatTest {

    /**
     * An AppCompat activity with an AppCompat theme set before super.onCreate, so the fragment
     * manager and the AppCompat-based chat views can run under it.
     */
    public static class RoomActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void typedMessageReachesTheListAndTheBarrage() throws Exception {
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The root needs an id so the fragment transaction below can add the chat fragment into
        // it.
        root.setId(View.generateViewId());
        final SLBarrageView barrage = new SLBarrageView(activity, null);
        final SLChatSendView sendView = new SLChatSendView(activity, null);
        // A barrage line leaves the view when its scroll ends, so the lines are noted as they come.
        final List<CharSequence> shown = addedTexts(barrage);
        // Fixed sizes give the barrage and the input a width to lay their content out in.
        root.addView(barrage, new LinearLayout.LayoutParams(1080, 400));
        root.addView(sendView, new LinearLayout.LayoutParams(1080, 600));
        activity.setContentView(root);

        // The room takes the chat list from its chat fragment, as SaleLiveMainActivity does.
        final SLChatShowView[] list = new SLChatShowView[1];
        // The fragment hands its chat list back through onViewCreate. The array lets the anonymous
        // callback store it for the rest of the test.
        LiveChatFragment fragment = LiveChatFragment.create("7", "3141", "");
        fragment.setOnLiveChatFragment(new LiveChatFragment.OnLiveChatFragment() {
            @Override
            public void onViewCreate(PlacementView topNewsView, SLChatShowView imChatShowView, PraisePlusOneAnim anim) {
                list[0] = imChatShowView;
            }
        });
        // commitNow runs the transaction at once, so the fragment's view, and with it the
        // callback, exists before the null check.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        assertNotNull(list[0]);

        // The room sends what the input hands on and shows it again when the chat server relays it.
        final String[] sent = new String[1];
        // The room's part is copied here: the text the input hands on is made into a ChatWebModle
        // and sent both to the list and to the barrage.
        sendView.setOnSendListener(new KeyboardListener() {
            @Override
            public void onKeyboardShow(boolean show) {
            }

            @Override
            public void onSendMsg(String msg) {
                sent[0] = msg;
                ChatWebModle model = new ChatWebModle();
                model.setName("amy");
                model.setMsgSource(1);
                // The model's time is in seconds, so milliseconds are divided by 1000.
                model.setTime(System.currentTimeMillis() / 1000);
                model.setType(0);
                model.setMsg(msg);
                list[0].showMessage(model);
                barrage.addMessage(model, BarrageStyle.FALSE_FLAG);
            }
        });

        // The text input is opened before typing, as a user would do, before the send button is
        // used.
        sendView.showTextInput();
        EditText input = sendView.findViewById(R.id.inputEditView);
        input.setText("hello sale room");
        sendView.findViewById(R.id.slBtnSend).performClick();
        assertNotNull("nothing was sent", sent[0]);
        // A sent message must also clear the input field.
        assertEquals("", input.getText().toString());

        RecyclerView messages = list[0].findViewById(R.id.slChatShowRecycleView);
        // Waits up to 10 seconds until the list has a row and the barrage has added a line, idling
        // the main looper between checks.
        long end = System.currentTimeMillis() + 10000;
        while ((messages.getAdapter().getItemCount() == 0 || shown.isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, messages.getAdapter().getItemCount());
        // The list is measured and laid out by hand so its first row view exists and can be read.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1200);
        TextView content = messages.getChildAt(0).findViewById(R.id.slChatContent);
        // The row shows the plain typed text.
        assertEquals("hello sale room", content.getText().toString());

        // Exactly one barrage line must be added for one sent message.
        assertEquals(1, shown.size());
        assertEquals("hello sale room", shown.get(0).toString());
    }

    /** A message added to a list already on screen shows without anything else refreshing it. */
    @Test
    public void addedMessageShowsInAListOnScreen() {
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        SLChatMessageAdapter adapter = new SLChatMessageAdapter(activity);
        RecyclerView messages = listOnScreen(activity, adapter);
        // The list is idled once before the add, so the message arrives when the list is already
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        SLChatMessageModle notice = new SLChatMessageModle();
        // A role of -2 is used here for a room notice with a single line of text.
        notice.setRole(-2);
        notice.setMsgList(Collections.singletonList(Collections.singletonList("class begins")));
        adapter.addMessage(notice);
        shadowOf(Looper.getMainLooper()).idle();
        // One child after idling shows that the adapter's add alone made the row appear, with no
        // extra refresh call.
        assertEquals(1, messages.getChildCount());
    }

    /** A room notice shows when it came, and a voice message that failed to upload offers a resend. */
    @Test
    public void noticeTimeShowsAndAFailedVoiceOffersResend() {
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        SLChatMessageAdapter adapter = new SLChatMessageAdapter(activity);
        RecyclerView messages = listOnScreen(activity, adapter);
        // PrefsStore needs a context before it is used. The value "2" is stored under the MD5 of
        // the voice message's record id before its row is bound.
        PrefsStore.init(activity);
        PrefsStore.putString(Md5Util.md5("voice-1"), "2");
        SLChatMessageModle notice = new SLChatMessageModle();
        notice.setRole(-2);
        // The notice time is in seconds. The expected text formats the same instant in
        // milliseconds (x1000) with the default time zone, so the check holds in any zone.
        notice.setTime(1700000000L);
        notice.setMsgList(Collections.singletonList(Collections.singletonList("class begins")));
        SLChatMessageModle voice = new SLChatMessageModle();
        // A voice message has type 1 and no text lines, only a record id and a duration.
        voice.setMsgType(1);
        voice.setRecordId("voice-1");
        voice.setRecordDuration("3");
        voice.setMsgList(Collections.<List<String>>emptyList());
        adapter.addMessage(notice);
        adapter.addMessage(voice);
        shadowOf(Looper.getMainLooper()).idle();

        TextView time = (TextView) messages.getChildAt(0).findViewById(R.id.slSystemMsgTime);
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(1700000000000L)), time.getText().toString());
        // Tapping the failed-upload mark must open a dialog, and Robolectric's latest-dialog
        // lookup fetches it.
        messages.getChildAt(1).findViewById(R.id.slUpLoadFailed).performClick();
        AlertDialog resend = ShadowAlertDialog.getLatestAlertDialog();
        // Both buttons must be visible, so the user can cancel or confirm the resend.
        assertEquals(View.VISIBLE, resend.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, resend.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    /** The sale chat's message list, shown as the activity's content. */
    private static RecyclerView listOnScreen(RoomActivity activity, SLChatMessageAdapter adapter) {
        RecyclerView messages = new RecyclerView(activity);
        messages.setLayoutManager(new LinearLayoutManager(activity));
        messages.setAdapter(adapter);
        activity.setContentView(messages);
        return messages;
    }

    /** After the barrage was cleared while lines still waited for the pool, a new line shows. */
    @Test
    public void barrageShowsAgainAfterClearingAFullQueue() throws Exception {
        // Same check as the barrage test in the chat module, run against the sale room's
        // SLBarrageView.
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        SLBarrageView barrage = new SLBarrageView(activity, null);
        activity.setContentView(barrage);
        final List<CharSequence> shown = addedTexts(barrage);
        // A busy room: 151 lines arrive and the room clears the barrage before the pool shows them.
        synchronized (barrage) {
            for (int i = 0; i < 151; i++) {
                barrage.addMessage(line("line " + i), BarrageStyle.TRUE_FLAG);
            }
            barrage.clearBarrages();
        }
        // Half a second lets any worker that was held back by the monitor run, before the new line
        // is added.
        Thread.sleep(500);
        barrage.addMessage(line("after the clear"), BarrageStyle.TRUE_FLAG);
        long end = System.currentTimeMillis() + 5000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only the line added after the clear may show; none of the 151 cleared lines may be added
        // as views.
        assertEquals("[after the clear]", shown.toString());
    }

    /** A voice upload whose answer lacks the success status is reported as failed, not left uploading. */
    @Test
    public void voiceUploadWithoutSuccessStatusIsReported() throws Exception {
        // An HTTP server on the loopback address, with port 0 so the system picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The upload body is read in full before the answer, so the client's send completes.
            // Every request gets HTTP 200 with the JSON status 500, so the transport succeeds and
            // only the body reports failure.
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"status\":500}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The voice upload address in the shared configuration is pointed at this server, on the
        // port it was given.
        GK.getConfiguration().put(ConfigType.voiceupload.name(), "http://127.0.0.1:" + server.getAddress().getPort());
        // An empty temp file is enough as the recording; only the server's answer matters.
        File voice = File.createTempFile("voice", ".mp3");
        // A thread-safe list, because onError may arrive on the upload's worker thread while the
        // test thread reads it.
        final List<String> failed = new CopyOnWriteArrayList<>();
        RecordAudioHandler.create(RuntimeEnvironment.getApplication(), "p", "", "").uploadLoad(voice.getPath(), 3, "r1",
                new RecordAudioHandler.OnRecordAudioHandlerListener() {
                    @Override
                    public void onSuccess(String url, long time, String recordId) {
                    }

                    @Override
                    public void onError(String recordId, Exception e) {
                        failed.add(recordId);
                    }
                });
        // Waits up to 10 seconds without idling the main looper, so onError has to arrive without
        // relying on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (failed.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The server is stopped with no delay before the assert, so it does not outlive a failing
        // test.
        server.stop(0);
        // The record id given to uploadLoad must come back through onError exactly once.
        assertEquals("[r1]", failed.toString());
    }

    /** The text of each view added to the given view, noted as it is added. */
    private static List<CharSequence> addedTexts(ViewGroup view) {
        // A thread-safe list, so adds from the hierarchy callback and reads from the polling loop
        // don't conflict. getText keeps the CharSequence as shown; the tests compare it through
        // toString.
        final List<CharSequence> texts = new CopyOnWriteArrayList<>();
        view.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                texts.add(((TextView) child).getText());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return texts;
    }

    /**
     * The text is wrapped in paragraph and span markup. The barrage test expects only the inner
     * text as the shown line.
     */
    private static ChatWebModle line(String text) {
        ChatWebModle model = new ChatWebModle();
        model.setName("amy");
        model.setMsgSource(1);
        model.setTime(System.currentTimeMillis() / 1000);
        model.setType(0);
        model.setMsg("<p><span>" + text + "</span></p>");
        return model;
    }
}
