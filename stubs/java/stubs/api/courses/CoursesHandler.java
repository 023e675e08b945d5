/*
 * Stand-in for the course part of the app's API (the real server is not here): the user's
 * courses, their live groups and lessons, recent lives and the live calendar built from the same
 * lessons, the room parameters of a live (the lesson's room on the live API, and a seat in it for
 * the asking session), the attachments of a course with their files, the
 * domains the network diagnosis checks, live progress uploads (replays watched, spans spent in a
 * class, time in a room), the evaluation of a live (one a live: its score and words, once submitted),
 * the web pages the app opens and their payment, which always answers unpaid.
 * It answers from the data it keeps below; lesson times are set relative to when it starts.
 */
package stubs.api.courses;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.api.ApiServer;
import stubs.api.Users;

public class CoursesHandler implements HttpHandler {

    /** Paths this handler serves (prefixes). */
    public static final String[] PATHS = {
            "/api/ielts/app/userCenter/userCourse", "/api/ielts/app/userCenter/userLive/",
            "/ixleria/service/live/v1/", "/ixleria/chuguo/services/", "/ixleria/queryLiveParams",
            "/ixleria/service/add/user/live/record", "/ixleria/service/resources/",
            "/ci/network/check/domains", "/upload/live_vod_process/v1", "/upload/live_process",
            "/upload/live_time_stat", "/ixleria/verify/weixin_pay",
            "/course-files/", "/h5/courses/", "/ixleria/live/teacher/evaluate/"};

    private static final long HOUR = 3600_000L;
    private static final Pattern RECORD_ID = Pattern.compile("\"vId\"\\s*:\\s*\"([^\"]*)\"");

    /** One live lesson of a course. */
    static final class Lesson {
        final int id;
        final String name;
        final long start;
        final long end;
        final boolean replay;
        /** The lesson's room on the live API, and the key of that room. */
        final String room;
        final String roomKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

        Lesson(int id, String name, long start, long end, boolean replay) {
            this.id = id;
            this.name = name;
            this.start = start;
            this.end = end;
            this.replay = replay;
            this.room = "9" + id;
        }
    }

    /** One bought course with its lessons and attachments. */
    static final class Course {
        final int productId;
        final long userProductId;
        final String orderNo;
        final String name;
        /** Whether the course has a web page; a course without one opens the app's course home. */
        final boolean webPage;
        final List<Lesson> lessons = new ArrayList<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Course(int productId, long userProductId, String orderNo, String name, boolean webPage) {
            this.productId = productId;
            this.userProductId = userProductId;
            this.orderNo = orderNo;
            this.name = name;
            this.webPage = webPage;
        }
    }

    private final List<Course> courses = new ArrayList<>();
    /** Ids of the progress records that were uploaded, in the order they came. */
    public final List<String> uploadedRecords = new CopyOnWriteArrayList<>();
    /** The spans spent in a class (live_process), each as its processData came, with its sid. */
    public final List<JsonObject> classSpans = new CopyOnWriteArrayList<>();
    /** The times spent in a room (live_time_stat), each as its processData came, with its sid. */
    public final List<JsonObject> roomTimes = new CopyOnWriteArrayList<>();
    private volatile String baseUrl = "";
    /** The student number of each user (by id) that asked for a room, given out in turn. */
    private final Map<String, Integer> seats = new ConcurrentHashMap<>();
    /** The room parameters last given for each live: {room, p, sep}. */
    public final Map<Integer, String[]> roomsGiven = new ConcurrentHashMap<>();
    /** The evaluation kept for each live, as it was submitted (with its sid). */
    public final Map<Integer, JsonObject> evaluations = new ConcurrentHashMap<>();

    public CoursesHandler() {
        long now = System.currentTimeMillis();
        Course writing = new Course(1001, 5001, "ORDER1001", "雅思写作精讲班", true);
        writing.lessons.add(new Lesson(30001, "大作文审题", now - 26 * HOUR, now - 25 * HOUR, true));
        writing.lessons.add(new Lesson(30002, "小作文图表", now - HOUR / 4, now + HOUR, false));
        writing.lessons.add(new Lesson(30003, "论证与范文", now + 24 * HOUR, now + 25 * HOUR, true));
        writing.files.put("写作讲义.pdf", "%PDF-1.4\n% writing handout\n".getBytes(StandardCharsets.UTF_8));
        writing.files.put("范文.txt", "Some people think that...\n".getBytes(StandardCharsets.UTF_8));
        Course speaking = new Course(1002, 5002, "ORDER1002", "雅思口语冲刺班", false);
        speaking.lessons.add(new Lesson(30012, "Part 1 热身", now - HOUR / 6, now + HOUR, true));
        speaking.lessons.add(new Lesson(30011, "Part 2 话题", now + 48 * HOUR, now + 49 * HOUR, true));
        speaking.files.put("口语题库.txt", "Describe a place you visited.\n".getBytes(StandardCharsets.UTF_8));
        courses.add(writing);
        courses.add(speaking);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = ApiServer.params(exchange);
        String[] parts = path.split("/");
        if (path.equals("/api/ielts/app/userCenter/userCourse")) {
            ApiServer.sendJson(exchange, ApiServer.ok(courseList()));
        } else if (path.equals("/api/ielts/app/userCenter/userLive/daily/recentLive")) {
            ApiServer.sendJson(exchange, ApiServer.ok(recentLives()));
        } else if (path.equals("/api/ielts/app/userCenter/userLive/calendar")) {
            ApiServer.sendJson(exchange, ApiServer.ok(calendar()));
        } else if (path.startsWith("/ixleria/service/live/v1/") && parts.length == 7) {
            Course course = course(parts[5]);
            send(exchange, course == null ? null : liveCourse(course));
        } else if (path.startsWith("/ixleria/chuguo/services/") && parts.length == 6) {
            Course course = course(parts[5]);
            send(exchange, course == null ? null : "[{\"type\":13,\"name\":\"资料下载\",\"isSupport\":true},"
                    + "{\"type\":16,\"name\":\"老师微信\",\"isSupport\":true,\"attachments\":{\"customName\":"
                    + ApiServer.quote(course.name + "班主任") + ",\"number\":\"ielts" + course.productId
                    + "\",\"qrCodeImg\":\"\",\"remark\":\"添加老师微信，获取课程服务\"}}]");
        } else if (path.equals("/ixleria/queryLiveParams")) {
            Users.User user = Users.of(exchange).session(params.get("sid"));
            if (user == null) {
                ApiServer.sendJson(exchange, ApiServer.error(9708, "请重新登录"));
            } else {
                send(exchange, roomParams(params, user));
            }
        } else if (path.equals("/ixleria/service/add/user/live/record")) {
            ApiServer.sendJson(exchange, ApiServer.ok("null"));
        } else if (path.startsWith("/ixleria/service/resources/") && parts.length == 6) {
            Course course = course(parts[4]);
            send(exchange, course == null ? null : attachments(course));
        } else if (path.equals("/ci/network/check/domains")) {
            ApiServer.sendJson(exchange, ApiServer.ok("{\"domains\":[\"127.0.0.1\",\"localhost\"]}"));
        } else if (path.equals("/upload/live_vod_process/v1")) {
            List<String> ids = new ArrayList<>();
            Matcher m = RECORD_ID.matcher(String.valueOf(params.get("processData")));
            while (m.find()) {
                ids.add(ApiServer.quote(m.group(1)));
                uploadedRecords.add(m.group(1));
            }
            ApiServer.sendJson(exchange, ApiServer.ok("{\"success\":" + ids + "}"));
        } else if (path.equals("/upload/live_process") || path.equals("/upload/live_time_stat")) {
            JsonObject report = processData(params);
            if (report == null) {
                ApiServer.sendJson(exchange, ApiServer.error(1, "processData 无效"));
            } else {
                (path.equals("/upload/live_process") ? classSpans : roomTimes).add(report);
                ApiServer.sendJson(exchange, ApiServer.ok("null"));
            }
        } else if (path.equals("/ixleria/live/teacher/evaluate/submit")) {
            String problem = evaluate(params);
            ApiServer.sendJson(exchange, problem == null ? ApiServer.ok("null") : ApiServer.error(3002, problem));
        } else if (path.startsWith("/ixleria/live/teacher/evaluate/") && parts.length == 6) {
            Lesson lesson = lesson(parts[5], params.get("liveId"));
            JsonObject kept = lesson == null ? null : evaluations.get(lesson.id);
            send(exchange, lesson == null ? null : kept == null ? "{\"hasEvaluate\":false}"
                    : "{\"hasEvaluate\":true,\"evaluate\":{\"evaluateContent\":" + ApiServer.quote(kept.get("evaluateContent").getAsString())
                    + ",\"evaluateScore\":" + kept.get("evaluateScore").getAsInt() + "}}");
        } else if (path.equals("/ixleria/verify/weixin_pay")) {
            // Payment is not rebuilt here: every order a page asks to pay stays unpaid.
            ApiServer.sendJson(exchange, ApiServer.error(4001, "订单未支付"));
        } else if (path.startsWith("/course-files/") && parts.length == 4) {
            Course course = course(parts[2]);
            byte[] body = course == null ? null : course.files.get(java.net.URLDecoder.decode(parts[3], "UTF-8"));
            if (body == null) {
                notFound(exchange);
            } else {
                ApiServer.send(exchange, 200, "application/octet-stream", body);
            }
        } else if (path.startsWith("/h5/courses/")) {
            ApiServer.send(exchange, 200, "text/html; charset=utf-8", page(path.substring("/h5/courses/".length())));
        } else {
            notFound(exchange);
        }
    }

    private void send(HttpExchange exchange, String obj) throws IOException {
        ApiServer.sendJson(exchange, obj == null ? ApiServer.error(3001, "课程不存在") : ApiServer.ok(obj));
    }

    /** The JSON object a progress upload sent as processData, with the sid it came with; null if none. */
    private static JsonObject processData(Map<String, String> params) {
        JsonObject report;
        try {
            report = new Gson().fromJson(params.get("processData"), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (report != null) {
            report.addProperty("sid", params.get("sid"));
        }
        return report;
    }

    /** The lesson of that id in the course of that product; null if there is none. */
    private Lesson lesson(String productId, String liveId) {
        Course course = course(productId);
        for (Lesson l : course == null ? new ArrayList<Lesson>() : course.lessons) {
            if (String.valueOf(l.id).equals(liveId)) return l;
        }
        return null;
    }

    /** Keeps a submitted evaluation of a lesson; what is wrong with it, or null once kept. */
    private String evaluate(Map<String, String> params) {
        Lesson lesson = lesson(params.get("productId"), params.get("liveId"));
        String content = params.get("evaluateContent");
        int score;
        try {
            score = Integer.parseInt(String.valueOf(params.get("evaluateScore")));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (lesson == null) return "课程不存在";
        if (content == null || content.isEmpty() || content.length() > 200) return "评价内容应为1-200字";
        if (score < 1 || score > 5) return "评分应为1-5";
        JsonObject kept = new JsonObject();
        kept.addProperty("liveGroupId", params.get("liveGroupId"));
        kept.addProperty("evaluateContent", content);
        kept.addProperty("evaluateScore", score);
        kept.addProperty("sid", params.get("sid"));
        return evaluations.putIfAbsent(lesson.id, kept) == null ? null : "已评价过";
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        ApiServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Course course(String productId) {
        for (Course course : courses) {
            if (String.valueOf(course.productId).equals(productId)) return course;
        }
        return null;
    }

    /**
     * The room of the asked live of the asked order, with a seat for the session's user: p is
     * webId|classKey|userName|webType|timeStamp, sep the seat's "key_value" fields. Lives are class
     * lives (liveSecondType 0, 2 once over; 1 would mark a sale live) on the live API (provider 3).
     */
    private String roomParams(Map<String, String> params, Users.User user) {
        for (Course c : courses) {
            for (Lesson l : c.lessons) {
                if (c.orderNo.equals(params.get("orderNo")) && String.valueOf(l.id).equals(params.get("liveId"))) {
                    int seat = seats.computeIfAbsent(user.id, id -> 70001 + seats.size());
                    String account = "stu" + seat;
                    String p = seat + "|" + l.roomKey + "|" + account + "|stu|" + System.currentTimeMillis() / 1000;
                    String sep = "username_" + account + "|market_chuguo";
                    roomsGiven.put(l.id, new String[]{l.room, p, sep});
                    return "{\"courseId\":" + c.productId + ",\"classId\":" + l.id + ",\"sid\":" + seat
                            + ",\"account\":" + ApiServer.quote(account) + ",\"customer\":\"ielts\",\"p\":" + ApiServer.quote(p)
                            + ",\"sep\":" + ApiServer.quote(sep) + ",\"liveSecondType\":" + (l.end < System.currentTimeMillis() ? 2 : 0)
                            + ",\"providerType\":3,\"providerId\":" + ApiServer.quote(l.room) + ",\"exStr\":\"\"}";
                }
            }
        }
        return null;
    }

    private String courseList() {
        StringBuilder sb = new StringBuilder("[");
        for (Course c : courses) {
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"courseStatus\":0,\"courseWapUrl\":").append(c.webPage ? ApiServer.quote(baseUrl + "/h5/courses/" + c.productId) : "\"\"")
                    .append(",\"endDateString\":\"2099-12-31\",\"expireRemind\":0,\"isExpired\":false,\"name\":")
                    .append(ApiServer.quote(c.name)).append(",\"orderNo\":").append(ApiServer.quote(c.orderNo))
                    .append(",\"overTime\":4102358400000,\"productId\":").append(c.productId)
                    .append(",\"productLine\":1,\"totalProcess\":0,\"userProductId\":").append(c.userProductId)
                    .append(",\"productType\":1}");
        }
        return sb.append(']').toString();
    }

    private String liveCourse(Course c) {
        StringBuilder lives = new StringBuilder();
        for (Lesson l : c.lessons) {
            if (lives.length() > 0) lives.append(',');
            lives.append("{\"consumerType\":1,\"id\":").append(l.id).append(",\"name\":").append(ApiServer.quote(l.name))
                    .append(",\"startTime\":").append(l.start).append(",\"endTime\":").append(l.end)
                    .append(",\"actualEndTime\":0,\"free\":false,\"status\":0,\"supportReplay\":").append(l.replay)
                    .append(",\"teacherName\":\"张老师\",\"groupId\":").append(c.productId).append('}');
        }
        return "{\"liveGroupList\":[{\"coursesNumber\":" + c.lessons.size() + ",\"id\":" + c.productId
                + ",\"liveGroupTeacherNames\":\"张老师\",\"name\":" + ApiServer.quote(c.name) + ",\"productId\":" + c.productId
                + ",\"userProductId\":" + c.userProductId + ",\"lives\":[" + lives + "]}],\"placard\":\"\","
                + "\"endDateString\":\"2099-12-31\"}";
    }

    private String lessonEntry(Course c, Lesson l) {
        return "{\"id\":" + l.id + ",\"name\":" + ApiServer.quote(l.name) + ",\"orderNo\":" + ApiServer.quote(c.orderNo)
                + ",\"productId\":" + c.productId + ",\"productName\":" + ApiServer.quote(c.name)
                + ",\"productLine\":1,\"seasonId\":0,\"liveGroupId\":" + c.productId + ",\"userProductId\":" + c.userProductId
                + ",\"consumerType\":1,\"startTime\":" + l.start + ",\"endTime\":" + l.end + ",\"actualEndTime\":0"
                + ",\"supportReplay\":" + l.replay + ",\"livePlatform\":1,\"liveType\":1,\"status\":0"
                + ",\"liveTeacherNames\":\"张老师\",\"teacherInfos\":[{\"teacherName\":\"张老师\",\"teacherHeadImg\":\"\"}]}";
    }

    private String calendar() {
        StringBuilder sb = new StringBuilder("[");
        for (Course c : courses) {
            for (Lesson l : c.lessons) {
                if (sb.length() > 1) sb.append(',');
                sb.append(lessonEntry(c, l));
            }
        }
        return sb.append(']').toString();
    }

    /** The first lesson of each day, keyed by the day, with the number of lessons on it. */
    private String recentLives() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> first = new LinkedHashMap<>();
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Course c : courses) {
            for (Lesson l : c.lessons) {
                String key = day.format(new Date(l.start));
                count.merge(key, 1, Integer::sum);
                first.putIfAbsent(key, lessonEntry(c, l));
            }
        }
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : first.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String entry = e.getValue();
            sb.append(ApiServer.quote(e.getKey())).append(':').append(entry, 0, entry.length() - 1)
                    .append(",\"todayLiveCount\":").append(count.get(e.getKey())).append('}');
        }
        return sb.append('}').toString();
    }

    /** A folder holding the course's files, each with the address it downloads from. */
    private String attachments(Course c) {
        StringBuilder files = new StringBuilder();
        int id = c.productId * 100;
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
            String name = f.getKey();
            int dot = name.lastIndexOf('.');
            if (files.length() > 0) files.append(',');
            files.append("{\"id\":").append(++id).append(",\"name\":").append(ApiServer.quote(name.substring(0, dot)))
                    .append(",\"type\":2,\"bizType\":1,\"fileExt\":").append(ApiServer.quote(name.substring(dot + 1)))
                    .append(",\"fileSize\":").append(f.getValue().length).append(",\"display\":true,\"downloadUrl\":")
                    .append(ApiServer.quote(baseUrl + "/course-files/" + c.productId + "/" + name)).append('}');
        }
        return "{\"resources\":[{\"id\":" + (c.productId * 100) + ",\"name\":\"课程资料\",\"type\":1,\"bizType\":1,"
                + "\"display\":true,\"optional\":false,\"children\":[" + files + "]}]}";
    }

    /** A course page; its button calls the app's bridge the way the app's pages do. */
    private static byte[] page(String name) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课程 " + name + "</title></head><body>"
                + "<h1>课程 " + name + "</h1>"
                + "<button onclick=\"window.AndroidInterface && AndroidInterface.webNavEvent("
                + "JSON.stringify({title:'课程 " + name + "',showBack:true}))\">标题</button>"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
