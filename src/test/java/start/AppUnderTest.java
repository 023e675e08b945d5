package start;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.webview.WebViewActivity;
import com.ixleria.logs.LogManager;
import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.subjects.PublishSubject;
import stubs.api.ApiServer;
import stubs.api.Users;

/** What outlives a test's application under Robolectric, given back after each test. */
public final class AppUnderTest {

    private AppUnderTest() {
    }

    /** Android creates the application once a process, Robolectric once a test. */
    public static void forget() {
        // the answers to requests still in flight reach this test's screens, whose windows the
        // next test no longer has
        int[] quiet = {0};
        await(() -> (quiet[0] = requestInFlight() ? 0 : quiet[0] + 1) >= 3 ? true : null);
        // Tinker allows one application
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        // a click re-enables ButterKnife's clicks on a looper that the next test no longer runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the bus outlives the test's application: the subscribers of its screens go with it
        ReflectionHelpers.setField(MessageBus.RxBus.getInstance(), "bus", PublishSubject.create().toSerialized());
        // the log viewer's tabs are handed on by each application's start
        LogManager.getInstance().getNavs().clear();
        // the file provider keeps the folders of the first application it served
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    /** The app's requests run on Rx's io threads, which wait between them. */
    private static boolean requestInFlight() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread ->
                thread.getName().startsWith("RxCachedThreadScheduler") && thread.getState() == Thread.State.RUNNABLE);
    }

    /** Whether a user sees the view: shown, with a size, inside its window. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }

    /** The screens put their own toolbar in place of the theme's action bar. */
    public static <A extends FragmentActivity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /** Runs the main looper until the answer is found, for 10 s at most. */
    public static <T> T await(Supplier<T> found) {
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
     * A lesson's start and end as the calendar of the API stand-in that the app talks to holds
     * them, as hours:minutes in the app's zone (GMT+8).
     */
    public static String lessonTimes(String name) throws IOException {
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        clock.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        URL calendar = new URL(System.getProperty(ApiServer.BASE_URL_PROPERTY) + "/api/ielts/app/userCenter/userLive/calendar");
        try (Reader in = new InputStreamReader(calendar.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("obj")) {
                JsonObject lesson = e.getAsJsonObject();
                if (name.equals(lesson.get("name").getAsString())) {
                    return clock.format(lesson.get("startTime").getAsLong()) + "/" + clock.format(lesson.get("endTime").getAsLong());
                }
            }
        }
        throw new AssertionError("no lesson " + name);
    }

    /**
     * The title of the page that the web screen started by this intent shows: the screen opens,
     * its web view loads the address, and the page there is read as the web view gets it.
     */
    public static String shownPageTitle(Intent web) throws IOException {
        if (!WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
            throw new AssertionError("not a web screen: " + web);
        }
        View screen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().getWindow().getDecorView();
        String url = org.robolectric.Shadows.shadowOf(webView(screen)).getLastLoadedUrl();
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(
                new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        return title.find() ? title.group(1) : null;
    }

    /** The system web view that the X5 view draws with. */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user logged in as after a login: a session of the API stand-in, kept as the app's user. */
    public static String logIn(Users.User user) throws IOException {
        String sid = ApiServer.shared().users().logIn(user);
        User saved = new User();
        saved.setUser_id(user.id);
        saved.setUser_name(user.userName);
        saved.setBinding_mobile(user.mobile);
        saved.setSid(sid);
        UserSession.saveUser(saved);
        return sid;
    }
}
