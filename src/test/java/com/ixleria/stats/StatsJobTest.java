package com.ixleria.stats;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dramevel.koo_main.report.ReportConfig;
import com.ixleria.stats.entity.Header;
import com.ixleria.stats.upload.ServerConfig;
import com.ixleria.stats.upload.UploadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import stubs.api.ApiServer;
import stubs.server.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatsJobTest {

    private static UploadServer server;

    /** The stats settings point at the upload stand-in before the app starts its stats. */
    @BeforeClass
    public static void startServers() throws Exception {
        ApiServer.shared();
        server = new UploadServer();
        String base = server.start();
        StatsConfig.logUrl = base + "dev/upload_log";
        ServerConfig.uploadUrl = base + "vmsupload2";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    /** Job 19: an event the app tracks is posted and written to the session file; earlier sessions are uploaded. */
    @Test
    public void trackedEventIsPostedRecordedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the stats service that the app's start asks for
        Intent started = shadowOf(app).getNextStartedService();
        while (!StatsService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<StatsService> stats = Robolectric.buildService(StatsService.class, started).create().startCommand(0, 1);
        // a room tells the app that its class has ended
        app.sendBroadcast(new Intent(ReportConfig.liveQuiteClassRoomReceiver).putExtra("token", app.getPackageName())
                .putExtra("proObj", (Serializable) null));
        File current = new File(StatsConfig.cacheDir, StatsConfig.channel);
        for (int i = 0; i < 100 && !(server.statsLines.toString().contains("live_end") && current.exists()
                && new String(Files.readAllBytes(current.toPath())).contains("live_end")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        stats.destroy();
        assertTrue(server.statsLines.toString(), server.statsLines.toString().contains("\"id\":\"live_end\""));
        String text = new String(Files.readAllBytes(current.toPath()));
        assertTrue(text, text.contains("\"id\":\"live_end\",\"type\":\"event\""));

        // the next start keeps this session's file under a dated name and uploads it
        StatsAgent.init(app, StatsConfig.channel);
        File[] kept = StatsConfig.cacheDir.listFiles((dir, name) -> name.startsWith(StatsConfig.channel + "_"));
        assertEquals(1, kept.length);
        Robolectric.buildService(UploadService.class).create();
        for (int i = 0; i < 100 && server.statsFiles.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.statsFiles.size());
        assertTrue(server.statsFiles.get(0).contains("live_end"));
        assertTrue(server.statsFiles.get(0).contains("app_end"));
        for (int i = 0; i < 100 && kept[0].exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(kept[0].exists());
    }

    /** Job 19: where the phone refuses its device id, the stats header takes ANDROID_ID, not a placeholder all such phones share. */
    @Test
    public void refusedDeviceIdFallsBackToAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        shadowOf(app).clearStartedServices();
        StatsAgent.init(app, StatsConfig.channel);
        assertEquals("a1", ((Header) shadowOf(app).getNextStartedService().getSerializableExtra("header")).getDev_id());
    }
}
