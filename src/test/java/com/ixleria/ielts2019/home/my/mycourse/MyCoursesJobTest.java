package com.ixleria.ielts2019.home.my.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.recyclerview.XRecyclerView;
import com.ixleria.ielts2019.webview.WebViewActivity;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Job 7: my courses lists the stand-in's courses, and a tapped course opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesJobTest {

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
    public void listsCoursesAndOpensTheTappedOne() {
        User user = new User();
        user.setUser_id("7001");
        user.setUser_name("demo");
        UserSession.saveUser(user);
        SessionUtils.setSid("courses-session");
        MyCourseListActivity screen = Robolectric.buildActivity(MyCourseListActivity.class).setup().get();
        XRecyclerView list = screen.findViewById(R.id.recy_course);
        await(() -> rowOf(list, "雅思口语冲刺班") != null);
        View row = rowOf(list, "雅思写作精讲班");
        assertNotNull(row);
        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(api.baseUrl() + "/h5/courses/1001", next.getStringExtra("intent_key_url"));
    }

    /** The list's row whose course name is that text, once laid out. */
    private static View rowOf(XRecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_course_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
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
