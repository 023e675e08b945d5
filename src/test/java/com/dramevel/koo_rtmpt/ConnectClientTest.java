/*
 * Tests the client side of the room protocol against the LiveRoomServer stub, plus the merging of
 * cached playback data. connect builds a client whose callback interface is a proxy that records
 * every call as text in a list, and registers it for release in stop. Each protocol test then
 * waits with await for a recorded call starting with the expected text, or checks at once when the
 * handler is called directly. The last test uses LocalCacheUtils alone, with no server.
 */
package com.dramevel.koo_rtmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.cache.LocalCacheUtils;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.live.LiveRoomServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class ConnectClientTest {

    private LiveRoomServer server;
    /**
     * Copy-on-write lists let client threads add while stop or await iterate them without
     * ConcurrentModificationException.
     */
    private final List<BaseConnectClient> clients = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = LiveRoomServer.start(0);
    }

    @After
    public void stop() {
        for (BaseConnectClient client : clients) {
            client.release();
        }
        server.stop();
    }

    @Test
    public void liveRoomReportsAnotherUserAndRelaysItsChat() throws Exception {
        List<String> amy = new CopyOnWriteArrayList<>();
        List<String> bob = new CopyOnWriteArrayList<>();
        LiveConnectClient amyClient = (LiveConnectClient) connect("amy", IConnectLiveMsg.class, amy);
        // amy must see her own entry and a count of 1 before bob connects, so the later count of 2
        // can only come from bob.
        await(amy, "classEnter [0, 0]");
        await(amy, "userNum [1]");
        LiveConnectClient bobClient = (LiveConnectClient) connect("bob", IConnectLiveMsg.class, bob);
        await(bob, "classEnter [0, 0]");
        await(amy, "userNum [2]");
        // The userIn call caused by bob carries his name among its arguments.
        assertTrue(amy.toString(), contains(amy, "userIn [0, ") && contains(amy, ", bob, "));

        bobClient.ClientInvokeSend("hello room", 0);
        await(amy, "chatMsg [bob, ");
        assertTrue(amy.toString(), contains(amy, ", hello room, 0, "));
        // the room sends the line back to its sender too, whose room shows it as its own
        await(bob, "chatMsg [bob, ");
    }

    @Test
    public void chatServerLogsInAndRelaysToTheOtherClient() throws Exception {
        List<String> amy = new CopyOnWriteArrayList<>();
        List<String> bob = new CopyOnWriteArrayList<>();
        ChatConnectClient amyClient = (ChatConnectClient) connect("amy", IConnectChatMsg.class, amy);
        connect("bob", IConnectChatMsg.class, bob);
        await(amy, "chatLoginSuccess");
        await(bob, "chatLoginSuccess");

        amyClient.ClientInvokeSend("hi bob", "7", "amy", 1, 2);
        // The prefix fixes the argument order the chat client reports: name, the second send
        // argument, the 1, the text, then the 2.
        await(bob, "chatMsg [amy, 7, 1, hi bob, 2, ");
        assertTrue(bob.toString(), contains(bob, ":"));
    }

    @Test
    public void chatWithoutSendTimeReachesTheRoom() throws Exception {
        List<String> amy = new CopyOnWriteArrayList<>();
        LiveVerConnectClient client = (LiveVerConnectClient) connect("amy", IConnectLiveVerMsg.class, amy);
        Map<String, Object> chat = new HashMap<>();
        chat.put("chatMsg", "hi amy");
        chat.put("userName", "bob");
        // The message has no send time and a null first element; the handler is called directly
        // and checked right away without await, so the callback must run during the call.
        client.ServerInvokeMasterchatBCEx(new Object[]{null, chat});
        assertTrue(amy.toString(), contains(amy, "chatMsg [bob, "));

        List<String> ann = new CopyOnWriteArrayList<>();
        // The same map, now with userIdType, goes to a chat client's handler for the chat-server
        // form of the message.
        chat.put("userIdType", "1");
        ((ChatConnectClient) connect("ann", IConnectChatMsg.class, ann)).ServerInvokeChatBCEx(new Object[]{chat});
        assertTrue(ann.toString(), contains(ann, "chatMsg [bob, "));
    }

    @Test
    public void cachedPlaybackKeepsEveryOperationOfASharedTime() {
        HashMap<String, Object> info = new HashMap<>();
        // Three entries under keys __index__value__0 to 2 all carry time "5" and one operation
        // each.
        for (int i = 0; i < 3; i++) {
            HashMap<String, Object> operation = new HashMap<>();
            operation.put("type", "1");
            operation.put("operation", "page " + i);
            HashMap<String, Object> data = new HashMap<>();
            data.put("__index__value__0", operation);
            HashMap<String, Object> entry = new HashMap<>();
            entry.put("time", "5");
            entry.put("data", data);
            info.put("__index__value__" + i, entry);
        }
        ArrayList<Object> played = LocalCacheUtils.formatPlayBackData(info);
        // Entries sharing a time must merge: 3 entries at time 5 give 1 played entry holding all 3
        // operations.
        assertEquals(1, played.size());
        assertEquals(3, ((List<?>) ((Map<?, ?>) played.get(0)).get("data")).size());
    }

    private BaseConnectClient connect(String name, Class<? extends IConnectCallBack> kind, final List<String> calls) {
        IConnectCallBack callBack = (IConnectCallBack) Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind},
                (proxy, method, args) -> {
                    // Each callback is recorded as its method name plus its arguments, e.g.
                    // "userNum [2]", or the name alone, e.g. "chatLoginSuccess", when there are
                    // none; null is returned, which fits only void methods.
                    calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                });
        BaseConnectClient client = BaseConnectClient.builder()
                .param("ClassID", "3141").param("UserName", name).param("UserType", "1")
                .address("127.0.0.1", server.getPort(), "room")
                .connectMsg(callBack)
                .error((code, msg) -> calls.add("error " + msg))
                .build();
        // Added before connect so stop releases it even if connect fails.
        clients.add(client);
        client.connect();
        return client;
    }

    private static boolean contains(List<String> calls, String part) {
        for (String call : calls) {
            if (call.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper each time so callbacks posted to it
     * run; a call matches on its start, unlike contains.
     */
    private static void await(List<String> calls, String start) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                if (call.startsWith(start)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + start + " in " + calls);
    }
}
