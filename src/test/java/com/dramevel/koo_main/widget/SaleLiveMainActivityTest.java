package com.dramevel.koo_main.widget;

import static com.dramevel.koo_main.widget.LiveMainActivityTest.collect;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.google.gson.Gson;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import stubs.api.ApiServer;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;

/**
 * Job 24: a sale live (liveSecondType 1) entered from the app joins the room on the stand-in and
 * shows the chat another viewer sends in its own chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLiveMainActivityTest {

    private final LiveApiServer api = new LiveApiServer();
    private LiveRoomServer room;
    private LiveRoomServer chat;
    private SSLSocketFactory defaultTls;
    private BaseConnectClient bob;
    private ActivityController<SaleLiveMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ApiServer.shared();
        SSLContext tls = LiveMainActivityTest.selfSignedTls();
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        room = LiveRoomServer.start(0, tls);
        chat = LiveRoomServer.start(0);
        api.start();
        LiveApiServer.Room lines = new LiveApiServer.Room("1003");
        lines.proxyLines.add("127.0.0.1:" + room.getPort() + ":1");
        lines.mediaLines.add("127.0.0.1:" + room.getPort() + ":5");
        lines.chatLines.add("127.0.0.1:" + chat.getPort());
        api.addRoom(lines);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (bob != null) {
            bob.release();
        }
        api.stop();
        room.stop();
        chat.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
    }

    @Test
    public void saleRoomShowsTheChatOfAnotherViewer() throws Exception {
        LiveParam live = new Gson().fromJson("{\"obj\":{\"providerType\":3,\"providerId\":\"1003\","
                + "\"p\":\"77|key|amy|stu|1600000000\",\"customer\":\"\",\"sep\":\"\",\"liveSecondType\":1}}", LiveParam.class);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStatusUtils.enterLiveRoom(course, null, live, 1003, 1011, 1, false);
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(SaleLiveMainActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(SaleLiveMainActivity.class, opened).setup();

        bob = BaseConnectClient.builder()
                .param("UserName", "bob").param("UserType", "1")
                .address("127.0.0.1", chat.getPort(), "ChatServer")
                .connectMsg((IConnectChatMsg) Proxy.newProxyInstance(IConnectChatMsg.class.getClassLoader(),
                        new Class<?>[]{IConnectChatMsg.class}, (proxy, method, args) -> null))
                .build();
        bob.connect();

        long end = System.currentTimeMillis() + 30000;
        long nextSend = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(SLChatShowView.class).contains("hello from bob") && shown(SaleLiveTopBar.class).contains("1003")) {
                assertEquals("the viewer entered the room once", 1, room.entered("roomproxy", "1003"));
                return;
            }
            if (System.currentTimeMillis() > nextSend) {
                ((ChatConnectClient) bob).ClientInvokeSend("<p><span>hello from bob</span></p>", "88", "bob", 1, 2);
                nextSend = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("chat shows: " + shown(SLChatShowView.class) + " top bar shows: " + shown(SaleLiveTopBar.class));
    }

    /** The text that a view of the room shows (for the chat, the rows of its list). */
    private String shown(Class<? extends View> type) {
        View view = find(controller.get().getWindow().getDecorView(), type);
        StringBuilder text = new StringBuilder();
        if (view instanceof SLChatShowView) {
            view = find(view, RecyclerView.class);
        }
        if (view != null) {
            collect(view, text);
        }
        return text.toString();
    }
}
