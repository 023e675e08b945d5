/*
 * Stand-in for the live API that the room handlers ask, which is not here. It listens on
 * 127.0.0.1 at PORT, the address that res/raw/config.json gives the handlers, and answers from
 * the rooms it holds (addRoom); a room it does not hold gets 404.
 * - GET /roomproxy?roomid= and /mediaserver?roomid=&isp= : the room's proxy or media lines,
 *   {"serverlist":[{"ip":..,"port":..,"isp":..}]}; a mini class asks the same at /miniproxy and
 *   /minimedia
 * - GET /livevarproxy?roomid= : {"addrs":["ip:port",..]} of the proxy lines
 * - GET /chatproxy?id= : {"addr":["ip:port",..]} of the chat lines
 * - GET /stream?id= : {"code":1,"stream":..,"cdn":"ip:port"} when the room has a CDN stream,
 *   else {"code":0}
 * - GET /vms/GetRoomMode?id= : {"code":"1"} for a big class, {"code":"0"} otherwise
 * - GET /newset?roomid= : {"showNum":1} when the room shows its number of people, else 0
 * - GET /playtype?roomid= : {"types":["xunlei","baishan",..]}, the ways its playback is fetched
 * - GET /files?roomid= : {"files":[{"fileid","filename","fileurl","size"}]} in plain text
 * - GET /playback?roomid= : the recording's lines and the address its media plays from,
 *   {"serverlist":[{"ip":..,"port":..,"isp":..}],"playurl":..}, or {"code":0} (not recorded yet)
 *   for a room without playback lines
 * - GET /provider/replay/chat?roomid=&time_pos= : the recorded chat of that minute of the
 *   recording, {"code":0,"data":[{"chat","type","name","chat_second","chat_time"}]} in plain text
 * The answers that the code reads through HttpRequest.requestGet(url, 81) go out in that form:
 * Base64 of the UTF-8 bytes, each raised by 81.
 */
package stubs.liveapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LiveApiServer {
    public static final int PORT = 18709;
    private static final int SHIFT = 81;

    /** One room: its lines as "ip:port:isp" (isp may be left out for chat lines). */
    public static final class Room {
        public final String id;
        public final List<String> proxyLines = new ArrayList<>();
        public final List<String> mediaLines = new ArrayList<>();
        public final List<String> chatLines = new ArrayList<>();
        public String streamName;
        public String cdn;
        public boolean bigClass;
        /** Whether the room shows its number of people (/newset). */
        public boolean showNum = true;
        /** The ways its playback may be fetched, in order (/playtype), e.g. "xunlei", "baishan". */
        public final List<String> playTypes = new ArrayList<>();
        /** Files as {fileid, filename, fileurl, size}. */
        public final List<String[]> files = new ArrayList<>();
        /** The recording: its server lines, the address its media plays from, its chat as {second, type, name, chat}. */
        public final List<String> playbackLines = new ArrayList<>();
        public String playUrl;
        public final List<String[]> replayChat = new ArrayList<>();

        public Room(String id) {
            this.id = id;
        }
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private HttpServer server;

    public void addRoom(Room room) {
        rooms.put(room.id, room);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String roomId = q.containsKey("roomid") ? q.get("roomid") : q.get("id");
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            send(ex, 404, "no such room");
            return;
        }
        switch (path) {
            case "/roomproxy":
            case "/miniproxy":
                send(ex, 200, encode(serverList(room.proxyLines)));
                break;
            case "/mediaserver":
            case "/minimedia":
                send(ex, 200, encode(serverList(room.mediaLines)));
                break;
            case "/livevarproxy":
                send(ex, 200, encode("{\"addrs\":" + addrArray(room.proxyLines) + "}"));
                break;
            case "/chatproxy":
                send(ex, 200, encode("{\"addr\":" + addrArray(room.chatLines) + "}"));
                break;
            case "/stream":
                send(ex, 200, encode(room.cdn == null ? "{\"code\":0}"
                        : "{\"code\":1,\"stream\":\"" + room.streamName + "\",\"cdn\":\"" + room.cdn + "\"}"));
                break;
            case "/vms/GetRoomMode":
                send(ex, 200, encode("{\"code\":\"" + (room.bigClass ? 1 : 0) + "\"}"));
                break;
            case "/newset":
                send(ex, 200, encode("{\"showNum\":" + (room.showNum ? 1 : 0) + "}"));
                break;
            case "/playtype":
                StringBuilder types = new StringBuilder("{\"types\":[");
                for (int i = 0; i < room.playTypes.size(); i++) {
                    types.append(i == 0 ? "" : ",").append('"').append(room.playTypes.get(i)).append('"');
                }
                send(ex, 200, encode(types.append("]}").toString()));
                break;
            case "/files":
                StringBuilder sb = new StringBuilder("{\"files\":[");
                for (int i = 0; i < room.files.size(); i++) {
                    String[] f = room.files.get(i);
                    sb.append(i == 0 ? "" : ",").append("{\"fileid\":\"").append(f[0]).append("\",\"filename\":\"")
                            .append(f[1]).append("\",\"fileurl\":\"").append(f[2]).append("\",\"size\":").append(f[3]).append('}');
                }
                send(ex, 200, sb.append("]}").toString());
                break;
            case "/playback":
                String lines = serverList(room.playbackLines);
                send(ex, 200, encode(room.playbackLines.isEmpty() ? "{\"code\":0}"
                        : lines.substring(0, lines.length() - 1) + ",\"playurl\":\"" + room.playUrl + "\"}"));
                break;
            case "/provider/replay/chat":
                int minute = Integer.parseInt(q.getOrDefault("time_pos", "0"));
                StringBuilder chat = new StringBuilder("{\"code\":0,\"data\":[");
                for (String[] c : room.replayChat) {
                    int second = Integer.parseInt(c[0]);
                    if (second / 60 == minute) {
                        chat.append(chat.charAt(chat.length() - 1) == '[' ? "" : ",").append("{\"chat_second\":").append(second)
                                .append(",\"type\":").append(c[1]).append(",\"name\":\"").append(c[2]).append("\",\"chat\":\"")
                                .append(c[3]).append("\",\"chat_time\":\"").append(String.format("%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60)).append("\"}");
                    }
                }
                send(ex, 200, chat.append("]}").toString());
                break;
            default:
                send(ex, 404, "unknown path");
        }
    }

    private static String serverList(List<String> lines) {
        StringBuilder sb = new StringBuilder("{\"serverlist\":[");
        for (int i = 0; i < lines.size(); i++) {
            String[] p = lines.get(i).split(":");
            sb.append(i == 0 ? "" : ",").append("{\"ip\":\"").append(p[0]).append("\",\"port\":").append(p[1])
                    .append(",\"isp\":").append(p.length > 2 ? p[2] : "0").append('}');
        }
        return sb.append("]}").toString();
    }

    private static String addrArray(List<String> lines) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < lines.size(); i++) {
            String[] p = lines.get(i).split(":");
            sb.append(i == 0 ? "" : ",").append('"').append(p[0]).append(':').append(p[1]).append('"');
        }
        return sb.append(']').toString();
    }

    private static String encode(String json) {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (b[i] + SHIFT);
        }
        return Base64.getEncoder().encodeToString(b);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
