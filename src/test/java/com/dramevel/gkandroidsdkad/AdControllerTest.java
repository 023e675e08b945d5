/*
 * Drives one AdController end to end against a local AdServer. The test connects, then pushes raw
 * JSON packets through the server and checks that each one reaches the room callback or the ad
 * view. Each waitFor polls a condition while idling the main looper, so callbacks posted there can
 * run. The order matters: the controller must be connected before any push, and the PNG must be
 * served before the packet that names it. The server is started before each test and stopped after
 * it. The controller is disconnected at the end if one was built.
 */
package com.dramevel.gkandroidsdkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dramevel.gkandroidsdkad.bean.model.CouponBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeDataBean;
import com.dramevel.gkandroidsdkad.callback.AdEventCallback;
import com.dramevel.gkandroidsdkad.core.AdBuilder;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkad.view.AdVariableView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ad.AdServer;

/** Job 29: the room's ad connection, fed by the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControllerTest {

    /**
     * A new server per test instance; setUp starts it and tearDown stops it, so no test sees
     * another's packets.
     */
    private final AdServer server = new AdServer();
    private AdController controller;
    /**
     * The callback fields below are written by AdEventCallback and polled by waitFor; each starts
     * empty so a wait ends only once its callback has fired.
     */
    private boolean connected;
    private CouponBean coupon;
    /**
     * Starts at -1 so the wait for the coupon answer can tell "no answer yet" from a real code
     * such as 0.
     */
    private int couponCode = -1;
    private NoticeDataBean notice;

    @Before
    public void setUp() throws Exception {
        // The server must be running before its base URL is handed to ApiConfig, so the controller
        // built later talks to it.
        server.start();
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Null when the test failed before build(), in which case there is nothing to disconnect.
        if (controller != null) {
            controller.disconnect();
        }
        server.stop();
    }

    @Test
    public void serverMessagesReachRoomAndAdView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdVariableView adView = new AdVariableView(activity);
        container.addView(adView);
        controller = new AdBuilder().setContext(activity).setPlatform("app").setRoomId(1001)
                .setSource("salt").setWebId(7).setAdView(adView)
                .setCallback(new AdEventCallback() {
                    @Override
                    public void onConnectSuccess() {
                        connected = true;
                    }

                    @Override
                    public void onCouponReceive(CouponBean bean) {
                        coupon = bean;
                    }

                    @Override
                    public void onGetCouponResponse(int code, String msg) {
                        couponCode = code;
                    }

                    @Override
                    public void onReceiveNoticeData(NoticeDataBean bean) {
                        notice = bean;
                    }
                }).build();
        controller.connect();
        // Connecting is asynchronous; no packet is pushed until onConnectSuccess has set the flag.
        waitFor(() -> connected);

        server.push("{\"pack_type\":6002,\"data\":[{\"couponID\":\"c1\",\"content\":\"20 off\",\"roundID\":2}]}");
        waitFor(() -> coupon != null);
        // The JSON keys couponID and roundID must land in getCouponId and getRoundId: "c1" and 2
        // here.
        assertEquals("c1", coupon.getCoupons().get(0).getCouponId());
        assertEquals(2, coupon.getCoupons().get(0).getRoundId());

        controller.requestCoupon("c1", 2);
        // The server's answer to the request arrives through onGetCouponResponse; 0 is the code
        // this test expects for "c1" in round 2.
        waitFor(() -> couponCode != -1);
        assertEquals(0, couponCode);

        server.push("{\"pack_type\":6013,\"data\":{\"content\":\"class at 8\",\"isShow\":1,\"timestamp\":5}}");
        waitFor(() -> notice != null);
        assertEquals("class at 8", notice.getContent());
        // The pushed "isShow":1 is read back through getShowFlag.
        assertEquals(1, notice.getShowFlag());

        // A small real PNG, so the ad view has an image it can decode when it fetches the URL from
        // the packet.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("/ad.png", png.toByteArray());
        // The ad view must start hidden; the next packet is what makes it visible.
        assertEquals(View.GONE, adView.getVisibility());
        server.push("{\"pack_type\":2002,\"data\":{\"ad_id\":5,\"image\":\"" + server.baseUrl()
                + "/ad.png\",\"link\":\"" + server.baseUrl() + "/page\",\"thumbnail\":\"" + server.baseUrl() + "/ad.png\"}}");
        // Both image and thumbnail point at the served PNG, so the view turns visible only after
        // its fetch from the server succeeds.
        waitFor(() -> adView.getVisibility() == View.VISIBLE);

        server.push("{\"pack_type\":2005,\"data\":{}}");
        // A packet with an empty data object is enough to hide the ad view again.
        waitFor(() -> adView.getVisibility() == View.GONE);
    }

    /**
     * Polls the condition every 10 ms for up to 15 seconds. Each round idles the main looper, so
     * callbacks and view changes posted there take effect. The assert fails with "timed out" on
     * the first check after the deadline.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
