package com.ixleria.klivedownloadlib;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dramevel.config.AppConfig;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.LiveParamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

import stubs.server.FileServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLiveDownloadManagerTest {

    /** Job 30: a class started for offline download lands on disk with the served bytes. */
    @Test
    public void classDownloadLandsOnDisk() throws Exception {
        FileServer server = new FileServer(new File("stubs/java/stubs/server/files"));
        String base = server.start();
        AppConfig.downloadUrl = base + "class/";
        AppConfig.dqsUrl = base + "dqs/";
        AppConfig.strategyUrl = base + "strategy/";
        AppConfig.logUrl = base + "log";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        KLiveDownloadManager manager = KLiveDownloadManager.getInstance(app);
        manager.setUserInfo("u1", "token");
        manager.setLiveParamProvider((downId, courseId, liveId) -> {
            LiveParamEntity param = new LiveParamEntity();
            param.classId = "1001";
            param.p = "p1";
            return param;
        });
        File dir = new File(app.getFilesDir(), "LIVE");
        KLiveDownloadEntity entity = new KLiveDownloadEntity(17L, "u1", "u17", dir.getPath(), "Class 7", "7", "1", 3L, 1, null, 0);

        manager.startDownload(false, entity);

        KLiveDownloadEntity stored = manager.findEntity("u17");
        for (int i = 0; i < 300 && stored.getDownStatus() != 5 && stored.getDownStatus() != 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stored = manager.findEntity("u17");
        }
        assertEquals(5, stored.getDownStatus());
        assertEquals(100, stored.getProgress());
        assertArrayEquals(server.bytes("class/1001/video.flv"), Files.readAllBytes(new File(dir, "1001/video.flv").toPath()));
        assertArrayEquals(server.bytes("class/1001/doc/0001.png"), Files.readAllBytes(new File(dir, "1001/d001/0001.png").toPath()));
        server.stop();
    }

    /** Job 30: a class whose recording the server lacks (404) ends with an error, not a wait without end. */
    @Test
    public void classWithMissingFileEndsInError() throws Exception {
        FileServer server = new FileServer(new File("stubs/java/stubs/server/files"));
        String base = server.start();
        AppConfig.downloadUrl = base + "class/";
        AppConfig.dqsUrl = base + "dqs/";
        AppConfig.strategyUrl = base + "strategy/";
        AppConfig.logUrl = base + "log";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        KLiveDownloadManager manager = KLiveDownloadManager.getInstance(app);
        manager.setUserInfo("u1", "token");
        manager.setLiveParamProvider((downId, courseId, liveId) -> {
            LiveParamEntity param = new LiveParamEntity();
            param.classId = "1002";
            param.p = "p1";
            return param;
        });
        File dir = new File(app.getFilesDir(), "LIVE");
        KLiveDownloadEntity entity = new KLiveDownloadEntity(18L, "u1", "u18", dir.getPath(), "Class 8", "8", "1", 3L, 1, null, 0);

        manager.startDownload(false, entity);

        KLiveDownloadEntity stored = manager.findEntity("u18");
        for (int i = 0; i < 300 && stored.getDownStatus() != 5 && stored.getDownStatus() != 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            stored = manager.findEntity("u18");
        }
        assertEquals(4, stored.getDownStatus());
        server.stop();
    }
}
