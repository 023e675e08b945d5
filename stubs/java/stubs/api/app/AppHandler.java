/*
 * Stand-in for the app-wide part of the app's API (the real server is not here): start-up
 * settings, the splash ad, the home banners and texts, the server time, the latest app release
 * and that release's apk file, and the web pages those link to (under /h5/, each a plain page
 * with its title). It answers from the data it keeps below; a test may publish another release
 * with release(...).
 */
package stubs.api.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.api.ApiServer;

public class AppHandler implements HttpHandler {

    /** Paths this handler serves (prefixes). */
    public static final String[] PATHS = {
            "/ci/init/v6", "/ci/app/latest-ver", "/common/get/time", "/api/ielts/web/courses/coursesTypeList",
            "/api/ielts/app/cfg/configs", "/files/", "/h5/"};

    /** The titles of the web pages this area links to, by path. */
    private static final Map<String, String> PAGES = Map.of("/h5/message", "消息", "/h5/activity", "活动",
            "/h5/free-class", "公开课", "/h5/camp", "训练营");

    /** Files this server hands out, by path: the apk of each release and the ad picture. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile int latestVersionCode;
    private volatile String latestVersion;
    private volatile String latestDescription;
    private volatile int updateMode;
    private volatile String baseUrl = "";

    public AppHandler() {
        release(900, "9.0.0", "新版本: 练习与直播体验优化", 1);
    }

    /** Publishes a release: its code and name, notes, update mode (0 none, 1 offer, 2 forced). */
    public void release(int versionCode, String version, String description, int mode) {
        latestVersionCode = versionCode;
        latestVersion = version;
        latestDescription = description;
        updateMode = mode;
        files.put(apkPath(version), apk(version));
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    public static String apkPath(String version) {
        return "/files/apk/ielts2019-" + version + ".apk";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = ApiServer.params(exchange);
        if (path.startsWith("/files/")) {
            byte[] body = files.get(path);
            if (body == null) {
                ApiServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                ApiServer.send(exchange, 200, type, body);
            }
            return;
        }
        if (path.startsWith("/h5/")) {
            ApiServer.sendPage(exchange, PAGES.get(path));
            return;
        }
        switch (path) {
            case "/ci/init/v6":
                ApiServer.sendJson(exchange, ApiServer.ok("{\"showMenuType\":1,\"auditstatus\":1,\"eid\":\"\","
                        + "\"startPage\":{\"pictureLink\":\"\",\"startPicture\":\"\",\"activeTime\":0,\"keepTime\":3},"
                        + "\"addressSet\":{\"messageUrl\":" + ApiServer.quote(baseUrl + "/h5/message") + ",\"buyType\":0},"
                        + "\"version\":" + version(params.get("app_id")) + ",\"phoneCountry\":[]}"));
                break;
            case "/ci/app/latest-ver":
                ApiServer.sendJson(exchange, ApiServer.ok("{\"versionCode\":" + latestVersionCode + ",\"versionName\":"
                        + ApiServer.quote(latestVersion) + ",\"downloadUrl\":" + ApiServer.quote(baseUrl + apkPath(latestVersion))
                        + ",\"content\":" + ApiServer.quote(latestDescription) + ",\"updateMode\":" + updateMode + "}"));
                break;
            case "/common/get/time":
                ApiServer.sendJson(exchange, ApiServer.ok("{\"timestamp\":" + System.currentTimeMillis() + "}"));
                break;
            case "/api/ielts/web/courses/coursesTypeList":
                ApiServer.sendJson(exchange, ApiServer.ok("{\"infos\":[" + info("开屏", "/files/img/ad.png", "/h5/activity") + "]}"));
                break;
            case "/api/ielts/web/courses/coursesTypeList/v2":
                ApiServer.sendJson(exchange, ApiServer.ok("{\"banner\":[" + info("公开课", "/files/img/banner.png", "/h5/free-class")
                        + "],\"activityPage\":[" + info("训练营", "/files/img/camp.png", "/h5/camp") + "]}"));
                break;
            case "/api/ielts/app/cfg/configs":
                ApiServer.sendJson(exchange, ApiServer.ok("[{\"name\":\"home_title\",\"value\":\"雅思备考\"},"
                        + "{\"name\":\"home_subtitle\",\"value\":\"每天练一点\"}]"));
                break;
            default:
                ApiServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String version(String appId) {
        return "{\"status\":1,\"appId\":" + (appId == null || appId.isEmpty() ? "0" : ApiServer.quote(appId))
                + ",\"updateMode\":" + updateMode + ",\"lastVersion\":" + ApiServer.quote(latestVersion)
                + ",\"publishDate\":" + System.currentTimeMillis() + ",\"description\":" + ApiServer.quote(latestDescription)
                + ",\"sysVersion\":\"5.0\",\"downloadPath\":" + ApiServer.quote(baseUrl + apkPath(latestVersion)) + "}";
    }

    private String info(String name, String image, String link) {
        return "{\"name\":" + ApiServer.quote(name) + ",\"imageurl\":" + ApiServer.quote(baseUrl + image)
                + ",\"linkurl\":" + ApiServer.quote(baseUrl + link) + "}";
    }

    /** An apk-shaped archive (a zip) that names its version, so a download can be told apart. */
    private static byte[] apk(String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(("com.ixleria.ielts2019 " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
