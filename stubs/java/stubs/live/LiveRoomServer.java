/*
 * Stand-in for the live-room and chat servers (the real ones are not here). It listens on
 * 127.0.0.1 and speaks RTMPT (RTMP over HTTP or HTTPS posts: /open, /send, /idle, /close) with the calls
 * that the koo_rtmpt connect clients make. It keeps each room's state: the users in it, the class
 * status, the chat it relays to the room's users (its sender included, who shows its own line from
 * this echo) and keeps as history, and the praise count.
 * A room is the connect app name plus the ClassID login parameter. Each room has the class's blank
 * whiteboard page. The teacher's side is a call on the server: drawShape, startClass and endClass,
 * askQuestion; it keeps the shapes of each page and the answers that the room's users gave.
 */
package stubs.live;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public final class LiveRoomServer {

    private static final class Room {
        final String title;
        final String beginTime;
        final List<User> users = new ArrayList<>();
        final ArrayList<Object> history = new ArrayList<>();
        final ArrayList<Object> docs = new ArrayList<>();
        final String page = "00010001";
        final Map<String, ArrayList<Object>> shapes = new HashMap<>();
        final List<String> answers = new ArrayList<>();
        String classMode = "0";
        String classMediaType = "0";
        boolean chatEnabled = true;
        int praise;

        Room(String title, String beginTime) {
            this.title = title;
            this.beginTime = beginTime;
            Map<String, Object> board = new HashMap<>();
            board.put("DocID", page.substring(0, 4));
            board.put("DocName", "whiteboard");
            board.put("DocType", "1");
            board.put("PageCount", "1");
            board.put("BKFile", "");
            docs.add(board);
        }
    }

    private static final class User {
        final RtmptSession session;
        final Room room;
        final String userId;
        final String userName;
        final String userType;
        final String dbId;
        boolean entered;

        User(RtmptSession session, Room room, String userId, Map<?, ?> login) {
            this.session = session;
            this.room = room;
            this.userId = userId;
            this.userName = text(login, "UserName");
            this.userType = login != null && login.get("UserType") != null ? text(login, "UserType") : text(login, "userType");
            this.dbId = text(login, "UserDBID");
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, RtmptSession> sessions = new ConcurrentHashMap<>();
    private final Map<RtmptSession, User> users = new ConcurrentHashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private LiveRoomServer(int port, SSLContext tls) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (tls == null) {
            http = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            http = https;
        }
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static LiveRoomServer start(int port) throws IOException {
        return new LiveRoomServer(port, null);
    }

    /** Starts a server on 127.0.0.1 that tunnels through https with the given TLS context. */
    public static LiveRoomServer start(int port, SSLContext tls) throws IOException {
        return new LiveRoomServer(port, tls);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** How many users have entered the room that the connect app name and ClassID make. */
    public synchronized int entered(String app, String classId) {
        Room room = rooms.get(app + "/" + classId);
        return room == null ? 0 : enteredCount(room);
    }

    /** The teacher draws: the shape (as ShapesChangeBC carries it) is kept for its page and reaches each user of the room. */
    public synchronized void drawShape(String app, String classId, Map<String, Object> shape) {
        Room room = room(app, classId);
        room.shapes.computeIfAbsent(text(shape, "PageID"), page -> new ArrayList<>()).add(shape);
        broadcast(room, null, "ShapesChangeBC", shape);
    }

    /** The teacher starts the class: the room's mode is 1 (in class) and each user gets StartClassBC. */
    public synchronized void startClass(String app, String classId) {
        Room room = room(app, classId);
        room.classMode = "1";
        broadcast(room, null, "StartClassBC");
    }

    /** The teacher ends the class: the room's mode is 2 (over) and each user gets EndClassBC. */
    public synchronized void endClass(String app, String classId) {
        Room room = room(app, classId);
        room.classMode = "2";
        broadcast(room, null, "EndClassBC");
    }

    /** The teacher asks a question of a type (1 A to D, 2 a number, 3 right or wrong, 5 yes or no); each user gets StartVoting. */
    public synchronized void askQuestion(String app, String classId, String type) {
        broadcast(room(app, classId), null, "StartVoting", type);
    }

    /** The answers that the room's users gave (voteDecide), each as "user: type answer". */
    public synchronized List<String> answers(String app, String classId) {
        return new ArrayList<>(room(app, classId).answers);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String kind = path.length > 1 ? path[1] : "";
        RtmptSession session = path.length > 2 ? sessions.get(path[2]) : null;
        byte[] reply;
        if ("open".equals(kind)) {
            session = new RtmptSession(String.valueOf(ids.incrementAndGet()));
            sessions.put(session.id, session);
            reply = (session.id + "\n").getBytes("UTF-8");
        } else if (session == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if ("close".equals(kind)) {
            sessions.remove(session.id);
            leave(session);
            reply = new byte[]{0};
        } else {
            if ("send".equals(kind)) {
                for (RtmptSession.Command command : session.receive(body)) {
                    onCommand(session, command, exchange.getRemoteAddress().getAddress().getHostAddress());
                }
            }
            byte[] data = session.drain();
            reply = new byte[data.length + 1];
            reply[0] = 1;
            System.arraycopy(data, 0, reply, 1, data.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-fcs");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized void onCommand(RtmptSession session, RtmptSession.Command command, String address) {
        User user = users.get(session);
        List<Object> args = command.args;
        Object first = args.isEmpty() ? null : args.get(0);
        if ("connect".equals(command.name)) {
            Map<?, ?> app = (Map<?, ?>) command.commandObject;
            Map<?, ?> login = first instanceof Map ? (Map<?, ?>) first : new HashMap<>();
            Room room = room(text(app, "app"), text(login, "ClassID"));
            user = new User(session, room, String.valueOf(ids.incrementAndGet()), login);
            users.put(session, user);
            room.users.add(user);
            Map<String, Object> props = new HashMap<>();
            props.put("fmsVer", "FMS/3,5,1,516");
            props.put("capabilities", 31);
            Map<String, Object> info = new HashMap<>();
            info.put("level", "status");
            info.put("code", "NetConnection.Connect.Success");
            info.put("description", "Connection succeeded.");
            info.put("objectEncoding", 0);
            // Only the _result reply is sent here, unlike the connect sequence in the RTMP
            // specification, where the server first sends Window Acknowledgement Size, Set Peer
            // Bandwidth and a Stream Begin user control message.
            session.send("_result", command.transactionId, props, info);
            return;
        }
        if (user == null) {
            return;
        }
        Room room = user.room;
        switch (command.name) {
            case "GetFlexVerRq":
                session.send("GetFlexVerRs", 0, null, "1.0");
                break;
            case "UserRq":
                session.send("UserRs", 0, null, user.userId, address);
                break;
            case "UserEnterRq":
                user.entered = true;
                Map<String, Object> status = new HashMap<>();
                status.put("ClassMode", room.classMode);
                status.put("classMediaType", room.classMediaType);
                session.send("EnableEnter", 0, null, status);
                ArrayList<Object> present = new ArrayList<>();
                for (User other : room.users) {
                    if (other != user && other.entered) {
                        present.add(userInfo(other));
                        // the live room's client has no list handler: it learns of each one present as it comes in
                        session.send("UserInNotify", 0, null, userInfo(other));
                    }
                }
                session.send("UserListNotify", 0, null, present);
                session.send("EnableChat", 0, null, room.chatEnabled);
                session.send("SvrTimeNotify", 0, null, now("yyyy-MM-dd HH:mm:ss"));
                broadcast(room, user, "UserInNotify", userInfo(user));
                sendUserNum(room);
                break;
            case "DocsAllRq":
                session.send("DocsAllRs", 0, null, room.docs);
                session.send("ShowPageBC", 0, null, room.page);
                break;
            case "GetShapesRQ":
                Map<String, Object> page = new HashMap<>();
                page.put("PageID", text((Map<?, ?>) first, "PageID"));
                page.put("ShapeArray", room.shapes.getOrDefault(text((Map<?, ?>) first, "PageID"), new ArrayList<>()));
                session.send("GetShapesRS", 0, null, page);
                break;
            case "voteDecide":
                room.answers.add(user.userName + ": " + first + " " + args.get(1));
                break;
            case "GetChatMsgRq":
                session.send("GetChatMsgACK", 0, null, room.history);
                break;
            case "GetRoomInfoRq":
                Map<String, Object> roomInfo = new HashMap<>();
                roomInfo.put("title", room.title);
                roomInfo.put("beginTime", room.beginTime);
                session.send("GetRoomInfoRs", 0, null, roomInfo);
                break;
            case "SendChat":
            case "SendChatVoice":
                relayRoomChat(user, (Map<?, ?>) first, "SendChat".equals(command.name) ? "ChatBC" : "ChatVoiceBC");
                break;
            case "SetPraise":
                room.praise++;
                broadcast(room, null, "PraiseBC", String.valueOf(first), user.userId, String.valueOf(room.praise));
                Map<String, Object> praised = new HashMap<>();
                praised.put("result", "OK");
                session.send("SetPraiseRs", 0, null, praised);
                break;
            case "UserInfo":
                // the chat server and the live-ver room both log in with UserInfo
                Map<String, Object> chatLogin = new HashMap<>();
                chatLogin.put("type", "1");
                session.send("ChatLoginRs", 0, null, chatLogin);
                Map<String, Object> login = new HashMap<>();
                login.put("result", "OK");
                login.put("type", "0");
                session.send("LoginRs", 0, null, login);
                user.entered = true;
                Map<String, Object> chatEnable = new HashMap<>();
                chatEnable.put("chatEnable", room.chatEnabled ? "1" : "0");
                session.send("ChatEnableBC", 0, null, chatEnable);
                Map<String, Object> count = new HashMap<>();
                count.put("userNum", String.valueOf(enteredCount(room)));
                broadcast(room, null, "UserNumBc", count);
                break;
            case "SendChatEx":
            case "SendChatVoiceEx":
                relayChatEx(user, (Map<?, ?>) first, "SendChatEx".equals(command.name) ? "ChatBCEx" : "ChatBCVoiceEx");
                break;
            case "playNew":
                playBack(session, String.valueOf(first));
                break;
            case "TestSpeed":
                session.send("TestSpeed", 0, null, first);
                break;
            default:
                break;
        }
    }

    private Room room(String app, String classId) {
        Room room = rooms.get(app + "/" + classId);
        if (room == null) {
            room = new Room(classId, now("yyyy-MM-dd HH:mm:ss"));
            rooms.put(app + "/" + classId, room);
        }
        return room;
    }

    private void relayRoomChat(User from, Map<?, ?> sent, String name) {
        String time = now("HH:mm:ss");
        Map<String, Object> account = new HashMap<>();
        account.put("vip", "0");
        account.put("dev", "android");
        Map<String, Object> chat = new HashMap<>();
        chat.put("chatMsg", text(sent, "chatMsg"));
        chat.put("userName", from.userName);
        chat.put("sendTime", time);
        chat.put("userAccount", account);
        chat.put("userType", from.userType);
        chat.put("userId", from.userId);
        broadcast(from.room, null, name, chat);
        Map<String, Object> kept = new HashMap<>();
        kept.put("message", text(sent, "chatMsg"));
        kept.put("userName", from.userName);
        kept.put("sendTime", time);
        kept.put("userType", from.userType);
        from.room.history.add(kept);
    }

    private void relayChatEx(User from, Map<?, ?> sent, String name) {
        Map<String, Object> chat = new HashMap<>();
        chat.put("chatMsg", text(sent, "chatMsg"));
        chat.put("userName", text(sent, "userName"));
        chat.put("sendTime", String.valueOf(System.currentTimeMillis() / 1000));
        chat.put("userIdType", text(sent, "userIdType"));
        chat.put("userType", text(sent, "userType"));
        chat.put("userId", text(sent, "userId"));
        broadcast(from.room, null, name, chat);
        Map<String, Object> kept = new HashMap<>();
        kept.put("message", text(sent, "chatMsg"));
        kept.put("userName", text(sent, "userName"));
        kept.put("sendTime", now("HH:mm:ss"));
        kept.put("userType", text(sent, "userType"));
        from.room.history.add(kept);
    }

    /** A playback replays a class that this server has held; any other class is a play error. */
    private void playBack(RtmptSession session, String classId) {
        Room held = null;
        for (Map.Entry<String, Room> entry : rooms.entrySet()) {
            if (entry.getKey().endsWith("/" + classId) && !entry.getValue().history.isEmpty()) {
                held = entry.getValue();
            }
        }
        if (held == null) {
            session.send("playError", 0, null, classId);
            return;
        }
        long seconds;
        try {
            seconds = (System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(held.beginTime).getTime()) / 1000;
        } catch (java.text.ParseException e) {
            seconds = 0;
        }
        session.send("initRecord", 0, null, classId, held.beginTime, String.valueOf(seconds));
        Map<String, Object> info = new HashMap<>();
        info.put("title", held.title);
        session.send("sendRoomInfo", 0, null, classId, info);
        session.send("docsAll", 0, null, classId, held.docs);
        // what the recording did: the class's teacher stream plays from its start to its end
        Map<String, Object> stream = new HashMap<>();
        stream.put("streamName", classId + ".flv");
        stream.put("streamStartTime", "0");
        stream.put("streamTotalTime", String.valueOf(seconds));
        stream.put("playBeginTime", "0");
        stream.put("playTotalTime", String.valueOf(seconds));
        stream.put("userType", "1");
        stream.put("userName", held.title);
        Map<String, Object> play = new HashMap<>();
        play.put("type", "3");
        play.put("operation", stream);
        ArrayList<Object> atStart = new ArrayList<>();
        atStart.add(play);
        Map<String, Object> second = new HashMap<>();
        second.put("time", "0");
        second.put("data", atStart);
        ArrayList<Object> operations = new ArrayList<>();
        operations.add(second);
        session.send("playBackInfo", 0, null, classId, operations);
    }

    private void leave(RtmptSession session) {
        synchronized (this) {
            User user = users.remove(session);
            if (user == null) {
                return;
            }
            user.room.users.remove(user);
            if (user.entered) {
                broadcast(user.room, user, "UserOutNotify", user.userId);
                sendUserNum(user.room);
            }
        }
    }

    private void sendUserNum(Room room) {
        broadcast(room, null, "UserNum", enteredCount(room));
        Map<String, Object> nums = new HashMap<>();
        nums.put("listNum", String.valueOf(enteredCount(room)));
        nums.put("webNum", "0");
        broadcast(room, null, "UserNumBC", nums);
    }

    private static int enteredCount(Room room) {
        int count = 0;
        for (User user : room.users) {
            if (user.entered) {
                count++;
            }
        }
        return count;
    }

    private static void broadcast(Room room, User except, String name, Object... values) {
        Object[] withCommand = new Object[values.length + 1];
        System.arraycopy(values, 0, withCommand, 1, values.length);
        for (User user : room.users) {
            if (user != except && user.entered) {
                user.session.send(name, 0, withCommand);
            }
        }
    }

    private static Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("UserID", user.userId);
        info.put("UserName", user.userName);
        info.put("UserDBID", user.dbId);
        info.put("UserType", user.userType);
        info.put("mediaIndex", "0");
        info.put("SpeakStatus", "0");
        info.put("OpenCameraStatus", "0");
        info.put("AudioDeviceStatus", "0");
        info.put("VideoDeviceStatus", "0");
        return info;
    }

    private static String text(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
