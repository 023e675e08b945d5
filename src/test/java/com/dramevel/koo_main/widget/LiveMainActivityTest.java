/*
 * Opens LiveMainActivity through RoomUtils.startClass and drives it against local servers: a TLS
 * LiveRoomServer for the room, a plain one for chat, the LiveApiServer on its fixed port that
 * hands out lines for each class id, and in one test an AdServer. setUp swaps the process-wide
 * HTTPS socket factory for a self-signed context, and tearDown puts it back along with the API
 * base property. The tests run the main looper with await or with their own loops while the
 * servers push a class start, questions, strokes or chat. They then read what a user would see by
 * walking the view tree with collect and find, and check for overlapping controls with
 * assertApart. picture saves screenshots under target/screens/rooms.
 */
package com.dramevel.koo_main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.example.whiteboard.WhiteBoardStrokeTest;
import com.example.whiteboard.view.WhiteBoardView;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import stubs.ad.AdServer;
import stubs.api.ApiServer;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;

/**
 * Job 22: a live class opened the way the app opens it joins the room on the stand-in and shows
 * the chat another student sends; the line the user sends shows once in its own list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveMainActivityTest {

    /**
     * Uses the fixed port that the app's raw config points at; every test stops it in tearDown.
     */
    private final LiveApiServer api = new LiveApiServer();
    /**
     * Started on port 0 so the system picks a free port; getPort then goes into the class lines.
     */
    private LiveRoomServer room;
    private LiveRoomServer chat;
    /**
     * The default factory is static and shared by the whole process, so the earlier one is kept
     * here to be restored.
     */
    private SSLSocketFactory defaultTls;
    /**
     * This field and teacher stay null unless a test creates them, and tearDown releases only the
     * ones that are set.
     */
    private BaseConnectClient bob;
    private BaseConnectClient teacher;
    private AdServer ads;
    /** The app's API address before: a test with its own sandbox (graphics mode) starts its own shared API server. */
    private String apiBase;
    /**
     * Stays null if a test fails before enter, which is why tearDown checks it.
     */
    private ActivityController<LiveMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Read before ApiServer.shared() so tearDown can restore it. When no value was set,
        // tearDown leaves the property as it finds it.
        apiBase = System.getProperty(ApiServer.BASE_URL_PROPERTY);
        ApiServer.shared();
        // the room connection tunnels through https, the chat through http
        SSLContext tls = selfSignedTls();
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HTTPS connections made with the default factory then trust the certificate the room
        // server presents.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        room = LiveRoomServer.start(0, tls);
        chat = LiveRoomServer.start(0);
        PlayBackRoomsTest.startOnItsFixedPort(api);
        // These three class ids share one set of lines. The big class 2031 is added in its own
        // test.
        for (String classId : new String[]{"1001", "2027", "2029"}) {
            LiveApiServer.Room lines = new LiveApiServer.Room(classId);
            // Lines are host:port:isp strings; the handler test shows which isp values survive
            // filtering.
            lines.proxyLines.add("127.0.0.1:" + room.getPort() + ":1");
            lines.mediaLines.add("127.0.0.1:" + room.getPort() + ":5");
            lines.chatLines.add("127.0.0.1:" + chat.getPort());
            api.addRoom(lines);
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is taken down first, before the clients and servers it talks to are
            // released and stopped.
            controller.pause().stop().destroy();
        }
        if (bob != null) {
            bob.release();
        }
        if (teacher != null) {
            teacher.release();
        }
        if (ads != null) {
            ads.stop();
        }
        api.stop();
        room.stop();
        chat.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        start.AppUnderTest.forget();
        if (apiBase != null) {
            System.setProperty(ApiServer.BASE_URL_PROPERTY, apiBase);
        }
    }

    /** A TLS context with a fresh self-signed certificate for 127.0.0.1 that it also trusts. */
    static SSLContext selfSignedTls() throws Exception {
        File store = File.createTempFile("room", ".p12");
        // keytool has to create the store itself, and an existing empty file would not load as
        // PKCS12, so only the unique name is kept.
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "room",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .redirectErrorStream(true).start();
        // Draining the merged output keeps keytool from blocking on a full pipe before waitFor.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers come from the same store, so this context trusts exactly the
        // certificate it presents.
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Opens the live class the way the app opens it, for the user that p names. */
    private void enter(String classId, String p) {
        RoomParams params = new RoomParams();
        params.classId = classId;
        params.p = p;
        params.sep = "";
        params.customer = "";
        params.appid = "";
        params.token = RuntimeEnvironment.getApplication().getPackageName();
        // A throwaway launching activity. Under Robolectric its startActivity is only recorded, so
        // the recorded intent is taken and built into the real room.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startClass(course, params);
        Intent opened = shadowOf(course).getNextStartedActivity();
        controller = Robolectric.buildActivity(LiveMainActivity.class, opened).setup();
    }

    /** The teacher's client joins the class's room before the student. */
    private void teacherJoins(String classId) throws InterruptedException {
        // Connects encrypted to the TLS room server under the "roomproxy" path. Its message
        // callbacks are a proxy that ignores every call.
        teacher = BaseConnectClient.builder()
                .param("ClassID", classId).param("UserName", "Ms Lee").param("UserType", "1").param("UserDBID", "900")
                .address("127.0.0.1", room.getPort(), "roomproxy").encrypted(true)
                .connectMsg((IConnectLiveMsg) Proxy.newProxyInstance(IConnectLiveMsg.class.getClassLoader(),
                        new Class<?>[]{IConnectLiveMsg.class}, (proxy, method, args) -> null))
                .build();
        teacher.connect();
        // The teacher counts as joined once the room server records exactly one entry for this
        // class.
        await(() -> room.entered("roomproxy", classId) == 1, () -> "the teacher did not enter");
    }

    /** Runs the room's looper, its clock along, until the condition holds, for 30 s at most. */
    private void await(BooleanSupplier done, Supplier<String> state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Checked before each round, so a condition that already holds returns without running the
        // looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(state.get());
            }
            // idleFor moves the looper's clock on by 100 ms, so delayed tasks run too. The sleep
            // leaves time for socket threads. On timeout the AssertionError carries the state
            // text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Job 27: the teacher draws on the class's board and the stroke is drawn on the student's board. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teachersStrokeIsDrawnOnTheStudentsBoard() throws Exception {
        enter("2027", "78|key|kim|stu|1600000000");
        WhiteBoardView board = find(controller.get().getWindow().getDecorView(), WhiteBoardView.class);
        // The board is ready once its adapter holds one page.
        await(() -> board.getAdapter() != null && board.getAdapter().getCount() == 1, () -> "the board has no page");

        // The stroke is pushed by the room server for class 2027; no teacher client is involved.
        room.drawShape("roomproxy", "2027", WhiteBoardStrokeTest.redMarkerStroke("t7", "900"));

        // More than 100 red pixels counts as drawn. The failure text reports the size of the
        // board's static paintDataList.
        await(() -> redPixels(board) > 100, () -> "shapes " + WhiteBoardView.paintDataList.size() + ", red px " + redPixels(board));
    }

    /** The red pixels of the board as it draws itself. */
    private static int redPixels(View board) {
        // A view not yet laid out has zero size, and createBitmap rejects a zero width or height.
        if (board.getWidth() == 0 || board.getHeight() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        int red = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // Only strongly red pixels count, so pale anti-aliased edges and the board's other
                // colours are left out.
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
                    red++;
                }
            }
        }
        return red;
    }

    /**
     * The microphone as a device has it: its minimum buffer holds whole frames (Robolectric's
     * holds half a second of one channel, which a stereo recorder refuses).
     */
    @Implements(AudioRecord.class)
    public static class HostMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // With two bytes per sample, 44100 Hz in stereo gives 44100 / 10 * 2 * 2 = 17640
            // bytes, a tenth of a second and a whole number of frames. audioFormat is ignored.
            return sampleRate / 10 * channelCount * 2;
        }
    }

    /**
     * Job 29: the teacher starts the class; the student's mic-link request reaches the ad server,
     * and the answer to the teacher's question reaches the room server. One praise shows 1. The
     * teacher ends the class. Each of the top bar's texts, the question's choices, the answer and
     * the mic-link state stand clear of the other controls.
     */
    @Test
    @Config(shadows = HostMicrophone.class)
    public void teacherStartsTheClassAndTheStudentLinksAnswersAndPraises() throws Exception {
        // Fixed port; tearDown stops it.
        ads = new AdServer();
        ads.start(AdServer.PORT);
        // Granted before the room opens, so the student has a microphone for the mic link.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The teacher joins first, so the room count the test waits for includes both users.
        teacherJoins("2029");
        enter("2029", "79|key|lin|stu|1600000000");
        View decor = controller.get().getWindow().getDecorView();

        room.startClass("roomproxy", "2029");
        // the teacher opens mic link (live type 6) on the ad server once the student's room has joined it
        await(() -> ads.push("{\"pack_type\":7002,\"data\":{\"live_type\":6}}") > 0
                && shownRoom().contains("直播中") && shownRoom().contains("在线2人"),
                () -> "room shows: " + shownRoom());
        picture(controller.get(), "live-started");
        // Both assertApart calls also fail if either view is hidden or has zero size.
        assertApart(decor, R.id.classtype, R.id.fengeid);
        assertApart(decor, R.id.fengeid, R.id.usernum_tv);

        // The room server asks question "1" in class 2029.
        room.askQuestion("roomproxy", "2029", "1");
        await(() -> decor.findViewById(R.id.ver_btn_one).isShown(), () -> "no question shows");
        picture(controller.get(), "live-question");
        // Taps go in reverse order through real touches, so a view covering a choice would take
        // the tap and the checked assert would fail. ver_btn_one is tapped last.
        for (int choice : new int[]{R.id.ver_btn_four, R.id.ver_btn_three, R.id.ver_btn_two, R.id.ver_btn_one}) {
            tap(decor.findViewById(choice));
            assertTrue("a tap on choice " + decor.getResources().getResourceEntryName(choice) + " chooses it",
                    ((CompoundButton) decor.findViewById(choice)).isChecked());
        }
        // performClick skips touch routing, because only the submit action itself is being checked
        // here.
        decor.findViewById(R.id.sumitVer).performClick();
        // The expected record ends in A, the choice tapped last.
        await(() -> room.answers("roomproxy", "2029").contains("lin: 1 A"), () -> "answers: " + room.answers("roomproxy", "2029"));
        picture(controller.get(), "live-answered");
        assertApart(decor, R.id.imageclose, R.id.topBar_left_btn);
        assertApart(decor, R.id.progress_circular_1, R.id.topBar_left_btn);
        assertApart(decor, R.id.progress_circular_1, R.id.progress_circular_2);
        assertApart(decor, R.id.progress_circular_1, R.id.progress_circular_3);
        // Closing the answer panel clears the way to the mic-link button.
        decor.findViewById(R.id.imageclose).performClick();

        await(() -> decor.findViewById(R.id.liveLianMaiBtn).isShown(), () -> "no mic-link button");
        // The click goes to the liveClickView inside the button, then to the audio option of the
        // dialog that opens.
        decor.findViewById(R.id.liveLianMaiBtn).findViewById(R.id.liveClickView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_interact_audio).performClick();
        // The ad server has recorded at least one mic-link request.
        await(() -> !ads.micLinkRequests.isEmpty(), () -> "no mic-link request");
        assertApart(decor, R.id.state_tv, R.id.state_iv_countdown);
        picture(controller.get(), "live-miclink");
        assertApart(decor, R.id.mediaVerStateView, R.id.topBar_left_btn);
        assertApart(decor, R.id.mediaVerStateView, R.id.liveLianMaiBtn);
        assertApart(decor, R.id.title_tv, R.id.topBar_left_btn);
        assertApart(decor, R.id.page_linearlayout, R.id.dragFrame_layout);
        // Luminance above 0.5 means a light text colour.
        assertTrue("the title shows light on the dark board",
                Color.luminance(((TextView) decor.findViewById(R.id.title_tv)).getCurrentTextColor()) > 0.5f);

        decor.findViewById(R.id.praise_view).performClick();
        // A single click must show exactly 1.
        await(() -> "1".contentEquals(((TextView) decor.findViewById(R.id.praise_num_tv)).getText()),
                () -> "praise shows " + ((TextView) decor.findViewById(R.id.praise_num_tv)).getText());

        // The room server ends the class, and the detail bar has to show the end text.
        room.endClass("roomproxy", "2029");
        await(() -> shownRoom().contains("已结束"), () -> "room shows: " + shownRoom());
    }

    /** Job 29: in a big class the student gave no microphone, so no mic link is set up; the teacher's question still shows. */
    @Test
    public void questionShowsToAStudentWithoutMicrophone() throws Exception {
        // The big class is set up here rather than in setUp, with the same three lines.
        LiveApiServer.Room big = new LiveApiServer.Room("2031");
        big.bigClass = true;
        big.proxyLines.add("127.0.0.1:" + room.getPort() + ":1");
        big.mediaLines.add("127.0.0.1:" + room.getPort() + ":5");
        big.chatLines.add("127.0.0.1:" + chat.getPort());
        api.addRoom(big);
        teacherJoins("2031");
        // No RECORD_AUDIO grant in this test, so the student has no microphone.
        enter("2031", "79|key|lin|stu|1600000000");
        View decor = controller.get().getWindow().getDecorView();

        room.startClass("roomproxy", "2031");
        await(() -> shownRoom().contains("直播中"), () -> "room shows: " + shownRoom());
        room.askQuestion("roomproxy", "2031", "1");
        await(() -> decor.findViewById(R.id.ver_btn_one).isShown(), () -> "no question shows");
    }

    @Test
    public void roomShowsTheChatOfAnotherStudent() throws Exception {
        enter("1001", "77|key|amy|stu|1600000000");

        // A second chat client, unencrypted, on the plain chat server under the "ChatServer" path.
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
            if (shownChat().contains("hello from bob") && shownRoom().contains("在线1人")) {
                break;
            }
            // The line is resent at most once a second until the chat shows it, so a copy that
            // arrives before the room's chat has joined is followed by another.
            if (System.currentTimeMillis() > nextSend) {
                ((ChatConnectClient) bob).ClientInvokeSend("<p><span>hello from bob</span></p>", "88", "bob", 1, 2);
                nextSend = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(50);
        }
        // A timeout leaves the loop silently, so the outcome is checked here.
        assertTrue("chat shows: " + shownChat() + " room shows: " + shownRoom(),
                shownChat().contains("hello from bob") && shownRoom().contains("在线1人"));
        picture(controller.get(), "live");
        // A system line must show without a sender, and no row may print the text null.
        assertTrue("a system line shows with no sender name: " + shownChat(),
                shownChat().contains("The teacher opened the chat") && !shownChat().contains("null"));

        say(controller.get(), "hello from amy");
        // The count comes from shownOnce, which keeps watching after the first sighting, so a line
        // echoed back and also added locally would count 2.
        assertEquals("my own line shows once: " + shownChat(), 1, shownOnce(this::shownChat, "hello from amy"));

        // full screen: the room asks for landscape and, turned, stays the same room
        LiveMainActivity live = controller.get();
        live.findViewById(com.dramevel.koo_main.R.id.fullScreen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // The landscape qualifier plus configurationChange pass assertSame only if the activity is
        // not recreated for the turn.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(live, controller.get());
        View danmu = live.findViewById(com.dramevel.koo_main.R.id.danmuSelect_btn);
        danmu.performClick();
        BarrageView barrage = find(live.getWindow().getDecorView(), BarrageView.class);
        List<String> barrages = new ArrayList<>();
        // Records the text of each child the BarrageView gains; each child is expected to be a
        // TextView.
        barrage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                barrages.add(String.valueOf(((TextView) child).getText()));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        end = System.currentTimeMillis() + 15000;
        nextSend = 0;
        // Same resend pattern as above, at most once a second for up to 15 s.
        while (barrages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > nextSend) {
                ((ChatConnectClient) bob).ClientInvokeSend("<p><span>barrage from bob</span></p>", "88", "bob", 1, 2);
                nextSend = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(50);
        }
        picture(live, "live-fullscreen");
        assertTrue("barrages: " + barrages, barrages.toString().contains("barrage from bob"));
        // The danmu switch and the barrage view must both show with real size in landscape.
        assertTrue("switch and barrages show", danmu.isShown() && danmu.getWidth() > 0 && barrage.isShown() && barrage.getHeight() > 0);
    }

    /** Taps the middle of the view as a finger does, so that the view drawn on top there takes it. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root lets normal hit testing choose whichever view lies on top at
        // that point. DOWN and UP share the point, 50 ms apart.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs click work posted to the main looper, so the result is visible when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Both views show, and neither lies on the other. */
    static void assertApart(View root, int one, int other) {
        // Runs pending layout first, so the positions are current.
        shadowOf(Looper.getMainLooper()).idle();
        Rect a = shownAt(root.findViewById(one));
        Rect b = shownAt(root.findViewById(other));
        // Rect.intersects is strict, so two views that only share an edge count as apart.
        assertFalse(root.getResources().getResourceEntryName(one) + " " + a + " lies on "
                + root.getResources().getResourceEntryName(other) + " " + b, Rect.intersects(a, b));
    }

    /** Where the view shows in its window. */
    private static Rect shownAt(View view) {
        // Fails for a hidden or zero-size view, which makes assertApart also check that both views
        // show.
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Types a line in the room's chat input and taps its send button, as a user does. */
    static void say(Activity room, String line) throws Exception {
        View root = room.getWindow().getDecorView();
        View chatTool = root.findViewById(com.dramevel.koo_main.R.id.liveChatBtn);
        // Each optional control is clicked only if it exists, so the helper works across room
        // layouts with different chat inputs.
        if (chatTool != null) {
            chatTool.findViewById(com.dramevel.koo_main.R.id.liveClickView).performClick();
        }
        View emoji = root.findViewById(R.id.im_input_emoj);
        if (emoji != null) {
            emoji.performClick();
        }
        View saleInput = root.findViewById(R.id.centerTextView);
        if (saleInput != null) {
            saleInput.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        picture(room, room.getClass().getSimpleName() + "-input");
        // The first input id is preferred and the second is the fallback; the send button below is
        // chosen the same way.
        EditText input = root.findViewById(R.id.im_input_ed) != null
                ? root.findViewById(R.id.im_input_ed) : root.findViewById(R.id.inputEditView);
        input.setText(line);
        View send = root.findViewById(R.id.send_imemoj) != null
                ? root.findViewById(R.id.send_imemoj) : root.findViewById(R.id.slBtnSend);
        int[] at = new int[2];
        send.getLocationInWindow(at);
        // The whole send button has to lie inside the window, so a button pushed off screen fails
        // even though performClick would still work.
        assertTrue("the send button shows on screen at " + at[0] + "," + at[1], send.isShown()
                && at[0] >= 0 && at[0] + send.getWidth() <= root.getWidth() && at[1] + send.getHeight() <= root.getHeight());
        send.performClick();
    }

    /** Waits until the shown text holds the line, then a while longer, and counts how often it shows. */
    static int shownOnce(Supplier<String> shown, String line) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for the first sighting.
        while (!shown.get().contains(line) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Then about 30 more rounds of 50 ms to catch a late duplicate.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Splitting with limit -1 keeps trailing empty parts, so pieces minus one counts matches:
        // "a|x|b|x|" split on "x" gives three parts and a count of 2. The line is used as a
        // regular expression.
        return shown.get().split(line, -1).length - 1;
    }

    /** The text of the room's detail bar, where the room server's user count shows. */
    private String shownRoom() {
        StringBuilder text = new StringBuilder();
        // Joins the visible texts of the LiveDetailView, each followed by '|'.
        collect(find(controller.get().getWindow().getDecorView(), LiveDetailView.class), text);
        return text.toString();
    }

    /** The text of the rows the room's chat list shows. */
    private String shownChat() {
        ImChatShowView chat = find(controller.get().getWindow().getDecorView(), ImChatShowView.class);
        StringBuilder text = new StringBuilder();
        // An empty string when the chat view is absent.
        if (chat != null) {
            collect(find(chat, RecyclerView.class), text);
        }
        return text.toString();
    }

    /** Saves what the room shows as target/screens/rooms/NAME.png. */
    static void picture(Activity room, String name) throws Exception {
        View view = room.getWindow().getDecorView();
        // The decor view has to be laid out, or createBitmap rejects the zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens/rooms");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the views that show, hidden ones left out as a user does not see them. */
    static void collect(View view, StringBuilder text) {
        // Each view checks only its own visibility, so a hidden group cuts off its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Depth-first, parent before children, with the starting view included. It returns the first
     * match or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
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
