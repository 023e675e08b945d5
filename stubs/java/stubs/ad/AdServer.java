/*
 * Stand-in for the live-room ad and interaction service (the real one is not here). It listens on
 * 127.0.0.1 and answers, on one port:
 * - GET or POST /x/v1/gwlist: the gateway list, whose Base64 data names this server's WebSocket
 *   address;
 * - a WebSocket upgrade: the room connection. A join (pack type 2006) is answered with 2007, a
 *   coupon request (6003) with a 6004 result, a like (6031) with 6032, a mic-link request (7003)
 *   with 7004 and kept for the teacher in micLinkRequests; heartbeats (500) need no answer.
 *   push() sends any message to every joined client,
 *   which is how ads (2002 large, 2008 small), coupons (6002), notices (6013) and likes (6033) are
 *   published;
 * - GET of a file added with putFile(), such as an ad image.
 * ApiConfig.setBaseUrl(server.baseUrl()) points the ad code at it; the rooms take it from the
 * "adapi" address of res/raw/config.json, which is 127.0.0.1 at PORT.
 */
package stubs.ad;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Pattern PACK_TYPE = Pattern.compile("\"pack_type\"\\s*:\\s*(\\d+)");

    private final List<Client> joined = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The mic-link requests (7003) that the students sent, as they came. */
    public final List<String> micLinkRequests = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    public static final int PORT = 18710;

    /** Starts on a free port of 127.0.0.1 and returns that port. */
    public synchronized int start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0 for a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "ad-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    /** Sends a message to every client that has joined and returns how many that is. */
    public int push(String message) {
        for (Client client : joined) {
            client.sendText(message);
        }
        return joined.size();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Client client : joined) {
            client.close();
        }
        joined.clear();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "ad-server-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                socket.close();
                return;
            }
            Map<String, String> headers = new ConcurrentHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                client = new Client(socket, out);
                handshake(out, headers.get("sec-websocket-key"));
                readFrames(new DataInputStream(in), client);
            } else {
                skipBody(in, headers);
                answerHttp(out, path);
                socket.close();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (client != null) {
                joined.remove(client);
                client.close();
            }
        }
    }

    private void answerHttp(OutputStream out, String path) throws IOException {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.equals("/x/v1/gwlist")) {
            String address = "127.0.0.1:" + serverSocket.getLocalPort() + "/ws";
            String list = "[{\"service_id\":1,\"service_name\":\"ad\",\"service_type\":\"ws\",\"tcp_addr\":\"\","
                    + "\"udp_addr\":\"\",\"http_addr\":\"\",\"websocket_addr\":\"" + address + "\",\"rtmp_addr\":\"\","
                    + "\"rpc_addr\":\"\",\"pack_types\":[2002,2005,2008,6002,6013,6033]}]";
            String body = "{\"code\":0,\"message\":\"ok\",\"data\":\""
                    + Base64.getEncoder().encodeToString(list.getBytes(StandardCharsets.UTF_8)) + "\"}";
            writeHttp(out, "200 OK", "application/json", body.getBytes(StandardCharsets.UTF_8));
        } else if (files.containsKey(path)) {
            writeHttp(out, "200 OK", path.endsWith(".png") ? "image/png" : "application/octet-stream", files.get(path));
        } else {
            writeHttp(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void writeHttp(OutputStream out, String status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /**
     * Only a Content-Length body is skipped; a body sent with chunked Transfer-Encoding, which
     * HTTP/1.1 also allows, stays unread before the answer goes out.
     */
    private static void skipBody(InputStream in, Map<String, String> headers) throws IOException {
        String length = headers.get("content-length");
        if (length != null) {
            long remaining = Long.parseLong(length);
            while (remaining > 0) {
                long skipped = in.skip(remaining);
                if (skipped <= 0) {
                    break;
                }
                remaining -= skipped;
            }
        }
    }

    /**
     * The accept value is built as the WebSocket standard requires, but the Sec-WebSocket-Version
     * header is never checked, and no 400 answer is sent when the key header is absent, as a
     * standard server would do.
     */
    private static void handshake(OutputStream out, String key) throws IOException {
        String accept;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            accept = Base64.getEncoder().encodeToString(sha1.digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String response = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n";
        out.write(response.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private void readFrames(DataInputStream in, Client client) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            // The three reserved bits of the first byte go unchecked, whereas a standard server
            // fails the connection when one is set without an agreed extension.
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            // A standard server fails the connection on an unmasked client frame; here such a
            // frame is accepted and its payload used as sent.
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            // Only text frames and their continuations reach onPacket; binary frames and pongs are
            // read and dropped, and a close frame is echoed with its payload before the loop ends.
            if (opcode == 0x8) {
                client.sendFrame(0x8, payload);
                return;
            } else if (opcode == 0x9) {
                client.sendFrame(0xA, payload);
            } else if (opcode == 0x1 || opcode == 0x0) {
                message.write(payload);
                if (fin) {
                    onPacket(client, new String(message.toByteArray(), StandardCharsets.UTF_8));
                    message.reset();
                }
            }
        }
    }

    private void onPacket(Client client, String packet) {
        Matcher matcher = PACK_TYPE.matcher(packet);
        if (!matcher.find()) {
            return;
        }
        switch (Integer.parseInt(matcher.group(1))) {
            case 2006:
                if (!joined.contains(client)) {
                    joined.add(client);
                }
                client.sendText("{\"pack_type\":2007,\"data\":{}}");
                break;
            case 6003:
                client.sendText("{\"pack_type\":6004,\"data\":{\"code\":0,\"message\":\"领取成功\"}}");
                break;
            case 6031:
                client.sendText("{\"pack_type\":6032,\"data\":{\"code\":0,\"message\":\"ok\"}}");
                break;
            case 7003:
                micLinkRequests.add(packet);
                client.sendText("{\"pack_type\":7004,\"data\":{\"code\":0,\"message\":\"ok\"}}");
                break;
            default:
                break;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int end = sb.length();
                if (end > 0 && sb.charAt(end - 1) == '\r') {
                    sb.setLength(end - 1);
                }
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static final class Client {
        private final Socket socket;
        private final OutputStream out;

        Client(Socket socket, OutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        void sendText(String text) {
            try {
                sendFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >>> 8);
                out.write(payload.length & 0xFF);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) (((long) payload.length >>> shift) & 0xFF));
                }
            }
            out.write(payload);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
