/*
 * Stand-in for the media download servers (class files, the size query of the class download
 * service, the download strategy check, the download log collector and the practice media CDN),
 * which are not here. It listens on 127.0.0.1 and serves the files under its root folder with
 * their real bytes, honouring Range requests with 206 answers. In .xml and .m3u8 files the text
 * ${BASE} stands for the server's own address, so lists can name their segments. The size query
 * (/dqs/download?ClassID=..) answers the byte count of the class folder; the strategy check
 * (/strategy/..) answers the plain CDN name; posted logs (/log) are kept in memory. The practice
 * question data (POST ../question/getQuestionData) answers question/<questionCode>.json, with
 * ${BASE} filled in like the lists.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class FileServer {
    private final File root;
    private HttpServer server;
    private String base;
    public final List<String> logs = new CopyOnWriteArrayList<>();

    public FileServer(File root) {
        this.root = root;
    }

    /** Starts on a free port and returns the base address, ending with a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return base;
    }

    /** The bytes served for a path, ${BASE} filled in. */
    public byte[] bytes(String path) throws IOException {
        byte[] data = Files.readAllBytes(new File(root, path).toPath());
        if (path.endsWith(".xml") || path.endsWith(".m3u8") || path.endsWith(".json")) {
            data = new String(data, StandardCharsets.UTF_8).replace("${BASE}", base).getBytes(StandardCharsets.UTF_8);
        }
        return data;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.equals("dqs/download")) {
                String classId = query(ex.getRequestURI().getRawQuery(), "ClassID");
                File dir = new File(root, "class/" + classId);
                if (!dir.isDirectory()) {
                    send(ex, 200, "application/json", "{\"code\":-1}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String json = "{\"code\":0,\"bs_cloud_file_size\":" + size(dir) + ",\"doc_image_size\":0,\"cut_exist\":false}";
                send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("strategy/")) {
                send(ex, 200, "text/plain", "baishan".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("question/getQuestionData")) {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String code = URLDecoder.decode(query(form, "questionCode"), StandardCharsets.UTF_8);
                File question = new File(root, "question/" + code + ".json");
                if (code.isEmpty() || code.contains("..") || !question.isFile()) {
                    send(ex, 200, "application/json", "{\"code\":-1}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", bytes("question/" + code + ".json"));
                }
            } else if (path.startsWith("log")) {
                logs.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("..") || !new File(root, path).isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] data = bytes(path);
        String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : path.endsWith(".xml") ? "application/xml" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, data);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        int from = Integer.parseInt(bounds[0]);
        int to = bounds[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1]), data.length - 1);
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private long size(File dir) throws IOException {
        long total = 0;
        for (File f : dir.listFiles()) {
            total += f.isDirectory() ? size(f) : bytes(root.toPath().relativize(f.toPath()).toString()).length;
        }
        return total;
    }

    private static String query(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
