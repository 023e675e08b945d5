/*
 * Checks the live evaluation flow end to end. It first clears any evaluation CoursesHandler holds
 * for live 30001, then signs in and sends the room's evaluation broadcast, and checks the IDs on
 * the activity start it causes. LiveEvaluateActivity is built from that same intent, a rating of 4
 * and a comment are submitted, and the test waits until CoursesHandler.evaluations holds the
 * posted JSON. The screen should switch from the editable form to its committed view. A second
 * activity built from the intent should show the kept comment and score read-only. The local await
 * runs the main looper in 20 ms steps, for up to 10 s, until its supplier yields a non-null value.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.LiveEvaluate;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.UserSession;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.courses.CoursesHandler;

/**
 * Evaluating a live: the room's broadcast at the end of class opens the evaluation screen for that
 * live, which shows the stand-in's evaluation state; a rating submitted there is kept by the
 * stand-in and shown read-only when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveEvaluateJobTest {

    /**
     * Shared across tests, so handler data such as the evaluations map outlives one test.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.shared();
    }

    @Test
    public void roomEndOpensEvaluationAndRatingIsKept() {
        // The handler is found by its class name string; its evaluations map is what the submit
        // request fills.
        CoursesHandler courses = api.handler("stubs.api.courses.CoursesHandler");
        // Clears any earlier evaluation of live 30001 so the screen opens with the editable form,
        // not the committed view.
        courses.evaluations.remove(30001);
        User user = new User();
        user.setUser_id("7002");
        user.setUser_name("learner");
        // This sid is expected back as the sid field of the submitted evaluation.
        user.setSid("evaluate-session");
        UserSession.saveUser(user);
        Application app = RuntimeEnvironment.getApplication();

        // the room's broadcast for live 30001 of group 1001 in product 1001
        Bundle bundle = new Bundle();
        // The constructor's three values come back as separate extras on the started intent:
        // liveId 30001, liveGroupId 1001 and product_id 1001L.
        bundle.putSerializable("obj", new LiveEvaluate(30001, 1001, 1001L));
        bundle.putString("token", app.getPackageName());
        app.sendBroadcast(new Intent("com.ixleria.android.receiver.livevaluate").putExtras(bundle));
        // The broadcast is delivered through the main looper, so await idles it until an activity
        // start is recorded on the application.
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LiveEvaluateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001L, started.getLongExtra("product_id", 0));
        assertEquals(30001, started.getIntExtra("liveId", 0));
        assertEquals(1001, started.getIntExtra("liveGroupId", 0));

        // Built from the started intent so the screen gets the same product, live and group
        // extras.
        LiveEvaluateActivity screen = Robolectric.buildActivity(LiveEvaluateActivity.class, started).setup().get();
        // Idles once so the evaluation state answer is handled before the form's visibility is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.findViewById(R.id.evaluate_commit_btn).isShown());
        assertFalse(screen.findViewById(R.id.evaluate_content_tv).isShown());
        ((RatingBar) screen.findViewById(R.id.evaluate_score_edit_ratingbar)).setRating(4);
        ((EditText) screen.findViewById(R.id.evaluate_content_edit)).setText("讲得很清楚");
        screen.findViewById(R.id.evaluate_commit_btn).performClick();

        // Waits until the handler has stored a JSON body for live 30001. liveGroupId arrives as
        // the string "1001", and sid as the saved user's sid.
        JsonObject kept = await(() -> courses.evaluations.get(30001));
        assertEquals("讲得很清楚", kept.get("evaluateContent").getAsString());
        assertEquals(4, kept.get("evaluateScore").getAsInt());
        assertEquals("1001", kept.get("liveGroupId").getAsString());
        assertEquals("evaluate-session", kept.get("sid").getAsString());
        // The ternary turns a visibility test into the non-null value await waits for.
        await(() -> screen.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE ? screen : null);
        assertFalse(screen.findViewById(R.id.evaluate_commit_btn).isShown());
        assertTrue(screen.findViewById(R.id.evaluate_content_tv).isShown());

        // opened again, the screen shows the kept evaluation read-only
        LiveEvaluateActivity again = Robolectric.buildActivity(LiveEvaluateActivity.class, started).setup().get();
        await(() -> again.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE ? again : null);
        assertEquals("讲得很清楚", ((TextView) again.findViewById(R.id.evaluate_content_tv)).getText().toString());
        // A float rating needs a tolerance; 0.01 accepts 4.0 give or take rounding.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.evaluate_score_ratingbar)).getRating(), 0.01f);
    }

    /** Requests answer on the main looper, so the looper is run until the value is there. */
    private static <T> T await(Supplier<T> found) {
        // The deadline is wall-clock time, 10 s from the first call.
        long end = System.currentTimeMillis() + 10_000;
        T value;
        // The supplier is checked before any idling, so a value already present returns at once.
        while ((value = found.get()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idle first, then sleep, so work finished on other threads has time to post its
            // result back to the main looper.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than a wait that ends
                // silently.
                throw new AssertionError(e);
            }
        }
        return value;
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }
}
