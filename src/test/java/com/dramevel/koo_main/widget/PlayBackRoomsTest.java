/*
 * Opens replays of finished classes the way a course does and checks that the video plays and the
 * recorded chat shows, with side cases for a class without recording, pausing the player and a
 * rebound product row. setUp starts a plain room server, vod, and the fixed-port live API stub,
 * and registers classes 2001 and 2002 with a playback line and play URL on vod plus one recorded
 * chat line from bob. replay first runs a class on vod through holdClass, then opens the room
 * through open and polls until the player plays and shownChat finds bob's line.
 * startOnItsFixedPort is public and also starts the API stub for MiniAndSaleLiveRoomsTest.
 */
package com.dramevel.koo_main.widget;

import static com.dramevel.koo_main.widget.LiveMainActivityTest.collect;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.find;
import static com.dramevel.koo_main.widget.LiveMainActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_main.fragment.product.ProductRecycleAdapter;
import com.dramevel.koo_main.view.VideoPlayerView;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.google.gson.Gson;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.utils.LiveStatusUtils;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import stubs.api.ApiServer;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;

/**
 * Job 25 and 26: the replay of a finished class and of a finished sale live, opened the way a
 * course opens it, plays the recording through the player and shows the chat that was recorded in
 * it, each in its own chat list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayBackRoomsTest {

    private final LiveApiServer api = new LiveApiServer();
    /**
     * Plain room server that records the class held in holdClass and that the play URLs point at.
     */
    private LiveRoomServer vod;
    private BaseConnectClient bob;
    private ActivityController<? extends Activity> controller;

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.shared();
        vod = LiveRoomServer.start(0);
        startOnItsFixedPort(api);
        for (String classId : new String[]{"2001", "2002"}) {
            LiveApiServer.Room recording = new LiveApiServer.Room(classId);
            // Each recording points both its playback line and its play URL at vod, the URL ending
            // in the class id, e.g. /record/2001.
            recording.playbackLines.add("127.0.0.1:" + vod.getPort() + ":1");
            recording.playUrl = "http://127.0.0.1:" + vod.getPort() + "/record/" + classId;
            // The API stub also serves one recorded chat row per class carrying bob's line, which
            // the replay tests look for.
            recording.replayChat.add(new String[]{"3", "0", "bob", "<p><span>hello from bob</span></p>"});
            api.addRoom(recording);
        }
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
        // 2001 with liveSecondType 2 is opened as a plain class replay, 2002 with 1 as a sale
        // replay; open builds the activity class it is given, without checking the started
        // intent's component.
        replay("2001", 2, PlayBackMainActivity.class, ImChatShowView.class);
    }

    @Test
    public void saleReplayPlaysTheRecordingAndShowsItsChat() throws Exception {
        replay("2002", 1, SalePlayBackMainActivity.class, SLChatShowView.class);
    }

    /** A class with no recording: the room says so with its own message and closes. */
    @Test
    public void replayOfAClassWithNoRecordingSaysSo() throws Exception {
        // Class 2003 is registered with no playback line, play URL or recorded chat.
        api.addRoom(new LiveApiServer.Room("2003"));
        open("2003", 2, PlayBackMainActivity.class);
        // The expected text is the app's own resource string, so the test follows any change of
        // its wording.
        String said = RuntimeEnvironment.getApplication().getString(com.dramevel.koo_main.R.string.recodernostart);
        // Polls for up to 15 s until the latest toast matches; the assertion after the loop
        // reports a mismatch.
        long end = System.currentTimeMillis() + 15000;
        while (!said.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        picture(controller.get(), "PlayBackMainActivity-norecording");
        assertEquals(said, ShadowToast.getTextOfLatestToast());
        assertTrue("the room closes", controller.get().isFinishing());
    }

    /** Pausing a playing replay, as its pause button does, pauses its player too. */
    @Test
    public void pausingAReplayPausesItsPlayer() throws Exception {
        // The video view is tried on its own in a plain activity, with no API call in between.
        VodVideoView video = new VodVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        video.start("http://127.0.0.1:" + vod.getPort() + "/record/2001", 0, 1);
        // One idle of the main looper lets the start run before the player is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerView player = find(video, VideoPlayerView.class);
        assertTrue(player.isPlaying());
        video.pause();
        // The message shows on failure, that is when the player is still playing after pause.
        assertFalse("the player goes on playing", player.isPlaying());
    }

    /** A product row bound again for another place shows three teachers, not those of both places. */
    @Test
    public void aReboundProductRowShowsItsThreeTeachersOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductRecycleAdapter products = new ProductRecycleAdapter(activity);
        // A bare FrameLayout serves as parent for a holder of view type 0.
        RecyclerView.ViewHolder row = products.createViewHolder(new FrameLayout(activity), 0);
        // Binding position 0 and then position 1 into one holder is what recycling does; if each
        // bind added its three teachers without clearing, the layout would hold 6.
        products.bindViewHolder(row, 0);
        products.bindViewHolder(row, 1);
        ViewGroup teachers = row.itemView.findViewById(com.dramevel.koo_main.R.id.nameHeadLayout);
        assertEquals(3, teachers.getChildCount());
    }

    /** Enters the replay of a class held on the server and waits for its video and recorded chat. */
    private void replay(String classId, int liveSecondType, Class<? extends Activity> room,
                        Class<? extends View> chatList) throws Exception {
        // holdClass blocks about 8 s first, so the recording and its chat exist before the room
        // asks for them.
        holdClass(classId);
        open(classId, liveSecondType, room);

        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The video view is looked up anew on each pass, since the room may build it late.
            VodVideoView video = find(controller.get().getWindow().getDecorView(), VodVideoView.class);
            if (shownChat(chatList).contains("hello from bob") && video.isPlaying()) {
                // A picture is taken only on success, named after the room class.
                picture(controller.get(), room.getSimpleName());
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("chat shows: " + shownChat(chatList) + " playing: "
                + find(controller.get().getWindow().getDecorView(), VodVideoView.class).isPlaying());
    }

    /** Opens the replay of the class the way a course opens it. */
    private void open(String classId, int liveSecondType, Class<? extends Activity> room) {
        // The JSON carries what a course passes, with classId as providerId and the given
        // liveSecondType.
        LiveParam live = new Gson().fromJson("{\"obj\":{\"providerType\":3,\"providerId\":\"" + classId + "\","
                + "\"p\":\"77|key|amy|stu|1600000000\",\"sep\":\"\",\"customer\":\"\",\"liveSecondType\":"
                + liveSecondType + "}}", LiveParam.class);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStatusUtils.enterLiveRoom(course, null, live, Integer.parseInt(classId), 1012, 0, false);
        Intent opened = shadowOf(course).getNextStartedActivity();
        // The activity given as room is built from the started intent, so it gets the extras
        // enterLiveRoom put there.
        controller = Robolectric.buildActivity(room, opened).setup();
    }

    /** Bob joins the class on the room server and chats, so it is recorded; the class runs 8 s. */
    private void holdClass(String classId) throws InterruptedException {
        // Bob joins vod with ClassID set to the class, so his line is held under that class.
        bob = BaseConnectClient.builder()
                .param("UserName", "bob").param("UserType", "1").param("ClassID", classId)
                .address("127.0.0.1", vod.getPort(), "ChatServer")
                .connectMsg((IConnectChatMsg) Proxy.newProxyInstance(IConnectChatMsg.class.getClassLoader(),
                        new Class<?>[]{IConnectChatMsg.class}, (proxy, method, args) -> null))
                .build();
        bob.connect();
        // The first second lets the connection settle before the line is sent; the last sleep tops
        // the total up to 8 s from start, e.g. if sending ends at 1200 ms it sleeps 6800 ms, and
        // Math.max keeps it from going negative.
        long start = System.currentTimeMillis();
        Thread.sleep(1000);
        ((ChatConnectClient) bob).ClientInvokeSend("<p><span>hello from bob</span></p>", "88", "bob", 1, 2);
        Thread.sleep(Math.max(0, start + 8000 - System.currentTimeMillis()));
    }

    /** The live API listens on a fixed port, which another run may hold for a while. */
    public static void startOnItsFixedPort(LiveApiServer server) throws Exception {
        // Only BindException is retried: tries runs from 0 to 400, so there are 401 attempts with
        // 300 ms between them, about 120 s in all, before the last BindException is thrown; other
        // exceptions pass through at once.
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
    private String shownChat(Class<? extends View> chatList) {
        View chat = find(controller.get().getWindow().getDecorView(), chatList);
        StringBuilder text = new StringBuilder();
        // A missing chat view gives an empty string, so replay keeps polling.
        if (chat != null) {
            collect(find(chat, RecyclerView.class), text);
        }
        return text.toString();
    }
}
