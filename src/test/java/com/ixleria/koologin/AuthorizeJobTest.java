/*
 * Checks two login paths with a Recorder listener that appends every delivered token or code to
 * the static TOKENS list. The first starts AuthorizeActivity with an app id, an env and the
 * listener in its extras, taps its button, reads the outgoing intent's URI, and answers with a
 * broadcast carrying a token. The second sets WebViewLoginActivity's static listener field and
 * feeds a callback URL to its web client. Each test clears TOKENS first, because the list outlives
 * a test.
 */
package com.ixleria.koologin;

import android.app.Application;
import android.content.Intent;

import com.ixleria.koologin.activity.AuthorizeActivity;
import com.ixleria.koologin.activity.WebViewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeJobTest {
    /**
     * Static, so any Recorder instance, including the one passed through the intent extras,
     * records into the same list.
     */
    static final List<String> TOKENS = new ArrayList<>();

    static class Recorder implements AuthListener {
        @Override
        public void onAuthorized(String token) {
            TOKENS.add(token);
        }
    }

    /** Job 21: authorize asks the app by its scheme and hands the token it sends back to the listener. */
    @Test
    public void authorizeReturnsToken() {
        TOKENS.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, AuthorizeActivity.class)
                .putExtra("appId", "a1").putExtra("env", 2).putExtra("authListener", new Recorder());
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class, start).setup().get();

        // The tap builds the request URI from the extras: appId a1 and env 2 show up in its query.
        activity.findViewById(R.id.bt).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals("kooscheme://com.ixleria.android/authorize?appId=a1&env=2", asked.getDataString());

        // The activity should pick up this action and its token extra; idling the main looper
        // delivers the broadcast before the checks.
        app.sendBroadcast(new Intent("com.ixleria.android.authorize").putExtra("token", "t-99").putExtra("app_pkg", "x.y"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, TOKENS.size());
        assertEquals("t-99", TOKENS.get(0));
    }

    /** Job 21: the web login page hands the code of its redirect to the listener and closes. */
    @Test
    public void webLoginHandsOnCode() {
        TOKENS.clear();
        WebViewLoginActivity.authListener = new Recorder();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewLoginActivity.class).putExtra("app_id", "a1");
        WebViewLoginActivity activity = Robolectric.buildActivity(WebViewLoginActivity.class, start).setup().get();

        // From the callback URL, only the code parameter c-7 is expected to reach the listener.
        activity.new AuthWebViewClient().shouldOverrideUrlLoading(null, "open://ixleria/callback?code=c-7&state=1");

        assertEquals(1, TOKENS.size());
        assertEquals("c-7", TOKENS.get(0));
        assertTrue(activity.isFinishing());
    }
}
