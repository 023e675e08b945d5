/*
 * Drives the course list screen at a 360x640dp size. It signs a user in, builds
 * MyCourseListActivity and waits until two served course names show as rows. It then taps one and
 * checks that the started WebViewActivity intent carries that course's page URL on the ApiServer's
 * base URL. Next it finds the recent-live page in the pager, compares its time text with
 * AppUnderTest.lessonTimes for its lesson name, and checks that its calendar link starts
 * LiveCalendarActivity. The ApiServer is fetched once per class, and AppUnderTest.forget runs
 * after each test.
 */
package com.ixleria.ielts2019.home.my.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppUnderTest.await;
import static start.AppUnderTest.onScreen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.live_calendar.LiveCalendarActivity;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.recyclerview.XRecyclerView;
import com.ixleria.ielts2019.webview.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Job 7: my courses shows the stand-in's courses on a phone's screen, a tapped course opens its own
 * page, and the recent lives' link opens the calendar (job 9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyCoursesJobTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    /**
     * Set once in startApi; the test reads its base URL to build the expected course link.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }


    @Test
    public void listsCoursesAndOpensTheTappedOne() throws Exception {
        // The user and sid are saved before the activity is built, so they are already in place
        // when its setup runs.
        User user = new User();
        user.setUser_id("7001");
        user.setUser_name("demo");
        UserSession.saveUser(user);
        SessionUtils.setSid("courses-session");
        // visible() attaches the window so the rows get laid out, which the onScreen checks in
        // rowOf and shownRecentLive rely on.
        MyCourseListActivity screen = Robolectric.buildActivity(MyCourseListActivity.class).setup().visible().get();
        XRecyclerView list = screen.findViewById(R.id.recy_course);
        // Polls until the first course's row is shown, which means the list response has been
        // handled. The second course is then looked up once, without waiting, so it must already
        // be among the laid-out children.
        await(() -> rowOf(list, "雅思口语冲刺班"));
        View row = rowOf(list, "雅思写作精讲班");
        assertTrue(onScreen(row));
        row.performClick();
        // Runs anything the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity hands out the oldest recorded start and removes it, so the
        // calendar check below sees only later starts.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The tapped course is expected to be 1001, so the URL is the server's base URL followed
        // by /h5/courses/1001, under the intent_key_url extra.
        assertEquals(api.baseUrl() + "/h5/courses/1001", next.getStringExtra("intent_key_url"));

        // The pager may hold several pages; the wait ends only when one is on screen with a
        // non-empty time.
        View page = await(() -> shownRecentLive(screen.findViewById(R.id.customViewPager)));
        // the recent live's card shows its lesson's start and end as hours:minutes
        String lesson = ((TextView) page.findViewById(R.id.recentLiveProductNameTv)).getText().toString();
        assertEquals(start.AppUnderTest.lessonTimes(lesson), ((TextView) page.findViewById(R.id.recentLiveTimeTv)).getText().toString());
        page.findViewById(R.id.jumpToCalendarRl).performClick();
        // The WebViewActivity intent was already taken above, so the next started activity comes
        // from the calendar link's click.
        assertEquals(LiveCalendarActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's row whose course name is that text, once it is on screen. */
    private static View rowOf(XRecyclerView list, String name) {
        // Only children the RecyclerView currently holds are searched, so a row not laid out is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_course_name);
            // contentEquals compares characters whatever CharSequence type the TextView holds.
            if (text != null && name.contentEquals(text.getText()) && onScreen(text)) {
                return list.getChildAt(i);
            }
        }
        // A null result keeps the caller's await polling.
        return null;
    }

    /** The recent lives' page that is on screen with its calendar link and its lesson's time. */
    private static View shownRecentLive(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View link = pager.getChildAt(i).findViewById(R.id.jumpToCalendarRl);
            TextView time = pager.getChildAt(i).findViewById(R.id.recentLiveTimeTv);
            // The non-empty time check keeps a page from being taken before its lesson time has
            // been filled in.
            if (link != null && onScreen(link) && onScreen(time) && time.length() > 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
