package com.ixleria.ielts2019.live_calendar;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Job 9: the live calendar lists the stand-in's lessons of the selected day. */
@RunWith(RobolectricTestRunner.class)
public class LiveCalendarJobTest {

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        api.start();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Test
    public void calendarListsTodaysLiveFromTheApi() {
        User user = new User();
        user.setUser_id("7001");
        user.setUser_name("demo");
        UserSession.saveUser(user);
        SessionUtils.setSid("calendar-session");
        LiveCalendarActivity screen = Robolectric.buildActivity(LiveCalendarActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.live_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView name = row.itemView.findViewById(R.id.tv_live_name);
        assertEquals("小作文图表", name.getText().toString());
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
