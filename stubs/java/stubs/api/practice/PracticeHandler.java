/*
 * Stand-in for the practice part of the app's API (the real server is not here): the listening
 * and reading sets (by order and by kind) with their questions, audio and answers, the writing
 * questions (by time and by kind) with teachers' model essays, the speaking topic tree with its
 * questions, and the recording wall (list, like, play count). It answers from the data it keeps
 * below; the answers of each question travel in its "validation" block, which the app compares
 * with what the user picks or types.
 */
package stubs.api.practice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.api.ApiServer;
import stubs.api.Users;

public class PracticeHandler implements HttpHandler {

    /** Paths this handler serves (prefixes). */
    public static final String[] PATHS = {
            "/api/ielts/app/labelInfo/", "/api/ielts/app/question/", "/api/ielts/app/recordingWall/",
            "/api/ielts/app/teacherAnswer/", "/practice-files/"};

    private static final long DAY = 24 * 3600_000L;
    private final Gson gson = new Gson();

    /** One question: its label, code, name, kind ("listen", "read", "write", "speak") and data. */
    static final class Question {
        final int labelId;
        final String code;
        final String name;
        final String kind;
        final Map<String, Object> questionInfo;
        final long created;

        Question(int labelId, String code, String name, String kind, Map<String, Object> questionInfo, long created) {
            this.labelId = labelId;
            this.code = code;
            this.name = name;
            this.kind = kind;
            this.questionInfo = questionInfo;
            this.created = created;
        }
    }

    /** Sets shown for each queryType: id, name and the labels under it. */
    private final Map<String, List<Map<String, Object>>> screens = new LinkedHashMap<>();
    private final Map<Integer, String> labelNames = new LinkedHashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    /** The ids of the users who like each recording, by record id. */
    private final Map<Object, Set<String>> likes = new HashMap<>();
    /** Play counts of the recording wall, by record id. */
    public final Map<Integer, Integer> plays = new ConcurrentHashMap<>();

    public PracticeHandler() {
        long now = System.currentTimeMillis();
        label(1011, "Test 1 Section 1");
        label(1012, "Test 1 Section 2");
        label(2011, "Test 1 Passage 1");
        label(1021, "单选题");
        label(2021, "填空题");
        label(3011, "Task 1");
        label(3021, "Task 2");
        screen("listen_order", 101, "剑桥雅思14", 1011, 1012);
        screen("listen_category", 102, "题型", 1021);
        screen("read_order", 201, "剑桥雅思14", 2011);
        screen("read_category", 202, "题型", 2021);

        questions.add(new Question(1011, "L14-1-1", "Hotel booking", "listen", composite("listening",
                "<p>Complete the form.</p>", listen("L14-1-1"),
                choice("listening_single_choice", "<p>How many nights will the caller stay?</p>", "B", "One", "Two", "Three"),
                gap("listening_gap_filling", "<p>Name: {{response}}</p>", "Smith")), now));
        questions.add(new Question(1012, "L14-1-2", "City tour", "listen", composite("listening",
                "", listen("L14-1-2"),
                choice("listening_single_choice", "<p>Where does the tour start?</p>", "A", "Museum", "Station", "Park")), now));
        questions.add(new Question(1021, "L14-2-1", "Library rules", "listen", composite("listening",
                "", listen("L14-2-1"),
                choice("listening_single_choice", "<p>When does the library close?</p>", "C", "6 pm", "7 pm", "8 pm")), now));
        questions.add(new Question(2011, "R14-1-1", "The history of glass", "read", composite("reading",
                "<p>Glass was first made about 4,000 years ago.</p>", Collections.emptyList(),
                choice("reading_single_choice", "<p>When was glass first made?</p>", "A", "4,000 years ago", "400 years ago"),
                gap("reading_gap_filling", "<p>Early glass was made from {{response}}.</p>", "sand")), now));
        questions.add(new Question(2021, "R14-2-1", "Bees", "read", composite("reading",
                "", Collections.emptyList(),
                gap("reading_gap_filling", "<p>Bees collect {{response}} from flowers.</p>", "nectar")), now));
        questions.add(new Question(3011, "W-T1-1", "Line graph", "write", write("<p>The graph shows car ownership from 1990 to 2010.</p>"), now - DAY));
        questions.add(new Question(3021, "W-T2-1", "Education", "write", write("<p>Some think university should be free. Discuss.</p>"), now - DAY));
        questions.add(new Question(3021, "W-T2-2", "Technology", "write", write("<p>Do phones do more harm than good?</p>"), now - 8 * DAY));
        questions.add(new Question(40111, "S-P1-1", "Hometown", "speak", numbered("S-P1-1", composite("speaking",
                "", Collections.emptyList(),
                speak("<p>Where is your hometown?</p>"), speak("<p>Do you like it?</p>"))), now));
        questions.add(new Question(40211, "S-P2-1", "A book you read", "speak", numbered("S-P2-1", composite("speaking",
                "<p>Describe a book you read recently.</p>", listen("S-P2-1"))), now));

        records.add(record(1, "Amy", "S-P1-1-1", 3, false));
        records.add(record(2, "Teacher Li", "S-P1-1-1", 10, true));
        records.add(record(3, "Tom", "S-P1-1-2", 1, false));
    }

    private void label(int id, String name) {
        labelNames.put(id, name);
    }

    private void screen(String queryType, int id, String name, Integer... labels) {
        Map<String, Object> set = new LinkedHashMap<>();
        set.put("id", id);
        set.put("name", name);
        set.put("childrenIds", Arrays.asList(labels));
        screens.computeIfAbsent(queryType, k -> new ArrayList<>()).add(set);
    }

    private static List<String> listen(String code) {
        return Collections.singletonList("/practice-files/" + code + ".mp3");
    }

    private static Map<String, Object> composite(String type, String stem, List<String> listenUrl, Map<String, Object>... children) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("stem", stem);
        question.put("listenUrl", listenUrl);
        if (!listenUrl.isEmpty()) {
            question.put("listen_text", "<p>Transcript: " + listenUrl.get(0) + "</p>");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int n = 1;
        for (Map<String, Object> child : children) {
            child.put("serialNumber", String.valueOf(n++));
            list.add(Collections.singletonMap("questionInfo", child));
        }
        question.put("children", list.isEmpty() ? null : list);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("questionType", type);
        info.put("serialNumber", "1");
        info.put("question", question);
        return info;
    }

    /**
     * A speaking question is numbered by its code and its parts by the code and their number, as
     * the recording wall files recordings under those numbers.
     */
    private static Map<String, Object> numbered(String code, Map<String, Object> info) {
        info.put("serialNumber", code);
        Object children = ((Map<?, ?>) info.get("question")).get("children");
        if (children instanceof List) {
            for (Object child : (List<?>) children) {
                Map<String, Object> part = (Map<String, Object>) ((Map<?, ?>) child).get("questionInfo");
                part.put("serialNumber", code + "-" + part.get("serialNumber"));
            }
        }
        return info;
    }

    private static Map<String, Object> validation(String... values) {
        Map<String, Object> valid = new LinkedHashMap<>();
        valid.put("score", 1);
        valid.put("value", Arrays.asList(values));
        Map<String, Object> validation = new LinkedHashMap<>();
        validation.put("scoring_type", "exactMatch");
        validation.put("valid_response", valid);
        return validation;
    }

    private static Map<String, Object> child(String type, Map<String, Object> question) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("questionType", type);
        info.put("question", question);
        return info;
    }

    private static Map<String, Object> choice(String type, String stem, String answer, String... texts) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("stem", stem);
        List<Map<String, String>> options = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            Map<String, String> option = new LinkedHashMap<>();
            option.put("value", String.valueOf((char) ('A' + i)));
            option.put("label", texts[i]);
            options.add(option);
        }
        question.put("options", options);
        question.put("validation", validation(answer));
        return child(type, question);
    }

    private static Map<String, Object> gap(String type, String stem, String answer) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("stem", stem);
        question.put("validation", validation(answer));
        return child(type, question);
    }

    private static Map<String, Object> speak(String stem) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("stem", stem);
        question.put("listenUrl", new ArrayList<String>());
        return child("speaking_recombination_speaking", question);
    }

    private static Map<String, Object> write(String stem) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("stem", stem);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("questionType", "writing");
        info.put("serialNumber", "1");
        info.put("question", question);
        return info;
    }

    private static Map<String, Object> record(int id, String name, String code, int supportTimes, boolean teacher) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("name", name);
        record.put("questionCode", code);
        record.put("recordingUrl", "/practice-files/record-" + id + ".mp3");
        record.put("supportTimes", supportTimes);
        record.put("isSupport", false);
        record.put("userType", teacher ? 1 : 2);
        record.put("tag", teacher ? "老师" : "");
        record.put("recordingTime", 3000);
        return record;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = ApiServer.params(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/practice-files/")) {
            ApiServer.send(exchange, 200, "audio/mpeg", silentMp3());
            return;
        }
        String json;
        switch (path) {
            case "/api/ielts/app/labelInfo/screenInfo":
                json = list(screens.get(params.get("queryType")));
                break;
            case "/api/ielts/app/labelInfo/getLabelTree":
                json = ApiServer.ok(gson.toJson(topicTree()));
                break;
            case "/api/ielts/app/question/initQuestionInfo":
            case "/api/ielts/app/question/orderQuestionList":
                json = questionList(params);
                break;
            case "/api/ielts/app/question/getQuestionData":
                json = questionData(params.get("questionCode"), base);
                break;
            case "/api/ielts/app/teacherAnswer/getByQuestionCode":
                json = essay(params.get("questionCode"));
                break;
            case "/api/ielts/app/recordingWall/list":
                json = recordWall(params, base, Users.of(exchange).session(params.get("sid")));
                break;
            case "/api/ielts/app/recordingWall/support": {
                Users.User user = Users.of(exchange).session(params.get("sid"));
                json = user == null ? ApiServer.error(9708, "请重新登录") : support(params.get("id"), user);
                break;
            }
            case "/api/ielts/app/recordingWall/play":
                plays.merge(Integer.parseInt(params.getOrDefault("id", "0")), 1, Integer::sum);
                json = ApiServer.ok("null");
                break;
            default:
                json = ApiServer.error(404, "no such call: " + path);
        }
        ApiServer.sendJson(exchange, json);
    }

    private String list(List<?> items) {
        return items == null || items.isEmpty() ? ApiServer.error(1, "暂无数据") : ApiServer.ok(gson.toJson(items));
    }

    private List<Map<String, Object>> topicTree() {
        List<Map<String, Object>> parts = new ArrayList<>();
        parts.add(node(401, "Part 1", node(4011, "Work or study", node(40111, "Hometown"))));
        parts.add(node(402, "Part 2&3", node(4021, "Things", node(40211, "Books"))));
        return parts;
    }

    private static Map<String, Object> node(int id, String name, Map<String, Object>... children) {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("id", id);
        node.put("name", name);
        node.put("children", Arrays.asList(children));
        return node;
    }

    /** The questions under the labels of a set (listening, reading) or of a writing task. */
    private String questionList(Map<String, String> params) {
        String queryType = params.getOrDefault("queryType", "");
        List<Map<String, Object>> groups = new ArrayList<>();
        if (queryType.startsWith("write")) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("labelId", 3000);
            group.put("labelName", "Writing");
            group.put("taskOneCategory", Collections.singletonList(category(3011, "Task 1")));
            group.put("taskTwoCategory", Collections.singletonList(category(3021, "Task 2")));
            group.put("taskTwoSubject", Collections.singletonList(category(3022, "Education")));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Question q : questions) {
                // each task's list holds that task's questions, the lists by time hold both
                boolean task = queryType.startsWith("write_task_one") ? q.labelId == 3011
                        : !queryType.startsWith("write_task_two") || q.labelId != 3011;
                if (q.kind.equals("write") && task) {
                    Map<String, Object> item = item(q);
                    item.put("questionCreateTime", q.created);
                    item.put("writeQuestionType", q.labelId == 3011 ? "Task 1" : "Task 2");
                    item.put("writeQuestionCategory", q.labelId == 3011 ? "Task 1" : "Task 2");
                    item.put("writeQuestionSubject", q.name);
                    // the list shows the stem as plain text, the question screen as HTML
                    item.put("writeQuestionStem", String.valueOf(((Map<?, ?>) q.questionInfo.get("question")).get("stem")).replaceAll("<[^>]+>", ""));
                    items.add(item);
                }
            }
            group.put("ieltsQuestionInfoVos", items);
            groups.add(group);
            return ApiServer.ok(gson.toJson(groups));
        }
        int parent = Integer.parseInt(params.getOrDefault("parentLabelId", "0"));
        for (List<Map<String, Object>> sets : screens.values()) {
            for (Map<String, Object> set : sets) {
                if (!set.get("id").equals(parent)) {
                    continue;
                }
                for (Object labelId : (List<?>) set.get("childrenIds")) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("labelId", labelId);
                    group.put("labelName", labelNames.get(labelId));
                    group.put("parentId", parent);
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Question q : questions) {
                        if (labelId.equals(q.labelId)) {
                            items.add(item(q));
                        }
                    }
                    group.put("ieltsQuestionInfoVos", items);
                    groups.add(group);
                }
            }
        }
        if (groups.isEmpty()) {
            // A speaking topic (or its group): the questions filed under it.
            List<Map<String, Object>> items = new ArrayList<>();
            for (Question q : questions) {
                if (q.labelId == parent || q.labelId / 10 == parent) {
                    items.add(item(q));
                }
            }
            if (!items.isEmpty()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("labelId", parent);
                group.put("labelName", "Topic");
                group.put("ieltsQuestionInfoVos", items);
                groups.add(group);
            }
        }
        return list(groups);
    }

    private static Map<String, Object> category(int id, String name) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("klbId", id);
        category.put("klbName", name);
        return category;
    }

    private static Map<String, Object> item(Question q) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("labelId", q.labelId);
        item.put("questionCode", q.code);
        item.put("questionName", q.name);
        item.put("questionState", 1);
        item.put("questionUpdateTime", q.created);
        return item;
    }

    private Question find(String code) {
        for (Question q : questions) {
            if (q.code.equals(code)) {
                return q;
            }
        }
        return null;
    }

    /** The question with its children, audio addresses made absolute. */
    private String questionData(String code, String base) {
        Question q = find(code);
        if (q == null) {
            return ApiServer.error(2, "题目不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>(q.questionInfo);
        Map<String, Object> question = new LinkedHashMap<>((Map<String, Object>) info.get("question"));
        List<String> urls = new ArrayList<>();
        Object listen = question.get("listenUrl");
        if (listen instanceof List) {
            for (Object url : (List<?>) listen) {
                urls.add(base + url);
            }
        }
        question.put("listenUrl", urls);
        info.put("question", question);
        info.put("questionUpdateTime", q.created);
        return ApiServer.ok(gson.toJson(Collections.singletonMap("questionInfo", info)));
    }

    private String essay(String code) {
        Question q = find(code);
        if (q == null || !q.kind.equals("write")) {
            return ApiServer.error(3, "暂无范文");
        }
        Map<String, Object> essay = new LinkedHashMap<>();
        essay.put("name", "Wang");
        essay.put("headImage", "");
        essay.put("tags", Arrays.asList("7.5分", "写作名师"));
        essay.put("teacherAnswer", "A model answer to \"" + q.name + "\": state your view, give two reasons, conclude.");
        return ApiServer.ok(gson.toJson(essay));
    }

    private synchronized String recordWall(Map<String, String> params, String base, Users.User user) {
        // pages are counted from 0
        int pageNo = Integer.parseInt(params.getOrDefault("pageNo", "0"));
        int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "10"));
        String code = params.get("childQuestionCode") != null ? params.get("childQuestionCode") : params.get("parentQuestionCode");
        List<Map<String, Object>> page = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> record : records) {
            String filed = String.valueOf(record.get("questionCode"));
            if (code == null || filed.equals(code) || filed.startsWith(code + "-")) {
                if (index >= pageNo * pageSize && page.size() < pageSize) {
                    Map<String, Object> copy = new LinkedHashMap<>(record);
                    copy.put("recordingUrl", base + record.get("recordingUrl"));
                    copy.put("isSupport", user != null && likes.getOrDefault(record.get("id"), Collections.emptySet()).contains(user.id));
                    page.add(copy);
                }
                index++;
            }
        }
        return ApiServer.ok(gson.toJson(page));
    }

    /** The user's like of a recording, or the like taken back when the user liked it already. */
    private synchronized String support(String id, Users.User user) {
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get("id")).equals(id)) {
                Set<String> likers = likes.computeIfAbsent(record.get("id"), k -> new HashSet<>());
                boolean liked = likers.add(user.id) || !likers.remove(user.id);
                record.put("supportTimes", (Integer) record.get("supportTimes") + (liked ? 1 : -1));
                Map<String, Object> copy = new LinkedHashMap<>(record);
                copy.put("isSupport", liked);
                return ApiServer.ok(gson.toJson(copy));
            }
        }
        return ApiServer.error(4, "录音不存在");
    }

    /** A few frames of MPEG-1 Layer III (128 kbit/s, 44.1 kHz) holding silence. */
    private static byte[] silentMp3() {
        int frame = 417;
        byte[] data = new byte[frame * 40];
        for (int i = 0; i < data.length; i += frame) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0x64;
        }
        return data;
    }
}
