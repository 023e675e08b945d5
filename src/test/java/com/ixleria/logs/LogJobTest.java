/*
 * Starts the shared API stub and an upload server once for the class, and passes the upload
 * address to the app through a system property before the app reads it. The test writes a log
 * line, opens LogActivity and checks that its list shows one log file. It then sets a session id,
 * delivers a push message of type 1 straight to KMessageReceiver, and polls until the server has
 * received a file. The received bytes are checked for a zip signature and for the log file's name.
 */
package com.ixleria.logs;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.kpush.KMessageReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.mars.xlog.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;
import stubs.server.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogJobTest {

    /**
     * Shared by the class's tests: started once in startServers and stopped in stopServer.
     */
    private static UploadServer server;

    /** The app takes the log upload address when it starts its log, so the upload server starts first. */
    @BeforeClass
    public static void startServers() throws Exception {
        ApiServer.shared();
        server = new UploadServer();
        System.setProperty(ApiConfig.LOG_UPLOAD_URL_PROPERTY, server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetApplication() {
        start.AppUnderTest.forget();
    }

    /** Job 18: the app's log file is listed in the log viewer, and a pushed upload command sends it. */
    @Test
    public void appLogIsListedAndAPushedCommandUploadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a line so that a log file exists for the viewer to list.
        Logger.log("LogJobTest", "hello log");

        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listview);
        // Exactly one file is expected, named with the ielts2019_ prefix and the .xlog suffix.
        assertEquals(1, list.getAdapter().getCount());
        String name = ((FileEntry) list.getAdapter().getItem(0)).name;
        assertTrue(name, name.startsWith("ielts2019_") && name.endsWith(".xlog"));

        // the push service hands the app a log command
        SessionUtils.setSid("log-session");
        // The same type 1 content as in the push tests, here acting as the log command.
        new KMessageReceiver().onReceive(app, new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", "{\"type\":1}"));
        // Up to 200 rounds of idling plus a 20 ms sleep, about 4 s of wall time, for the upload
        // thread to deliver.
        for (int i = 0; i < 200 && server.logFiles.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.logFiles.size());
        // ISO-8859-1 maps each byte to one char, so the binary body survives the conversion. "PK"
        // opens a zip entry header, and the file name stored in that header can be found as plain
        // text.
        String zipped = new String(server.logFiles.values().iterator().next(), "ISO-8859-1");
        assertTrue(zipped.startsWith("PK") && zipped.contains(name));
    }
}
