/*
 * Stand-in for the log upload and usage stats servers, which are not here. It listens on
 * 127.0.0.1 and keeps what it receives in memory:
 * - POST /upload/file (log upload): a multipart file whose SHA-256 must equal the shaCode query
 *   value; answers {"code":0,"message":"ok","obj":{"url":...}}, or code 1 on a mismatch. The
 *   stored file is served again at GET /files/<name>.
 * - POST /vmsupload2 (stats files): a multipart gzip file; its unpacked text is kept.
 * - POST /dev/upload_log (stats lines): the posted JSON text is kept; answers "ok".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class UploadServer {
    private HttpServer server;
    private String base;
    public final Map<String, byte[]> logFiles = new ConcurrentHashMap<>();
    public final List<String> statsFiles = new CopyOnWriteArrayList<>();
    public final List<String> statsLines = new CopyOnWriteArrayList<>();

    /** Starts on a free port and returns the base address, ending with a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.equals("/upload/file")) {
                byte[][] file = filePart(ex, body);
                String name = new String(file[0], StandardCharsets.UTF_8);
                String sha = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(file[1])).toString(16);
                if (sha.equals(query(ex, "shaCode"))) {
                    logFiles.put(name, file[1]);
                    answer(ex, 200, "{\"code\":0,\"message\":\"ok\",\"obj\":{\"url\":\"" + base + "files/" + name + "\"}}");
                } else {
                    answer(ex, 200, "{\"code\":1,\"message\":\"shaCode does not match the file\"}");
                }
            } else if (path.startsWith("/files/") && logFiles.containsKey(path.substring(7))) {
                answer(ex, 200, logFiles.get(path.substring(7)));
            } else if (path.equals("/vmsupload2")) {
                byte[][] file = filePart(ex, body);
                statsFiles.add(new String(new GZIPInputStream(new ByteArrayInputStream(file[1])).readAllBytes(), StandardCharsets.UTF_8));
                answer(ex, 200, "ok");
            } else if (path.equals("/dev/upload_log")) {
                statsLines.add(new String(body, StandardCharsets.UTF_8));
                answer(ex, 200, "ok");
            } else {
                answer(ex, 404, "not found");
            }
        } catch (Exception e) {
            answer(ex, 400, String.valueOf(e));
        }
    }

    /** The file name and bytes of the first part of a multipart body that carries a file. */
    private static byte[][] filePart(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char, so the bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            String content = part.substring(split + 4, part.lastIndexOf("\r\n"));
            return new byte[][]{fileName.getBytes(StandardCharsets.UTF_8), content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        throw new IOException("no file part");
    }

    private static String query(HttpExchange ex, String key) {
        String query = ex.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return null;
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        answer(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
