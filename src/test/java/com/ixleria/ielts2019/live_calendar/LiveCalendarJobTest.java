package com.ixleria.ielts2019.live_calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.my.mycourse.CourseHomeActivity;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Job 9: the live calendar lists the stand-in's lessons of the selected day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveCalendarJobTest {

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }


    @Test
    public void calendarListsTodaysLiveFromTheApi() throws Exception {
        User user = new User();
        user.setUser_id("7001");
        user.setUser_name("demo");
        UserSession.saveUser(user);
        SessionUtils.setSid("calendar-session");
        LiveCalendarActivity screen = Robolectric.buildActivity(LiveCalendarActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.live_list);
        await(() -> "小作文图表".equals(firstName(list)));
        // the row shows the lesson's start and end as hours:minutes
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_live_time);
        assertEquals(start.AppUnderTest.lessonTimes("小作文图表"), time.getText().toString());
        // its button that enters the lesson is on a phone's screen
        assertTrue(start.AppUnderTest.onScreen(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvJumpToPlay)));
        // with no course list cached, the jump to the timetable does not leave the loading dialog up
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvLiveJumpToKB).performClick();
        assertFalse(screen.isShowing());
        // with the course list cached, the jump opens the lesson's course home
        new JsonCache<ToeflCourseListResponse>().cacheObject(20, new Gson().fromJson("{\"obj\":[{\"orderNo\":\"ORDER1001\"}]}", ToeflCourseListResponse.class));
        Thread.sleep(1100); // the button takes one tap a second
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvLiveJumpToKB).performClick();
        assertEquals(CourseHomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The lesson name of the list's first row, once laid out. */
    private static String firstName(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_live_name);
        return name == null ? null : name.getText().toString();
    }

    /** Requests answer on the main looper, so the looper is run until the condition holds. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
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
    }
}
