/*
 * Drives progress reporting through broadcasts on the ReportConfig actions. The first test sends a
 * 45 percent replay report for live 301. It waits until CoursesHandler.uploadedRecords grows and
 * the greenDAO VideoProcess row for live 301 is flagged uploaded. It then checks the row's
 * progress, that the row's ID is the only new upload, and that VideoProgressStore for user 7001
 * holds no live progress. The second test sends a class-time report and a quit for live 302, and
 * waits for one new entry each in classSpans and roomTimes. Each test counts the handler's lists
 * first and then reads only entries added after that count.
 */
package com.ixleria.ielts2019.home.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dramevel.koo_main.report.ReportConfig;
import com.google.gson.JsonObject;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.VideoProcessDao;
import com.ixleria.ielts2019.home.my.mycourse.live.cache.VideoProgressStore;
import com.ixleria.ielts2019.model.VideoProcess;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.courses.CoursesHandler;

/**
 * Job 11, progress: the playback room's report of a watched replay is kept for its user and
 * uploaded to the stand-in, which records it; the kept record is then flagged uploaded. A live
 * class's reports of time spent in class and in the room are uploaded as they come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProgressJobTest {

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }

    /**
     * Runs before each test, so both see user 7001 with the sid progress-session.
     */
    @Before
    public void signIn() {
        User user = new User();
        user.setUser_id("7001");
        user.setUser_name("learner");
        user.setSid("progress-session");
        UserSession.saveUser(user);
    }

    @Test
    public void replayReportIsStoredAndUploaded() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CoursesHandler courses = api.handler("stubs.api.courses.CoursesHandler");
        // The shared handler's list keeps entries from earlier tests, so only entries past this
        // count belong to this test.
        int before = courses.uploadedRecords.size();

        // the playback room's report: 45% of the replay of live 301 watched
        StudyRecord_Live replay = new StudyRecord_Live("7001", 88, 301, "0");
        replay.liveType = 1012;
        replay.courseId = 12;
        replay.orderNo = "order-1";
        replay.videoName = "Listening replay";
        replay.sep = "sep-301";
        Bundle report = new Bundle();
        report.putSerializable("proObj", replay);
        // The percent 45 is expected back as the stored completion progress string "45".
        report.putInt("percent", 45);
        report.putLong("time", 1200);
        report.putString("token", app.getPackageName());
        app.sendBroadcast(new Intent(ReportConfig.liveReportReceiver).putExtras(report));

        // Waits for at least one new upload before reading the database.
        await(() -> courses.uploadedRecords.size() > before);
        // Accepts only when exactly one row for live 301 exists and it is flagged uploaded. A row
        // stored but not yet uploaded keeps the wait going.
        VideoProcess stored = await(() -> {
            List<VideoProcess> rows = BaseApplication.getDaoSession().getVideoProcessDao().queryBuilder()
                    .where(VideoProcessDao.Properties.liveId.eq(301)).list();
            return rows.size() == 1 && rows.get(0).getIsUpload() ? rows.get(0) : null;
        });
        assertEquals("45", stored.getCompletionProgress());
        // subList(before, size) holds only this test's uploads. With before = 3 and one upload, it
        // is the entry at index 3, which must be the stored row's ID as a string.
        assertEquals(Collections.singletonList(String.valueOf(stored.getId())),
                courses.uploadedRecords.subList(before, courses.uploadedRecords.size()));
        assertTrue(new VideoProgressStore("7001").findLiveProgress().isEmpty());
    }

    @Test
    public void liveClassSpanAndRoomTimeAreUploaded() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CoursesHandler courses = api.handler("stubs.api.courses.CoursesHandler");
        // Counts taken first, as above, so get(spans) and get(times) below pick the first entries
        // this test adds.
        int spans = courses.classSpans.size();
        int times = courses.roomTimes.size();
        // the live room's record of live 302, entered at 1,000,000 ms
        StudyRecord_Live live = new StudyRecord_Live(null, "7001", 88, 302, "0", 1_000_000L);
        live.liveType = 1011;
        live.sep = "sep-302";

        // its report of 60 s spent in class, then its quit
        Bundle report = new Bundle();
        report.putSerializable("proObj", live);
        report.putLong("begints", 1_000_000L);
        // 1,060,000 - 1,000,000 = 60,000 ms, matching the 60 s passed as ts.
        report.putLong("endts", 1_060_000L);
        report.putInt("ts", 60);
        report.putString("token", app.getPackageName());
        app.sendBroadcast(new Intent(ReportConfig.liveReportReceiver).putExtras(report));
        Bundle quit = new Bundle();
        quit.putInt("type", 0);
        quit.putSerializable("proObj", live);
        quit.putString("token", app.getPackageName());
        // Taken before the quit is sent, so an end stamped while handling the quit is at least
        // this value.
        long quitAt = System.currentTimeMillis();
        app.sendBroadcast(new Intent(ReportConfig.liveQuiteClassRoomReceiver).putExtras(quit));

        JsonObject span = await(() -> courses.classSpans.size() > spans ? courses.classSpans.get(spans) : null);
        assertEquals(302, span.get("liveid").getAsInt());
        // The user ID "7001" is expected back as the number 7001.
        assertEquals(7001L, span.get("userid").getAsLong());
        assertEquals("sep-302", span.get("sep").getAsString());
        assertEquals(1_000_000L, span.get("begints").getAsLong());
        assertEquals(1_060_000L, span.get("endts").getAsLong());
        assertEquals(60, span.get("ts").getAsInt());
        assertEquals("progress-session", span.get("sid").getAsString());
        JsonObject time = await(() -> courses.roomTimes.size() > times ? courses.roomTimes.get(times) : null);
        assertEquals(302, time.get("liveId").getAsInt());
        assertEquals("sep-302", time.get("sep").getAsString());
        assertEquals(1_000_000L, time.get("start").getAsLong());
        // Only a lower bound is checked, since the end comes from the clock when the quit is
        // handled.
        assertTrue(time.get("end").getAsLong() >= quitAt);
    }

    /** Requests answer on the main looper, so the looper is run until the condition holds. */
    private static <T> T await(Supplier<T> found) {
        long end = System.currentTimeMillis() + 10_000;
        T value;
        while ((value = found.get()) == null) {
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
        return value;
    }

    /**
     * A lambda whose body is a boolean expression resolves to this overload rather than the
     * Supplier one, because a primitive return is the more specific match. Through the Supplier
     * form, a false Boolean would be non-null and would end the wait at once.
     */
    private static void await(BooleanSupplier done) {
        // Yields the supplier itself, a non-null value, once the condition holds, and null until
        // then, which drives the generic loop.
        await(() -> done.getAsBoolean() ? done : null);
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }
}
