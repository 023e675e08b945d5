/*
 * Drives a LiveServerHandler against a LiveApiServer, or against a hand-made HttpServer on the
 * same fixed port, and checks what reaches its listener. Before each test, setUp starts the
 * server, initialises AppManager with a ParamModule and loads the raw config. The start helper
 * records onHandlerOver in over and the error code in errorCode, calls initServer, then runs the
 * main looper until either one is set or 10 s pass. The tests then read the handler's proxy and
 * media address managers.
 */
package com.dramevel.koo_main.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ParamModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.liveapi.LiveApiServer;

/** Jobs 22-26: a live room's lines, fetched from the stand-in live API through the raw config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveServerHandlerTest {

    /**
     * One server per test instance; tearDown stops it so the next test can bind the same fixed
     * port.
     */
    private final LiveApiServer server = new LiveApiServer();
    private boolean over;
    /**
     * Zero means no error has been reported, so an error reported with code 0 would not end the
     * wait in start.
     */
    private int errorCode;

    @Before
    public void setUp() throws Exception {
        com.dramevel.koo_main.widget.PlayBackRoomsTest.startOnItsFixedPort(server);
        AppManager.init(RuntimeEnvironment.getApplication());
        AppManager.setParamModule(new ParamModule(false, "", false, "", false, "", "", "1001", "", 0,
                "", null, 0, 0, false, false, "", null, ""));
        LoadConfig.loadRawConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void roomLinesReachTheCallback() throws Exception {
        LiveApiServer.Room room = new LiveApiServer.Room("1001");
        // Port 1 refuses connections, so the speed test must pick the reachable proxy.
        room.proxyLines.add("127.0.0.1:1:1");
        // The middle entry points at the API server's own port. It is the one proxy address here
        // that accepts a connection, so the speed test must choose it.
        room.proxyLines.add("127.0.0.1:" + LiveApiServer.PORT + ":1");
        room.proxyLines.add("127.0.0.1:2:3");
        // Media lines of isp 3 or outside 3..100 are dropped.
        room.mediaLines.add("127.0.0.1:1935:5");
        room.mediaLines.add("127.0.0.1:1936:3");
        // An isp of 200 lies outside 3..100.
        room.mediaLines.add("127.0.0.1:1937:200");
        server.addRoom(room);

        LiveServerHandler handler = start("1001");

        assertTrue(over);
        // Three proxy lines were added and two are expected to remain.
        assertEquals(2, handler.getProxyAddrListManager().getServerlist().size());
        AddrModule proxy = handler.getProxyAddrListManager().getCurAddr();
        assertEquals("127.0.0.1:" + LiveApiServer.PORT, proxy.getAddress());
        // Of three media lines only 1935 with isp 5 is expected to remain: 1936 has isp 3 and 1937
        // lies out of range.
        assertEquals(1, handler.getMediaListManager().getServerlist().size());
        assertEquals(1935, handler.getMediaListManager().getCurAddr().getPort());
    }

    @Test
    public void unknownRoomReportsTheError() throws Exception {
        LiveServerHandler handler = start("2002");

        assertEquals(404, errorCode);
        // No lines arrive for an unknown room, so the proxy manager is never set.
        assertNull(handler.getProxyAddrListManager());
    }

    @Test
    public void emptyMediaListReportsTheError() throws Exception {
        // A live API that gives the room one proxy line but answers its media list with nothing.
        server.stop();
        // Binds the port the raw config's API address uses, which the stopped LiveApiServer has
        // just freed.
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), LiveApiServer.PORT), 0);
        api.createContext("/", ex -> {
            byte[] body = new byte[0];
            if ("/roomproxy".equals(ex.getRequestURI().getPath())) {
                body = "{\"serverlist\":[{\"ip\":\"127.0.0.1\",\"port\":1,\"isp\":1}]}".getBytes(StandardCharsets.UTF_8);
                // Each byte is raised by 81, wrapping within a byte, before the Base64 step.
                for (int i = 0; i < body.length; i++) {
                    body[i] += 81;
                }
                body = Base64.getEncoder().encode(body);
            }
            // In this HTTP server a length of -1 sends no body, so every other path, the media
            // list included, gets an empty 200 answer.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        api.start();
        try {
            start("1001");
        } finally {
            api.stop(0);
        }

        // The empty media answer has to surface as error -1 and not as a finished handler.
        assertEquals(-1, errorCode);
        assertFalse(over);
    }

    private LiveServerHandler start(String roomId) throws InterruptedException {
        LiveServerHandler handler = new LiveServerHandler();
        handler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                over = true;
            }

            @Override
            public void onHandlerError(int code, String message) {
                errorCode = code;
            }
        });
        handler.initServer(roomId);
        long end = System.currentTimeMillis() + 10000;
        // A timeout ends the loop without failing, so the test's own asserts decide the outcome.
        while (!over && errorCode == 0 && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the paused main looper, so callbacks delivered through it
            // can fire; the sleep leaves time for network threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return handler;
    }
}
