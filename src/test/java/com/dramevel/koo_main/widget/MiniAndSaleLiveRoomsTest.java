/*
 * Opens a mini class and a sale live through the app's own entry points and checks that each shows
 * the chat of another client, the user's own line once, and its room details. setUp installs a
 * self-signed TLS factory as the HTTPS default and starts an encrypted room server and a plain
 * chat server. It then registers classes 1002 and 1003 with the live API stub, with their lines
 * pointing at those two servers. Each test checks which activity the started intent names and
 * builds it, then bobChatsUntil has a second client chat until the views, read through shown,
 * contain what is awaited. tearDown destroys the room, releases the clients, stops the servers and
 * restores the previous HTTPS factory.
 */
package com.dramevel.koo_main.widget;

import static com.dramevel.koo_main.widget.LiveMainActivityTest.collect;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.find;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.picture;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.say;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.shownOnce;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.google.gson.Gson;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import stubs.api.ApiServer;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;

/**
 * Job 23 and 24: a mini class opened the way the app opens a live class (isMiniClass set), and a
 * sale live (liveSecondType 1) entered from the app, join their room on the stand-in and show the
 * chat another student sends, each in its own chat list, and the line the user sends once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniAndSaleLiveRoomsTest {

    private final LiveApiServer api = new LiveApiServer();
    private LiveRoomServer room;
    private LiveRoomServer chat;
    /**
     * The default HTTPS factory in place before setUp, put back in tearDown so the self-signed
     * context does not outlive this class's tests.
     */
    private SSLSocketFactory defaultTls;
    /**
     * bob, teacher and controller are fields so tearDown can release them even when a test fails
     * halfway; each stays null until its test creates it.
     */
    private BaseConnectClient bob;
    private BaseConnectClient teacher;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        ApiServer.shared();
        SSLContext tls = LiveMainActivityTest.selfSignedTls();
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The app's HTTPS calls go through the default factory, so it is swapped for the one from
        // selfSignedTls, the same context the encrypted room server below uses.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0, with getPort read afterwards, lets each server take a free port; only the room
        // server gets the TLS context, the chat server stays plain.
        room = LiveRoomServer.start(0, tls);
        chat = LiveRoomServer.start(0);
        // The live API stub listens on a fixed port, so it is started through the retrying helper
        // in PlayBackRoomsTest.
        PlayBackRoomsTest.startOnItsFixedPort(api);
        // Both class ids, 1002 for the mini room and 1003 for the sale room, get the same lines,
        // so either test reaches the same two servers.
        for (String classId : new String[]{"1002", "1003"}) {
            LiveApiServer.Room lines = new LiveApiServer.Room(classId);
            // Proxy and media lines both lead to the encrypted room server, chat lines to the
            // plain chat server.
            lines.proxyLines.add("127.0.0.1:" + room.getPort() + ":1");
            lines.mediaLines.add("127.0.0.1:" + room.getPort() + ":5");
            lines.chatLines.add("127.0.0.1:" + chat.getPort());
            api.addRoom(lines);
        }
    }

    @After
    public void tearDown() {
        // controller is still null when a test fails before its room is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (bob != null) {
            bob.release();
        }
        if (teacher != null) {
            teacher.release();
        }
        api.stop();
        room.stop();
        chat.stop();
        // Restored last, after every server has stopped.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        start.AppUnderTest.forget();
    }

    @Test
    public void miniRoomShowsTheChatOfAnotherStudent() throws Exception {
        RoomParams params = new RoomParams();
        params.classId = "1002";
        params.p = "77|key|amy|stu|1600000000";
        params.sep = "";
        params.customer = "";
        params.appid = "";
        params.token = RuntimeEnvironment.getApplication().getPackageName();
        // With isMiniClass set, startClass has to start MiniLiveMainActivity, which the assertion
        // below checks.
        params.isMiniClass = true;
        // the teacher is in the room first
        teacher = BaseConnectClient.builder()
                .param("ClassID", "1002").param("UserName", "Ms Lee").param("UserType", "1").param("UserDBID", "900")
                .address("127.0.0.1", room.getPort(), "roomproxy").encrypted(true)
                .connectMsg((IConnectLiveMsg) Proxy.newProxyInstance(IConnectLiveMsg.class.getClassLoader(),
                        new Class<?>[]{IConnectLiveMsg.class}, (proxy, method, args) -> null))
                .build();
        // The teacher's callbacks come from a proxy that answers every call with null, so the
        // teacher only occupies the room; it is connected before the room opens, so the user is
        // not alone when the detail view's text is checked.
        teacher.connect();
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startClass(course, params);
        // Robolectric records the started intent instead of launching it; the activity is built
        // from that same intent so it gets the extras startClass put there.
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(MiniLiveMainActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(MiniLiveMainActivity.class, opened).setup();

        // Passes only once bob's line is in the chat list and the detail view shows the expected
        // text; the second supplier builds the failure message.
        bobChatsUntil(() -> shown(ImChatShowView.class).contains("hello from bob") && shown(MiniLiveDetailView.class).contains("在线2人"),
                () -> "chat shows: " + shown(ImChatShowView.class) + " room shows: " + shown(MiniLiveDetailView.class));
        picture(controller.get(), "mini");
        say(controller.get(), "hello from amy");
        assertEquals("my own line shows once", 1, shownOnce(() -> shown(ImChatShowView.class), "hello from amy"));

        // one praise of the teacher shows 1
        controller.get().findViewById(R.id.praise_view).performClick();
        // The supplier yields null rather than false until the praise count reads 1.
        start.AppUnderTest.await(() -> "1".contentEquals(((TextView) controller.get().findViewById(R.id.praise_num_tv)).getText()) ? true : null);
    }

    @Test
    public void saleRoomShowsTheChatOfAnotherViewer() throws Exception {
        // providerId 1003 matches a room registered in setUp, and liveSecondType 1 is what the
        // class comment calls a sale live.
        LiveParam live = new Gson().fromJson("{\"obj\":{\"providerType\":3,\"providerId\":\"1003\","
                + "\"p\":\"77|key|amy|stu|1600000000\",\"customer\":\"\",\"sep\":\"\",\"liveSecondType\":1}}", LiveParam.class);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStatusUtils.enterLiveRoom(course, null, live, 1003, 1011, 1, false);
        Intent opened = shadowOf(course).getNextStartedActivity();
        // The sale flag has to route enterLiveRoom to SaleLiveMainActivity rather than another
        // room.
        assertEquals(SaleLiveMainActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(SaleLiveMainActivity.class, opened).setup();

        // Waits for bob's line in the sale chat list and for the top bar to show the class id
        // 1003.
        bobChatsUntil(() -> shown(SLChatShowView.class).contains("hello from bob") && shown(SaleLiveTopBar.class).contains("1003"),
                () -> "chat shows: " + shown(SLChatShowView.class) + " top bar shows: " + shown(SaleLiveTopBar.class));
        // room.entered counts joins at the roomproxy path for class 1003; a count of 1 means the
        // viewer did not join twice.
        assertEquals("the viewer entered the room once", 1, room.entered("roomproxy", "1003"));
        picture(controller.get(), "sale");
        // the teacher opened the chat: the input invites to talk instead of showing the mute notice
        assertEquals("开始和大家交流吧～", ((TextView) controller.get().findViewById(R.id.centerTextView)).getText().toString());
        say(controller.get(), "hello from amy");
        assertEquals("my own line shows once", 1, shownOnce(() -> shown(SLChatShowView.class), "hello from amy"));
    }

    /** Bob joins the chat and says hello each second until the room shows what is awaited. */
    private void bobChatsUntil(BooleanSupplier shown, Supplier<String> state) throws Exception {
        // Bob joins the plain chat server at its ChatServer path, not the room server, so his line
        // reaches the room only through the chat line registered in setUp.
        bob = BaseConnectClient.builder()
                .param("UserName", "bob").param("UserType", "1")
                .address("127.0.0.1", chat.getPort(), "ChatServer")
                .connectMsg((IConnectChatMsg) Proxy.newProxyInstance(IConnectChatMsg.class.getClassLoader(),
                        new Class<?>[]{IConnectChatMsg.class}, (proxy, method, args) -> null))
                .build();
        bob.connect();

        // A 30 s budget; nextSend starting at 0 makes the first pass send at once.
        long end = System.currentTimeMillis() + 30000;
        long nextSend = 0;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs the UI work that client threads posted, so the views are
            // read after it.
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) {
                return;
            }
            // The line is repeated at most once a second until the views show it, so the check
            // passes whichever copy the room receives.
            if (System.currentTimeMillis() > nextSend) {
                ((ChatConnectClient) bob).ClientInvokeSend("<p><span>hello from bob</span></p>", "88", "bob", 1, 2);
                nextSend = System.currentTimeMillis() + 1000;
            }
            // The 50 ms pause leaves time to the network threads between polls.
            Thread.sleep(50);
        }
        // After 30 s the failure message reports what the views show.
        throw new AssertionError(state.get());
    }

    /** The text that a view of the room shows (for the chat, the rows of its list). */
    private String shown(Class<? extends View> type) {
        View view = find(controller.get().getWindow().getDecorView(), type);
        StringBuilder text = new StringBuilder();
        // For the two chat views only the rows of their RecyclerView are collected, leaving out
        // other text inside them.
        if (view instanceof ImChatShowView || view instanceof SLChatShowView) {
            view = find(view, RecyclerView.class);
        }
        // A view not yet present yields an empty string, so the caller keeps polling instead of
        // failing.
        if (view != null) {
            collect(view, text);
        }
        return text.toString();
    }
}
