package com.dramevel.koo_main.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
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

import stubs.api.ApiServer;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;

/**
 * Job 25: the replay of a finished class, opened the way a course opens it, plays the recording
 * through the player and shows the chat that was recorded in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackMainActivityTest {

    private final LiveApiServer api = new LiveApiServer();
    private LiveRoomServer vod;
    private BaseConnectClient bob;
    private ActivityController<PlayBackMainActivity> controller;

    /** Android creates the application once a process, Robolectric once a test: Tinker allows one. */
    @After
    public void forgetTinker() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        // a click re-enables ButterKnife's clicks on a looper that the next test no longer runs
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // the bus outlives the test's application: the subscribers of its screens go with it
        ReflectionHelpers.setField(com.ixleria.ielts2019.utils.function.MessageBus.RxBus.getInstance(), "bus", io.reactivex.subjects.PublishSubject.create().toSerialized());
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.shared();
        vod = LiveRoomServer.start(0);
        startOnItsFixedPort(api);
        LiveApiServer.Room recording = new LiveApiServer.Room("2001");
        recording.playbackLines.add("127.0.0.1:" + vod.getPort() + ":1");
        recording.playUrl = "http://127.0.0.1:" + vod.getPort() + "/record/2001";
        recording.replayChat.add(new String[]{"3", "0", "bob", "<p><span>hello from bob</span></p>"});
        api.addRoom(recording);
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
        vod.stop();
    }

    @Test
    public void replayPlaysTheRecordingAndShowsItsChat() throws Exception {
        holdClass("2001");
        LiveParam live = new Gson().fromJson("{\"obj\":{\"providerType\":3,\"providerId\":\"2001\","
                + "\"p\":\"77|key|amy|stu|1600000000\",\"sep\":\"\",\"customer\":\"\",\"liveSecondType\":2}}", LiveParam.class);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStatusUtils.enterLiveRoom(course, null, live, 2001, 1012, 0, false);
        Intent opened = shadowOf(course).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayBackMainActivity.class, opened).setup();

        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            VodVideoView video = find(controller.get().getWindow().getDecorView(), VodVideoView.class);
            if (shownChat().contains("hello from bob") && video.isPlaying()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("chat shows: " + shownChat() + " playing: "
                + find(controller.get().getWindow().getDecorView(), VodVideoView.class).isPlaying());
    }

    /** Bob joins the class on the room server and chats, so it is recorded; the class runs 8 s. */
    private void holdClass(String classId) throws InterruptedException {
        bob = BaseConnectClient.builder()
                .param("UserName", "bob").param("UserType", "1").param("ClassID", classId)
                .address("127.0.0.1", vod.getPort(), "ChatServer")
                .connectMsg((IConnectChatMsg) Proxy.newProxyInstance(IConnectChatMsg.class.getClassLoader(),
                        new Class<?>[]{IConnectChatMsg.class}, (proxy, method, args) -> null))
                .build();
        bob.connect();
        long start = System.currentTimeMillis();
        Thread.sleep(1000);
        ((ChatConnectClient) bob).ClientInvokeSend("<p><span>hello from bob</span></p>", "88", "bob", 1, 2);
        Thread.sleep(Math.max(0, start + 8000 - System.currentTimeMillis()));
    }

    /** The live API listens on a fixed port, which another run may hold for a while. */
    private static void startOnItsFixedPort(LiveApiServer server) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                return;
            } catch (java.net.BindException taken) {
                if (tries == 400) {
                    throw taken;
                }
                Thread.sleep(300);
            }
        }
    }

    /** The text of the rows the room's chat list shows. */
    private String shownChat() {
        ImChatShowView chat = find(controller.get().getWindow().getDecorView(), ImChatShowView.class);
        StringBuilder text = new StringBuilder();
        if (chat != null) {
            collect(find(chat, RecyclerView.class), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
