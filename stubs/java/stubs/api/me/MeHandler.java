/*
 * Stand-in for the Me-tab part of the app's API (the real server is not here). It answers the
 * profile, exam target, account, binding, password, phone and log-out calls for the user of the
 * request's session in the server's store (Users: profile, exam target, accounts and member cards,
 * third-party bindings, password and head image), changing that user as the calls ask; a session
 * the store does not hold is answered 9708 (log in again):
 * - /ci/user/update/v1 : realname, nickname, sex, mobile, qq
 * - /api/ielts/app/userCenter/ userInfo, menuInfo, userInformation, modifyUserInformation, tags,
 *   examTarget, modifyExamTarget, modifyGrowthValue
 * - /tpconn/allBindInfo, /ci/tpconn/bindThird, /tpconn/unbindThird : bindings (9735 bound to
 *   another user, 9734 not bound)
 * - /ci/user/basechange_pwd/v2 : old_pwd, new_pwd in Base64 (9706 wrong password)
 * - /ci/send_vcode : a 6-digit code to a mobile; /ci/user/updateBindMobile : with that code
 *   (9709 wrong code)
 * - /ixleria/account/v1 : accounts and cards
 * - /ci/logout : ends the session; /sns/saveheadimg : a multipart image, then served under
 *   /sns/headimg/ by user id
 * - /h5/me/ : the web pages the answers link to (growth, order, feedback, share, sign-in and the
 *   accounts' pages), each a plain page with its title; every link is absolute on this server
 */
package stubs.api.me;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.api.ApiServer;
import stubs.api.Users;
import stubs.api.Users.User;

public class MeHandler implements HttpHandler {

    public static final String[] PATHS = {
            "/ci/user/update/v1", "/api/ielts/app/userCenter/",
            "/tpconn/", "/ci/tpconn/bindThird", "/ci/user/basechange_pwd/v2", "/ci/send_vcode",
            "/ci/user/updateBindMobile", "/ixleria/account/v1", "/ci/logout",
            "/sns/", "/h5/me/",
    };

    /** The titles of the web pages this area links to, by path. */
    private static final Map<String, String> PAGES = Map.of("/h5/me/growth", "成长等级", "/h5/me/order", "我的订单",
            "/h5/me/feedback", "意见反馈", "/h5/me/share", "分享给好友", "/h5/me/sign-in", "签到中心",
            "/h5/me/account/coin", "学习币", "/h5/me/account/coupon", "优惠券", "/h5/me/account/card", "学霸卡",
            "/h5/me/account/member", "会员卡");
    /** The growth value that the day's sign-in gives. */
    private static final int SIGN_IN_GROWTH_VALUE = 5;

    /** Area and identity tags: {id, name, parent id (0 for a top tag)}. */
    private static final int[][] TAG_IDS = {{1, 0}, {11, 1}, {12, 1}, {2, 0}, {21, 2}, {22, 2}, {3, 0}, {31, 3}, {32, 3}};
    private static final String[] TAG_NAMES = {"北京", "海淀", "朝阳", "上海", "浦东", "徐汇", "学生", "高中", "大学"};

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The last code sent to a mobile, as the user would read it from the SMS. */
    public String sentCode(String mobile) {
        return codes.get(mobile);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/h5/me/")) {
            ApiServer.sendPage(ex, PAGES.get(path));
            return;
        }
        if (path.startsWith("/sns/headimg/")) {
            User p = Users.of(ex).byId(path.substring("/sns/headimg/".length()).replace(".jpg", ""));
            if (p == null || p.headImageBytes == null) {
                ApiServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                ApiServer.send(ex, 200, "image/jpeg", p.headImageBytes);
            }
            return;
        }
        if (path.equals("/sns/saveheadimg")) {
            User p = Users.of(ex).session(ApiServer.params(ex).get("sid"));
            if (p == null) {
                ApiServer.sendJson(ex, ApiServer.error(9708, "请重新登录"));
                return;
            }
            p.headImageBytes = multipartBody(ApiServer.readAll(ex.getRequestBody()));
            p.headImage = "http://" + ex.getRequestHeaders().getFirst("Host") + "/sns/headimg/" + p.id + ".jpg";
            ApiServer.sendJson(ex, ApiServer.ok("null"));
            return;
        }
        Map<String, String> q = ApiServer.params(ex);
        if (path.equals("/ci/send_vcode")) {
            // a code goes to any phone, with or without a session
            codes.put(q.get("mobile"), String.format("%06d", random.nextInt(1_000_000)));
            ApiServer.sendJson(ex, ApiServer.ok("null"));
            return;
        }
        Users users = Users.of(ex);
        User p = users.session(q.get("sid"));
        String pages = "http://" + ex.getRequestHeaders().getFirst("Host") + "/h5/me";
        ApiServer.sendJson(ex, p == null ? ApiServer.error(9708, "请重新登录") : answer(path, q, p, users, pages));
    }

    private String answer(String path, Map<String, String> q, User p, Users users, String pages) {
        switch (path.replace("/api/ielts/app/userCenter/", "/uc/")) {
            case "/ci/user/update/v1":
                if (q.containsKey("realname")) p.realName = q.get("realname");
                if (q.containsKey("nickname")) p.nickName = q.get("nickname");
                if (q.containsKey("sex")) p.sex = Integer.parseInt(q.get("sex"));
                if (q.containsKey("mobile")) p.mobile = q.get("mobile");
                if (q.containsKey("qq_number")) p.qq = q.get("qq_number");
                return ApiServer.ok("null");
            case "/uc/userInfo":
                return ApiServer.ok("{\"user_name\":" + ApiServer.quote(p.userName)
                        + ",\"binding_mobile\":" + ApiServer.quote(p.mobile)
                        + ",\"headImage\":" + ApiServer.quote(p.headImage)
                        + ",\"eaxmTime\":" + ApiServer.quote(p.examTime)
                        + ",\"targetScore\":" + ApiServer.quote(targetScore(p))
                        + ",\"userLevel\":\"lv" + (1 + p.growthValue / 100) + "\",\"growthValue\":" + p.growthValue
                        + ",\"growGradeUrl\":" + ApiServer.quote(pages + "/growth")
                        + ",\"signInUrl\":" + ApiServer.quote(pages + "/sign-in") + ",\"signInGrowthValue\":" + SIGN_IN_GROWTH_VALUE
                        + ",\"completeness\":" + completeness(p)
                        + ",\"isUserDataCompletionDegree\":" + (completeness(p) == 1.0 ? 1 : 0) + "}");
            case "/uc/menuInfo":
                return ApiServer.ok("{\"orderInfo\":{\"count\":0,\"url\":" + ApiServer.quote(pages + "/order")
                        + "},\"helpAndBackMenu\":" + ApiServer.quote(pages + "/feedback")
                        + ",\"sharingInfo\":{\"title\":\"IELTS\",\"url\":" + ApiServer.quote(pages + "/share") + ",\"info\":\"IELTS\"}}");
            case "/uc/modifyGrowthValue":
                p.growthValue += 10;
                return ApiServer.ok("null");
            case "/uc/userInformation":
                return ApiServer.ok("{\"headImage\":" + ApiServer.quote(p.headImage)
                        + ",\"user_name\":" + ApiServer.quote(p.userName)
                        + ",\"nick_name\":" + ApiServer.quote(p.nickName)
                        + ",\"real_name\":" + ApiServer.quote(p.realName)
                        + ",\"sex\":" + p.sex
                        + ",\"binding_mobile\":" + ApiServer.quote(p.mobile)
                        + ",\"userIdentity\":" + ApiServer.quote(tagPath(p.identityId))
                        + ",\"userArea\":" + ApiServer.quote(tagPath(p.areaId))
                        + ",\"isRealNameLocked\":" + p.realNameLocked
                        + ",\"countryCode\":" + p.countryCode + ",\"countryKey\":" + p.countryKey + "}");
            case "/uc/modifyUserInformation":
                if (q.containsKey("nick_name")) p.nickName = q.get("nick_name");
                if (q.containsKey("real_name")) p.realName = q.get("real_name");
                if (q.containsKey("sex")) p.sex = Integer.parseInt(q.get("sex"));
                if (q.containsKey("userAreaId")) p.areaId = Integer.parseInt(q.get("userAreaId"));
                if (q.containsKey("userIdentityId")) p.identityId = Integer.parseInt(q.get("userIdentityId"));
                return ApiServer.ok("null");
            case "/uc/tags":
                return ApiServer.ok("{\"area\":" + tags(1, 2) + ",\"identity\":" + tags(3, 3) + "}");
            case "/uc/examTarget":
                return ApiServer.ok("{\"examTime\":" + ApiServer.quote(p.examTime)
                        + ",\"listening\":" + ApiServer.quote(p.listening) + ",\"reading\":" + ApiServer.quote(p.reading)
                        + ",\"writing\":" + ApiServer.quote(p.writing) + ",\"oral\":" + ApiServer.quote(p.oral)
                        + ",\"targetScore\":" + ApiServer.quote(targetScore(p)) + ",\"hasJoinTofel\":0}");
            case "/uc/modifyExamTarget":
                if (q.containsKey("examTime")) p.examTime = q.get("examTime");
                if (q.containsKey("listening")) p.listening = q.get("listening");
                if (q.containsKey("reading")) p.reading = q.get("reading");
                if (q.containsKey("writing")) p.writing = q.get("writing");
                if (q.containsKey("oral")) p.oral = q.get("oral");
                return ApiServer.ok("null");
            case "/tpconn/allBindInfo": {
                StringBuilder sb = new StringBuilder("[");
                for (Map.Entry<String, String> b : p.bindings.entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append("{\"domain\":").append(ApiServer.quote(b.getKey()))
                            .append(",\"domainUname\":").append(ApiServer.quote(b.getValue())).append('}');
                }
                return ApiServer.ok(sb.append(']').toString());
            }
            case "/ci/tpconn/bindThird": {
                String key = q.get("domain") + ":" + q.get("domain_uid");
                User owner = users.byThird(key);
                if (owner != null && owner != p) {
                    return ApiServer.error(9735, "该账号已绑定其他用户");
                }
                if (owner == null) p.thirdAccounts.add(key);
                p.bindings.put(q.get("domain"), q.get("domain_uname"));
                return ApiServer.ok("null");
            }
            case "/tpconn/unbindThird":
                if (p.bindings.remove(q.get("domain")) == null) {
                    return ApiServer.error(9734, "未绑定");
                }
                p.thirdAccounts.removeIf(account -> account.startsWith(q.get("domain") + ":"));
                return ApiServer.ok("null");
            case "/ci/user/basechange_pwd/v2":
                if (p.password == null || !p.password.equals(decode(q.get("old_pwd")))) {
                    return ApiServer.error(9706, "密码错误");
                }
                p.password = decode(q.get("new_pwd"));
                return ApiServer.ok("null");
            case "/ci/user/updateBindMobile":
                if (q.get("verify_code") == null || !q.get("verify_code").equals(codes.get(q.get("mobile")))) {
                    return ApiServer.error(9709, "验证码错误");
                }
                if (users.byMobile(q.get("mobile")) != null && users.byMobile(q.get("mobile")) != p) {
                    return ApiServer.error(9716, "该手机号已注册");
                }
                codes.remove(q.get("mobile"));
                p.mobile = q.get("mobile");
                if (q.containsKey("countryCode")) p.countryCode = q.get("countryCode");
                if (q.containsKey("countryKey")) p.countryKey = q.get("countryKey");
                return ApiServer.ok("null");
            case "/ixleria/account/v1": {
                StringBuilder sb = new StringBuilder("{\"accounts\":[");
                for (int i = 0; i < p.accounts.size(); i++) {
                    String[] a = p.accounts.get(i);
                    sb.append(i > 0 ? "," : "").append("{\"name\":").append(ApiServer.quote(a[0]))
                            .append(",\"balance\":").append(ApiServer.quote(a[1])).append(",\"wapUrl\":").append(ApiServer.quote(pages + a[2])).append('}');
                }
                sb.append("],\"cardAccounts\":[");
                for (int i = 0; i < p.cards.size(); i++) {
                    String[] c = p.cards.get(i);
                    sb.append(i > 0 ? "," : "").append("{\"name\":").append(ApiServer.quote(c[0]))
                            .append(",\"wapUrl\":").append(ApiServer.quote(pages + c[1])).append('}');
                }
                return ApiServer.ok(sb.append("]}").toString());
            }
            case "/ci/logout":
                users.logOut(q.get("sid"));
                return ApiServer.ok("null");
            default:
                return ApiServer.error(404, "no such call: " + path);
        }
    }

    /** The overall band: the mean of the four scores rounded to the nearest half band, or "". */
    static String targetScore(User p) {
        try {
            double mean = (Double.parseDouble(p.listening) + Double.parseDouble(p.reading)
                    + Double.parseDouble(p.writing) + Double.parseDouble(p.oral)) / 4;
            return String.valueOf(Math.floor(mean * 2 + 0.5) / 2);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** The share of the six profile fields that are filled, from 0 to 1. */
    private static double completeness(User p) {
        int filled = 0;
        for (String s : new String[]{p.nickName, p.realName, p.mobile, p.headImage}) {
            if (s != null && !s.isEmpty()) filled++;
        }
        if (p.sex != 0) filled++;
        if (p.areaId != 0 && p.identityId != 0) filled++;
        return filled / 6.0;
    }

    private static String tagPath(int id) {
        for (int i = 0; i < TAG_IDS.length; i++) {
            if (TAG_IDS[i][0] == id) {
                int parent = TAG_IDS[i][1];
                return parent == 0 ? TAG_NAMES[i] : tagPath(parent) + TAG_NAMES[i];
            }
        }
        return "";
    }

    /** The top tags from first to last id with their children, as the tags call answers them. */
    private static String tags(int first, int last) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < TAG_IDS.length; i++) {
            int id = TAG_IDS[i][0];
            if (TAG_IDS[i][1] != 0 || id < first || id > last) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"id\":").append(id).append(",\"name\":").append(ApiServer.quote(TAG_NAMES[i])).append(",\"childTags\":[");
            boolean firstChild = true;
            for (int j = 0; j < TAG_IDS.length; j++) {
                if (TAG_IDS[j][1] != id) continue;
                sb.append(firstChild ? "" : ",").append("{\"id\":").append(TAG_IDS[j][0])
                        .append(",\"name\":").append(ApiServer.quote(TAG_NAMES[j])).append('}');
                firstChild = false;
            }
            sb.append("]}");
        }
        return sb.append(']').toString();
    }

    private static String decode(String base64) {
        if (base64 == null) return null;
        return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }

    /** The bytes of the one part of a multipart body: between the blank line and the closing boundary. */
    private static byte[] multipartBody(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (start < 0 || end <= start) return body;
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
