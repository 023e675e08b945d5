/*
 * Runs the class download manager against a local file server under Robolectric. managerFor points
 * the static AppConfig addresses at the server, reports external storage as mounted, and gives the
 * manager a user and a parameter provider that names the class to fetch. downloadUntilEnd then
 * starts the download and polls the stored entity until its status is 5 or 4. The tests check the
 * downloaded bytes on disk and the speed events, an error status when the server lacks a file, and
 * that the DAO stores a new entity saved with a caller-given id.
 */
package com.ixleria.klivedownloadlib;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dramevel.config.AppConfig;
import com.ixleria.klivedownloadlib.callback.DownloadEventListener;
import com.ixleria.klivedownloadlib.greendao.KLiveDownloadDaoMaster;
import com.ixleria.klivedownloadlib.greendao.KLiveDownloadEntityDao;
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
import java.util.ArrayList;
import java.util.List;

import stubs.server.FileServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLiveDownloadManagerTest {

    /**
     * Job 30: a class started for offline download lands on disk with the served bytes, and a
     * registered listener hears its speed every two seconds on the way.
     */
    @Test
    public void classDownloadLandsOnDisk() throws Exception {
        // The served files come from this directory, relative to the working directory; paths
        // under it are compared with what lands on disk.
        FileServer server = new FileServer(new File("stubs/java/stubs/server/files"));
        // managerFor appends paths directly to the returned base, so that base is expected to end
        // with a slash.
        KLiveDownloadManager manager = managerFor(server.start(), "1001");
        // The entity carries this path, and the assertions read the class's files from dir/1001.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LIVE");
        KLiveDownloadEntity entity = new KLiveDownloadEntity(17L, "u1", "u17", dir.getPath(), "Class 7", "7", "1", 3L, 1, null, 0);
        List<String> speeds = new ArrayList<>();
        // Only onSpeedChanged records anything; the other callbacks are ignored.
        DownloadEventListener listener = new DownloadEventListener() {
            public void onAdded(KLiveDownloadEntity e) { }
            public void onStarted(KLiveDownloadEntity e) { }
            public void onStopped(KLiveDownloadEntity e) { }
            public void onFinished(KLiveDownloadEntity e) { }
            public void onError(KLiveDownloadEntity e, int errorCode) { }
            public void onProgress(KLiveDownloadEntity e) { }
            public void onSpeedChanged(KLiveDownloadEntity e, String speed) { speeds.add(speed); }
        };
        // The listener registry is static, so the listener is registered before the start to hear
        // speeds and removed afterwards so later tests do not add to this list.
        DownloadListenerDispatcher.addListener(listener);

        // Each poll moves the main-looper clock on by two seconds, so a speed report on that
        // interval gets a chance to run every round.
        KLiveDownloadEntity stored = downloadUntilEnd(manager, entity, Duration.ofSeconds(2));
        DownloadListenerDispatcher.removeListener(listener);

        assertEquals(5, stored.getDownStatus());
        assertFalse(speeds.isEmpty());
        assertEquals(100, stored.getProgress());
        // The served doc/0001.png lands under d001/0001.png, so the local layout differs from the
        // server's.
        assertArrayEquals(server.bytes("class/1001/video.flv"), Files.readAllBytes(new File(dir, "1001/video.flv").toPath()));
        assertArrayEquals(server.bytes("class/1001/doc/0001.png"), Files.readAllBytes(new File(dir, "1001/d001/0001.png").toPath()));
        server.stop();
    }

    /** Job 30: a class whose recording the server lacks (404) ends with an error, not a wait without end. */
    @Test
    public void classWithMissingFileEndsInError() throws Exception {
        FileServer server = new FileServer(new File("stubs/java/stubs/server/files"));
        KLiveDownloadManager manager = managerFor(server.start(), "1002");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LIVE");
        KLiveDownloadEntity entity = new KLiveDownloadEntity(18L, "u1", "u18", dir.getPath(), "Class 8", "8", "1", 3L, 1, null, 0);

        // A one-second step is enough here, since only the end status is checked.
        KLiveDownloadEntity stored = downloadUntilEnd(manager, entity, Duration.ofSeconds(1));

        // 4 is the error end status that downloadUntilEnd stops on.
        assertEquals(4, stored.getDownStatus());
        server.stop();
    }

    /** Job 30: saving a class that was never stored, with the id its caller gave it, stores it. */
    @Test
    public void savingANewEntityStoresIt() {
        // Opens its own writable database and DAO, apart from the manager.
        KLiveDownloadEntityDao dao = new KLiveDownloadDaoMaster(new KLiveDownloadDaoMaster.UpgradeOpenHelper(
                RuntimeEnvironment.getApplication(), null, null).getWritableDatabase()).newSession().getEntityDao();
        dao.save(new KLiveDownloadEntity(19L, "u1", "u19", "dir", "Class 9", "9", "1", 3L, 1, null, 0));

        // A count of 1 shows the save inserted a row for an id that was never stored.
        assertEquals(1, dao.count());
    }

    /** The download manager pointed at the file server at base, for user u1 and the given class. */
    private static KLiveDownloadManager managerFor(String base, String classId) {
        // These fields are static, so they stay set for every later reader in the process; they
        // must be set before startDownload reads them.
        AppConfig.downloadUrl = base + "class/";
        AppConfig.dqsUrl = base + "dqs/";
        AppConfig.strategyUrl = base + "strategy/";
        AppConfig.logUrl = base + "log";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KLiveDownloadManager manager = KLiveDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setUserInfo("u1", "token");
        // The provider ignores its three arguments and always returns the given classId, with p
        // fixed to "p1".
        manager.setLiveParamProvider((downId, courseId, liveId) -> {
            LiveParamEntity param = new LiveParamEntity();
            param.classId = classId;
            param.p = "p1";
            return param;
        });
        return manager;
    }

    /** Starts the download and waits, moving the main looper on by step each time, until it ends in success (5) or error (4). */
    private static KLiveDownloadEntity downloadUntilEnd(KLiveDownloadManager manager, KLiveDownloadEntity entity, Duration step) throws InterruptedException {
        manager.startDownload(false, entity);
        // The stored copy is read right after the start, so startDownload is expected to have
        // stored the entity by the time it returns.
        KLiveDownloadEntity stored = manager.findEntity(entity.getDownId());
        // At most 300 rounds of one step plus 50 ms of real sleep, about 15 s of wall time. The
        // last entity is returned even if it has not ended, so the status assertion catches a
        // timeout.
        for (int i = 0; i < 300 && stored.getDownStatus() != 5 && stored.getDownStatus() != 4; i++) {
            // idleFor moves the paused main looper's clock on by step and runs what falls due; the
            // sleep gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
            stored = manager.findEntity(entity.getDownId());
        }
        return stored;
    }
}
