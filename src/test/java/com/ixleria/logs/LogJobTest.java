package com.ixleria.logs;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mars.xlog.Klog;
import com.tencent.mars.xlog.KlogUploadListener;
import com.tencent.mars.xlog.KlogUploadSpec;
import com.tencent.mars.xlog.R;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogJobTest {

    /** Job 18: lines logged through Klog land in a file that the log viewer lists and that uploads. */
    @Test
    public void loggedFileIsListedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(app.getFilesDir(), "xlog");
        Klog.getInstance().level(Klog.LEVEL_DEBUG).logDir(logDir.getPath()).setContext(app).namePrefix("ielts2019").init();
        Klog.i("LogJobTest", "hello log");

        LogManager.getInstance().addNav("xlog", logDir.getPath());
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        String name = ((FileEntry) list.getAdapter().getItem(0)).name;
        assertTrue(name.startsWith("ielts2019_") && name.endsWith(".xlog"));

        UploadServer server = new UploadServer();
        String base = server.start();
        try {
            NetworkManager.getInstance(app).context(app).appId("app").securityKey("key").baseUrl(base)
                    .headerMaps(new HashMap<String, String>()).init();
            final List<String> urls = new ArrayList<>();
            KlogUploadSpec.getInstance().setSid("s1").setUploadDomainUrl(base).setUploadListener(new KlogUploadListener() {
                @Override
                public void uploadFail(String msg) {
                    urls.add("fail " + msg);
                }

                @Override
                public void uploadSuccess(String url) {
                    urls.add(url);
                }
            });

            Klog.getInstance().upLoadLog();
            for (int i = 0; i < 200 && urls.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(1, urls.size());
            assertTrue(urls.get(0), urls.get(0).startsWith(base + "files/ielts2019_"));
            assertEquals(1, server.logFiles.size());
            String zipped = new String(server.logFiles.values().iterator().next(), "ISO-8859-1");
            assertTrue(zipped.startsWith("PK") && zipped.contains(name));
        } finally {
            server.stop();
        }
    }
}
