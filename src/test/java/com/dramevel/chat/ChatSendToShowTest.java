package com.dramevel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.res.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job 28: a typed chat message goes out through the send view and shows in the chat list and the barrage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSendToShowTest {

    @Test
    public void typedMessageReachesShowViewAndBarrage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImChatSendView sendView = new ImChatSendView(activity, null);
        activity.setContentView(sendView);
        sendView.setup(activity, 1, new String[]{BarrageStyle.FACE_LIST_FILE});
        final ImChatShowView showView = new ImChatShowView(activity, null);
        final BarrageView barrageView = new BarrageView(activity, null);
        final List<String> sent = new ArrayList<>();
        // A barrage is removed again when its scroll ends, so record what was added.
        final List<String> barrages = addedTexts(barrageView);

        // As the room does: the sent text comes back as a chat message, becomes a ChatWebModle,
        // and is shown in the list and as a barrage.
        sendView.setOnSendMsgListener(new ChatSendListener() {
            @Override
            public void sendMessage(String text) {
                sent.add(text);
                ChatWebModle webModle = line(text);
                showView.sendWebMessage(webModle);
                barrageView.addMessage(webModle, BarrageStyle.TRUE_FLAG);
            }

            @Override
            public void sendError(int errorType) {
                sent.add("error " + errorType);
            }
        });

        EditText input = (EditText) sendView.findViewById(R.id.im_input_ed);
        input.setText("hello class");
        sendView.findViewById(R.id.send_imemoj).performClick();

        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("hello class"));
        assertEquals("", input.getText().toString());

        RecyclerView list = (RecyclerView) showView.findViewById(R.id.im_content_rc);
        for (int i = 0; i < 250 && (list.getAdapter().getItemCount() == 0 || barrages.isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, barrages.size());
        assertTrue(barrages.get(0), barrages.get(0).contains("hello class"));
    }

    /** After the barrage was cleared while lines still waited for the pool, a new line shows. */
    @Test
    public void barrageShowsAgainAfterClearingAFullQueue() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageView barrageView = new BarrageView(activity, null);
        activity.setContentView(barrageView);
        final List<String> barrages = addedTexts(barrageView);
        // A busy room: 151 lines arrive and the room clears the barrage before the pool shows them.
        synchronized (barrageView) {
            for (int i = 0; i < 151; i++) {
                barrageView.addMessage(line("<p><span>line " + i + "</span></p>"), BarrageStyle.TRUE_FLAG);
            }
            barrageView.clearAll();
        }
        Thread.sleep(500);
        barrageView.addMessage(line("<p><span>after the clear</span></p>"), BarrageStyle.TRUE_FLAG);
        for (int i = 0; i < 250 && barrages.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[after the clear]", barrages.toString());
    }

    /** A barrage view made for each new room leaves no pool thread behind once its line has shown. */
    @Test
    public void shownBarrageLeavesNoPoolThreadBehind() throws Exception {
        int before = poolThreads();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageView barrageView = new BarrageView(activity, null);
        activity.setContentView(barrageView);
        final List<String> barrages = addedTexts(barrageView);
        barrageView.addMessage(line("<p><span>hello</span></p>"), BarrageStyle.TRUE_FLAG);
        for (int i = 0; i < 250 && (barrages.isEmpty() || poolThreads() > before); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[hello]", barrages.toString());
        assertTrue(poolThreads() + " pool threads, " + before + " before", poolThreads() <= before);
    }

    /** The barrage pools' threads still alive. */
    private static int poolThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("download#")) {
                count++;
            }
        }
        return count;
    }

    /** The text of each view added to the given view, noted as it is added: a barrage leaves again when its scroll ends. */
    private static List<String> addedTexts(ViewGroup view) {
        final List<String> texts = new ArrayList<>();
        view.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                texts.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return texts;
    }

    /** A chat line from Ann with the given message, as the room builds it from a chat message. */
    private static ChatWebModle line(String msg) {
        ChatWebModle webModle = new ChatWebModle();
        webModle.setAccountType(0);
        webModle.setMsg(msg);
        webModle.setMsgSource(0);
        webModle.setName("Ann");
        webModle.setTime(0);
        webModle.setType(0);
        return webModle;
    }
}
