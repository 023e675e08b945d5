/*
 * Checks the app's update path against the stub API server. The first test asks the server's
 * latest-version endpoint for an offer and passes its version and download URL to the update
 * manager. It then waits on a latch that the download listener releases, compares the saved apk
 * byte for byte with the file the server holds, and checks the installer intent that follows.
 * setUp configures the downloader and binds the app's DownloadService inside Robolectric so that
 * startUpdate can reach it. The second test asks for a version whose download it expects to end in
 * onError.
 */
package com.ixleria.ielts2019.download.apkdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateEntity;
import com.ixleria.ielts2019.download.apkdownloader.http.OKHttpUpdateHttpService;
import com.ixleria.ielts2019.download.apkdownloader.service.DownloadListener;
import com.ixleria.ielts2019.download.apkdownloader.service.DownloadService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.api.ApiServer;
import stubs.api.app.AppHandler;

/** Job 16: the newer version that the API offers is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkUpdateTest {

    /**
     * Stub API that serves both the version offer and the apk bytes the tests compare against.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
        // The app's update service, bound as the app binds it.
        Application app = RuntimeEnvironment.getApplication();
        // The downloader gets its OkHttp-backed HTTP service and the application here, before
        // either test calls UpdateManager.
        ApkDownloader.get().setIUpdateHttpService(new OKHttpUpdateHttpService()).init(app);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric does not start a service on bindService by itself; registering this binder
        // makes the app's bind to DownloadService connect to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
    }

    @After
    public void forgetApplication() {
        // Runs after each test so that state kept by AppUnderTest does not carry into the next
        // test.
        start.AppUnderTest.forget();
    }

    @Test
    public void offeredVersionIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        JsonObject offer;
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/ci/app/latest-ver")
                .post(new FormBody.Builder().add("app_id", "1").build()).build()).execute()) {
            // The offer sits under the "obj" key of the response body.
            offer = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("obj");
        }
        String version = offer.get("versionName").getAsString();
        // The offered version must differ from the built one, or the download would not be a newer
        // release.
        assertNotEquals(com.ixleria.ielts2019.BuildConfig.VERSION_NAME, version);

        // Both onCompleted and onError release this latch, so a failed download ends the wait at
        // once. The null file then fails the checks below instead of timing out.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> downloaded = new AtomicReference<>();
        UpdateEntity entity = new UpdateEntity().setVersionName(version).setDownloadUrl(offer.get("downloadUrl").getAsString());
        UpdateManager.getProxy().startUpdate(entity, new DownloadListener() {
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public boolean onCompleted(File apk) {
                downloaded.set(apk);
                done.countDown();
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                done.countDown();
            }
        });
        // Runs the work that startUpdate posted to the main looper, such as the service
        // connection, before the test blocks on the latch.
        shadowOf(Looper.getMainLooper()).idle();
        // False here means neither callback fired within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        File apk = downloaded.get();
        // The expected bytes come from the stub handler at the same path the offer's URL points
        // to.
        byte[] served = server.<AppHandler>handler("stubs.api.app.AppHandler").file(AppHandler.apkPath(version));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertTrue(apk.getName().endsWith(".apk"));
        assertTrue(apk.getAbsolutePath().startsWith(UpdateManager.getSavePath()));

        // The installer is opened right after the listener has taken the file.
        long deadline = System.currentTimeMillis() + 5000;
        // peek leaves the intent queued for getNextStartedActivity below. After 5 seconds the loop
        // gives up, and a missing intent then fails at getAction.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // From Android 7 a file:// Uri given to another app throws, so the installer reads the apk through the app's FileProvider.
        assertEquals("content", install.getData().getScheme());
        // Reading through the content resolver shows that the Uri resolves to the same bytes the
        // server served.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A release whose file the server no longer has (404) ends in the listener's onError. */
    @Test
    public void missingApkIsReportedAsAnError() throws Exception {
        // Only onError counts this latch down. If the download succeeds instead, onCompleted
        // returns without releasing it, and the await below times out and fails.
        CountDownLatch failed = new CountDownLatch(1);
        UpdateEntity entity = new UpdateEntity().setVersionName("0.0.1")
                .setDownloadUrl(server.baseUrl() + AppHandler.apkPath("0.0.1"));
        UpdateManager.getProxy().startUpdate(entity, new DownloadListener() {
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public boolean onCompleted(File apk) {
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                failed.countDown();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.await(20, TimeUnit.SECONDS));
    }
}
