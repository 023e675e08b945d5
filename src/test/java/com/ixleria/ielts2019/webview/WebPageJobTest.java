package com.ixleria.ielts2019.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.ui.dialog.ShareDialog;
import com.tencent.smtt.sdk.CookieManager;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.AppUnderTest;
import stubs.api.ApiServer;

/**
 * Job 13: the web screen loads the stand-in's course page, and the page's bridge call sets the
 * title; the share it announces shows the share button, which opens the share sheet (job 14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WebPageJobTest {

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
    public void loadsThePageAndItsBridgeCallSetsTheTitle() {
        String url = api.baseUrl() + "/h5/courses/1001";
        Intent intent = new Intent().putExtra("intent_key_url", url).putExtra("intent_key_is_show_toolbar", true)
                .putExtra("intent_key_is_show_h5_title", true);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
        android.webkit.WebView page = systemWebView(screen.getWindow().getDecorView());
        assertNotNull(page);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Robolectric runs no script: the call the page's button makes is handed to the bridge the page sees.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("AndroidInterface");
        bridge.webNavEvent("{\"title\":\"课程 1001\",\"showBack\":true}");
        TextView title = screen.findViewById(R.id.tv_title);
        await(() -> "课程 1001".contentEquals(title.getText()));

        bridge.getShareInfo("{\"url\":\"" + url + "\",\"title\":\"课程 1001\",\"showShareIcon\":0}");
        View share = screen.findViewById(R.id.fl_share);
        await(() -> AppUnderTest.onScreen(share));
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** Job 13: a page's image share without a type is dropped, not a crash of the bridge call. */
    @Test
    public void imageShareWithoutTypeIsDropped() {
        Intent intent = new Intent().putExtra("intent_key_url", api.baseUrl() + "/h5/courses/1001");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView page = systemWebView(screen.getWindow().getDecorView());
        ((WebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("AndroidInterface")).shareImage("{\"image\":\"\"}");
    }

    /** Job 13: the session goes as a cookie to the app's own pages, not to another site a page loads from. */
    @Test
    public void sessionCookieStaysOnTheAppsOwnHost() throws Exception {
        AppUnderTest.logIn(api.users().byName("demo"));
        String own = api.baseUrl() + "/h5/courses/1001";
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("intent_key_url", own)).setup().get();
        screen.new CustomWebViewClient().shouldInterceptRequest(null, "https://images.other-site.test/banner.png");
        CookieManager cookies = CookieManager.getInstance();
        assertTrue(cookies.getCookie(own).contains("sid="));
        assertNull(cookies.getCookie("https://images.other-site.test/banner.png"));
    }

    /** Job 13: the login bridge hands the user's profile to the app's own pages only. */
    @Test
    public void loginBridgeAnswersOnlyTheAppsOwnPages() throws Exception {
        AppUnderTest.logIn(api.users().byName("demo"));
        assertTrue(loginBridgeAnswer(api.baseUrl() + "/h5/courses/1001").contains("demo"));
        String other = "https://other-site.test/page";
        assertEquals(other, loginBridgeAnswer(other));
    }

    /** What the web view last loaded after the page at the url asked the login bridge. */
    private static String loginBridgeAnswer(String url) {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("intent_key_url", url)).setup().get();
        android.webkit.WebView page = systemWebView(screen.getWindow().getDecorView());
        ((WebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("AndroidInterface")).KooLogin("{\"__token\":\"1\"}");
        ShadowLooper.idleMainLooper();
        return shadowOf(page).getLastLoadedUrl();
    }

    private static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The bridge answers on the main looper, so the looper is run until the condition holds. */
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
