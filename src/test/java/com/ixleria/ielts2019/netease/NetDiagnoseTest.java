/*
 * Runs the network diagnosis over two domains, the loopback address and a name under .invalid, and
 * checks what it reports. Each partial log from OnNetDiagnoUpdated is appended to a StringBuilder,
 * and the final log from OnNetDiagnoFinished goes into a one-slot array. The test idles the main
 * looper until the finished callback fires or 30 seconds pass. It then requires the joined updates
 * to equal the final log exactly, and checks that log for the user, the network type, each
 * domain's DNS result and the closing line.
 */
package com.ixleria.ielts2019.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixleria.ielts2019.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.ixleria.ielts2019.netease.LDNetDiagnoService.LDNetDiagnoService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 17: the network diagnosis checks each domain and reports its log as it goes, then whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDiagnoseTest {

    @Test
    public void diagnosisLogsEachDomainAndFinishesWithTheWholeLog() throws Exception {
        // Updates are appended in call order. The equality check below holds only if every piece
        // of the final log was also reported once as an update.
        final StringBuilder updates = new StringBuilder();
        // A one-element array lets the anonymous listener store the log while the variable stays
        // effectively final. Null means the diagnosis has not finished.
        final String[] finished = new String[1];
        LDNetDiagnoService service = new LDNetDiagnoService(RuntimeEnvironment.getApplication(), "1", "ielts", "9.0.0",
                "12 amy", "", "diagnose.example", "", "", "", "",
                new LDNetDiagnoListener() {
                    @Override
                    public void OnNetDiagnoFinished(String log) {
                        finished[0] = log;
                    }

                    @Override
                    public void OnNetDiagnoUpdated(String log) {
                        updates.append(log);
                    }
                }, Arrays.asList("127.0.0.1", "no-such-host.invalid"));
        // The loop below idles the main looper between checks, so any work posted to it can run
        // and the callbacks can fire.
        service.execute();
        long deadline = System.currentTimeMillis() + 30_000;
        // Polls every 20 ms. If the deadline passes first, finished[0] stays null and the
        // assertEquals fails.
        while (finished[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(updates.toString(), finished[0]);
        // Passing the log as the message prints the whole log when a check fails.
        assertTrue(finished[0], finished[0].contains("用户: 12 amy"));
        assertTrue(finished[0], finished[0].contains("当前网络: MOBILE\n"));
        assertTrue(finished[0], finished[0].contains("开始检测: 127.0.0.1\nDNS解析结果: 127.0.0.1"));
        assertTrue(finished[0], finished[0].contains("3's "));
        // The .invalid top-level domain is reserved and never resolves, so this domain must log a
        // DNS failure.
        assertTrue(finished[0], finished[0].contains("开始检测: no-such-host.invalid\nDNS解析失败"));
        assertTrue(finished[0], finished[0].endsWith("诊断结束\n"));
    }
}
