package com.ixleria.stats;

import android.app.Application;
import android.content.Intent;

import com.ixleria.stats.upload.ServerConfig;
import com.ixleria.stats.upload.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stubs.server.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsJobTest {

    /** Job 19: tracked events are written to the session file, and earlier sessions are uploaded. */
    @Test
    public void eventsAreRecordedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadServer server = new UploadServer();
        String base = server.start();
        try {
            StatsConfig.logLevel = 1;
            StatsConfig.logUrl = base + "dev/upload_log";
            ServerConfig.uploadUrl = base + "vmsupload2";

            StatsAgent.init(app, "test");
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(StatsService.class.getName(), started.getComponent().getClassName());
            ServiceController<StatsService> stats = Robolectric.buildService(StatsService.class, started).create().startCommand(0, 1);
            EventTracker.trackEvent("live_open");
            EventTracker.trackProperty("live_id", 7);
            File current = new File(StatsConfig.cacheDir, "test");
            for (int i = 0; i < 100 && !(current.exists() && new String(Files.readAllBytes(current.toPath())).contains("live_id")); i++) {
                Thread.sleep(20);
            }
            for (int i = 0; i < 100 && server.statsLines.size() < 2; i++) {
                Thread.sleep(20);
            }
            stats.destroy();
            String text = new String(Files.readAllBytes(current.toPath()));
            assertTrue(text, text.contains("\"id\":\"live_open\",\"type\":\"event\""));
            assertTrue(text, text.contains("\"id\":\"live_id\",\"type\":\"property\",\"value\":\"7\""));
            assertEquals(2, server.statsLines.size());

            // the next start keeps this session's file under a dated name and uploads it
            StatsAgent.init(app, "test");
            File[] kept = StatsConfig.cacheDir.listFiles((dir, name) -> name.startsWith("test_"));
            assertEquals(1, kept.length);
            Robolectric.buildService(UploadService.class).create();
            for (int i = 0; i < 100 && server.statsFiles.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(1, server.statsFiles.size());
            assertTrue(server.statsFiles.get(0).contains("live_open"));
            assertTrue(server.statsFiles.get(0).contains("app_end"));
            for (int i = 0; i < 100 && kept[0].exists(); i++) {
                Thread.sleep(20);
            }
            assertFalse(kept[0].exists());
        } finally {
            server.stop();
        }
    }
}
