package com.ixleria.ielts2019.home.my.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.widget.LiveMainActivity;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.my.mycourse.live.LiveCourseFragment;
import com.ixleria.ielts2019.libattachment.ui.AttachMainActivity;
import com.ixleria.ielts2019.live_calendar.LiveCalendarActivity;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.recyclerview.XRecyclerView;
import com.widget.Interface.RoomParams;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import start.AppUnderTest;
import stubs.api.ApiServer;
import stubs.api.courses.CoursesHandler;
import stubs.live.LiveRoomServer;
import stubs.liveapi.LiveApiServer;

/**
 * Job 7: a course's lesson that is on now, tapped in the course's live list, asks the API for its
 * room and opens the live room with what the API gave, and the room joins the live stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CourseLiveRoomJobTest {

    private final LiveApiServer liveApi = new LiveApiServer();
    private LiveRoomServer room;
    private LiveRoomServer chat;
    private SSLSocketFactory defaultTls;
    private ActivityController<LiveMainActivity> controller;

    /** Closes the room and its stand-ins, and gives back what outlives the test's application. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        liveApi.stop();
        if (room != null) {
            room.stop();
            chat.stop();
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        }
        start.AppUnderTest.forget();
    }

    private static CoursesHandler courses;

    /** The app takes the API's address when it is created, so the API starts first. */
    @BeforeClass
    public static void startApi() throws Exception {
        courses = ApiServer.shared().handler("stubs.api.courses.CoursesHandler");
    }

    @Before
    public void logIn() throws Exception {
        start.AppUnderTest.logIn(ApiServer.shared().users().byName("demo"));
        // the user lets lessons play over mobile data, so no confirmation is asked
        SessionUtils.setPlayFor2g3g4g(true);
    }

    @Test
    public void lessonOnNowOpensItsRoomWithTheGivenParameters() throws Exception {
        // my courses -> the course without a web page opens its course home
        MyCourseListActivity list = Robolectric.buildActivity(MyCourseListActivity.class).setup().visible().get();
        XRecyclerView courseRows = list.findViewById(R.id.recy_course);
        View course = await(() -> row(courseRows, R.id.txt_course_name, "雅思口语冲刺班"));
        course.performClick();
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseHomeActivity.class.getName(), home.getComponent().getClassName());

        // course home -> the lesson on now in its live list, on screen; its files row opens the attachments
        CourseHomeActivity homeScreen = Robolectric.buildActivity(CourseHomeActivity.class, home).setup().visible().get();
        Fragment lives = homeScreen.getSupportFragmentManager().getFragments().get(0);
        assertEquals(LiveCourseFragment.class, lives.getClass());
        RecyclerView liveRows = lives.getView().findViewById(R.id.recyclerview);
        View lesson = await(() -> row(liveRows, R.id.tv_live_course_name, "Part 1 热身"));
        View files = homeScreen.findViewById(R.id.serviceDataDownloadRl);
        assertTrue(AppUnderTest.onScreen(files));
        files.performClick();
        Intent attachments = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(AttachMainActivity.class.getName(), attachments.getComponent().getClassName());
        assertEquals("ORDER1002", attachments.getStringExtra("orderNo"));
        lesson.findViewById(R.id.rl_live_course_container).performClick();
        Intent opened = await(() -> shadowOf(homeScreen).getNextStartedActivity());
        assertEquals(LiveMainActivity.class.getName(), opened.getComponent().getClassName());
        RoomParams params = (RoomParams) opened.getSerializableExtra("RoomParams");
        String[] given = courses.roomsGiven.get(30012);
        assertEquals(given[0], params.classId);
        assertEquals(given[1], params.p);
        assertEquals(given[2], params.sep);

        // the room joins the lesson's room on the live stand-ins (room through https, chat through http)
        SSLContext tls = selfSignedTls();
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        room = LiveRoomServer.start(0, tls);
        chat = LiveRoomServer.start(0);
        LiveApiServer.Room lines = new LiveApiServer.Room(given[0]);
        lines.proxyLines.add("127.0.0.1:" + room.getPort() + ":1");
        lines.mediaLines.add("127.0.0.1:" + room.getPort() + ":5");
        lines.chatLines.add("127.0.0.1:" + chat.getPort());
        liveApi.addRoom(lines);
        startOnItsFixedPort(liveApi);
        controller = Robolectric.buildActivity(LiveMainActivity.class, opened).setup();
        long end = System.currentTimeMillis() + 30_000;
        while (!shownRoom().contains("在线1人")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("room shows: " + shownRoom());
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Job 9: the calendar asks for a lesson's room its own way and opens the room with the answer. */
    @Test
    public void calendarLessonOnNowOpensItsRoom() {
        LiveCalendarActivity calendar = Robolectric.buildActivity(LiveCalendarActivity.class).setup().visible().get();
        RecyclerView rows = calendar.findViewById(R.id.live_list);
        View lesson = await(() -> row(rows, R.id.tv_live_name, "小作文图表"));
        lesson.findViewById(R.id.tvJumpToPlay).performClick();
        Intent opened = await(() -> shadowOf(calendar).getNextStartedActivity());
        assertEquals(LiveMainActivity.class.getName(), opened.getComponent().getClassName());
        RoomParams params = (RoomParams) opened.getSerializableExtra("RoomParams");
        String[] given = courses.roomsGiven.get(30002);
        assertEquals(given[0], params.classId);
        assertEquals(given[1], params.p);
    }

    /** A course's home opens its teacher's WeChat card by itself once, also after another course's did. */
    @Test
    public void secondCourseHomeOpensItsWeChatCard() {
        Intent home = new Intent().putExtra("product_id", 1002L).putExtra("orderNo", "ORDER1002");
        Fragment lives = Robolectric.buildActivity(CourseHomeActivity.class, home).setup().visible().get()
                .getSupportFragmentManager().getFragments().get(0);
        await(() -> row(lives.getView().findViewById(R.id.recyclerview), R.id.tv_live_course_name, "Part 1 热身"));
        home.putExtra("product_id", 1001L).putExtra("orderNo", "ORDER1001");
        CourseHomeActivity second = Robolectric.buildActivity(CourseHomeActivity.class, home).setup().visible().get();
        await(() -> second.getSupportFragmentManager().findFragmentByTag("WE_CHAT_MINI_PROGRAM"));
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

    /** The list's row that shows that text in the view of that id, once it is on screen. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(id);
            if (shown != null && text.contentEquals(shown.getText()) && AppUnderTest.onScreen(shown)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the room's detail bar, where the room server's user count shows. */
    private String shownRoom() {
        StringBuilder text = new StringBuilder();
        collect(find(controller.get().getWindow().getDecorView()), text);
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

    private static View find(View view) {
        if (view instanceof LiveDetailView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Requests answer on the main looper, so the looper is run until there is a value. */
    private static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        T found;
        while ((found = value.get()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    /** A TLS context with a fresh self-signed certificate for 127.0.0.1 that it also trusts. */
    private static SSLContext selfSignedTls() throws Exception {
        File store = File.createTempFile("room", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "room",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }
}
