/*
 * Stand-in for the account part of the app's API (the real server is not here). It adds users and
 * sessions to the server's store (Users: user name, phone, country, password, bound third-party
 * accounts), keeps the codes it has "sent" by SMS, and answers the login, register, retrieve and
 * bind calls from them:
 * - /ci/send_vcode/v1, /ci/thirdLogin/send_vcode/v1 : sends a 6-digit code for a use (2 retrieve,
 *   4 register, 5 login, bind); a second request within 60 s answers 9772 with the seconds left
 * - /ci/login (userName or phone), /ci/login/global (mobile + countryCode) : password login
 * - /ci/quick_login : login by code; /ci/quick_register : new user by code
 * - /ci/verify_code : checks a code; /ci/reset_pwd : sets a new password with the code
 * - /ci/tpconn/thirdLogin/v1 : third-party login; /ci/tpconn/thirdLogin/bindThird/v1 : binds a phone
 *   (an account is domain and domain_uid; the app sends a WeChat auth code as its uid, WeChat's own
 *   exchange of a code for its account not being here)
 * - /ci/recommendLogin/users : the accounts a device used in the maker's other apps (the demo user)
 * - /ci/recommendLogin : a session for a held user; /ci/user_info/v1 : the user of a session
 * Passwords arrive Base64-encoded, as the app sends them. Errors use the app's codes: 9702 no such
 * user, 9706 wrong password, 9709 wrong code, 9716 phone already registered, 9717 unknown phone.
 */
package stubs.api.ucenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.api.ApiServer;
import stubs.api.Users;
import stubs.api.Users.User;

public class UcenterHandler implements HttpHandler {

    public static final String[] PATHS = {
            "/ci/send_vcode/v1", "/ci/thirdLogin/send_vcode/v1", "/ci/login", "/ci/login/global",
            "/ci/quick_login", "/ci/quick_register", "/ci/verify_code", "/ci/reset_pwd",
            "/ci/tpconn/thirdLogin/v1", "/ci/tpconn/thirdLogin/bindThird/v1", "/ci/recommendLogin",
            "/ci/recommendLogin/users",
            "/ci/user_info/v1",
    };

    private static final long RESEND_MILLIS = 60_000L;

    private static final class SentCode {
        final String code;
        final long sentAt;

        SentCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final Map<String, SentCode> codes = new ConcurrentHashMap<>();
    /** {app name, app id, user id} offered to every device: the store's demo user. */
    private final List<String[]> recommended = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private Users users;

    public UcenterHandler() {
        recommended.add(new String[]{"托福示例", "toefl2019", "10001"});
    }

    /** The last code sent to that phone for that use ("2", "4", "5" or "bind"), the SMS a user reads. */
    public String codeSentTo(String mobile, String use) {
        SentCode sent = codes.get(use + ":" + mobile);
        return sent == null ? null : sent.code;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = ApiServer.params(exchange);
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            users = Users.of(exchange);
            answer = answer(path, p);
        }
        ApiServer.sendJson(exchange, answer);
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/ci/send_vcode/v1":
                return sendCode(p.get("mobile"), p.get("use"));
            case "/ci/thirdLogin/send_vcode/v1":
                return sendCode(p.get("mobile"), "bind");
            case "/ci/login": {
                User user = users.byName(p.get("userName"));
                return passwordLogin(user, p.get("password"));
            }
            case "/ci/login/global": {
                User user = users.byMobile(p.get("mobile"));
                if (user != null && !user.countryCode.equals(p.get("countryCode"))) {
                    user = null;
                }
                return passwordLogin(user, p.get("password"));
            }
            case "/ci/quick_login": {
                if (!takeCode(p.get("mobile"), p.get("use"), p.get("verifyCode"))) {
                    return ApiServer.error(9709, "验证码错误");
                }
                User user = users.byMobile(p.get("mobile"));
                return user == null ? ApiServer.error(9717, "手机号不存在") : login(user, 1);
            }
            case "/ci/quick_register": {
                String mobile = p.get("mobile");
                if (users.byMobile(mobile) != null) {
                    return ApiServer.error(9716, "该手机号已注册");
                }
                if (!takeCode(mobile, p.get("use"), p.get("verifyCode"))) {
                    return ApiServer.error(9709, "验证码错误");
                }
                User user = users.add(null, mobile, null);
                setCountry(user, p);
                return login(user, 2);
            }
            case "/ci/verify_code":
                return matches(p.get("mobile"), p.get("use"), p.get("verifyCode"))
                        ? ApiServer.ok("null") : ApiServer.error(9709, "验证码错误");
            case "/ci/reset_pwd": {
                User user = users.byMobile(p.get("mobile"));
                if (user == null) {
                    return ApiServer.error(9717, "手机号不存在");
                }
                if (!takeCode(p.get("mobile"), "2", p.get("verifyCode"))) {
                    return ApiServer.error(9709, "验证码错误");
                }
                user.password = decode(p.get("password"));
                return ApiServer.ok("null");
            }
            case "/ci/tpconn/thirdLogin/v1": {
                User user = users.byThird(p.get("domain") + ":" + p.get("domain_uid"));
                return user == null ? ApiServer.ok("{\"isBind\":false}") : login(user, 1);
            }
            case "/ci/tpconn/thirdLogin/bindThird/v1": {
                String mobile = p.get("mobile");
                if (!takeCode(mobile, "bind", p.get("verifyCode"))) {
                    return ApiServer.error(9709, "验证码错误");
                }
                User user = users.byMobile(mobile);
                int kind = 1;
                if (user == null) {
                    user = users.add(null, mobile, null);
                    setCountry(user, p);
                    kind = 2;
                }
                user.thirdAccounts.add(p.get("domain") + ":" + p.get("domain_uid"));
                user.bindings.put(p.get("domain"), p.get("domain_uname"));
                return login(user, kind);
            }
            case "/ci/recommendLogin/users": {
                StringBuilder list = new StringBuilder("[");
                for (String[] entry : recommended) {
                    User user = users.byId(entry[2]);
                    list.append(list.length() > 1 ? "," : "")
                            .append("{\"appName\":").append(ApiServer.quote(entry[0]))
                            .append(",\"appId\":").append(ApiServer.quote(entry[1]))
                            .append(",\"nickName\":").append(ApiServer.quote(user.userName != null ? user.userName : user.mobile))
                            .append(",\"userId\":").append(ApiServer.quote(user.id)).append("}");
                }
                return ApiServer.ok(list.append("]").toString());
            }
            case "/ci/recommendLogin": {
                User user = users.byId(p.get("userId"));
                return user == null ? ApiServer.error(9702, "用户不存在") : ApiServer.ok(ApiServer.quote(users.logIn(user)));
            }
            case "/ci/user_info/v1": {
                User user = users.session(p.get("sid"));
                return user == null ? ApiServer.error(9708, "请重新登录")
                        : ApiServer.ok("{\"userInfo\":" + json(user, p.get("sid"), 1) + ",\"menu\":[]}");
            }
            default:
                return ApiServer.error(404, "not found");
        }
    }

    private String sendCode(String mobile, String use) {
        if (mobile == null || mobile.isEmpty()) {
            return ApiServer.error(9764, "手机号不正确");
        }
        boolean registered = users.byMobile(mobile) != null;
        if ("4".equals(use) && registered) {
            return ApiServer.error(9716, "该手机号已注册");
        }
        if (("2".equals(use) || "5".equals(use)) && !registered) {
            return ApiServer.error(9717, "手机号不存在");
        }
        String key = use + ":" + mobile;
        SentCode last = codes.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < RESEND_MILLIS) {
            long left = (RESEND_MILLIS - (now - last.sentAt) + 999) / 1000;
            return "{\"code\":9772,\"message\":\"请稍后再试\",\"obj\":{\"countDown\":" + left + "}}";
        }
        codes.put(key, new SentCode(String.format("%06d", random.nextInt(1_000_000)), now));
        return ApiServer.ok("{\"countDown\":60}");
    }

    private boolean matches(String mobile, String use, String code) {
        SentCode sent = codes.get(use + ":" + mobile);
        return sent != null && sent.code.equals(code);
    }

    /** A code is good once: a matching code is used up. */
    private boolean takeCode(String mobile, String use, String code) {
        if (!matches(mobile, use, code)) {
            return false;
        }
        codes.remove(use + ":" + mobile);
        return true;
    }

    private String passwordLogin(User user, String encodedPassword) {
        if (user == null) {
            return ApiServer.error(9702, "用户不存在");
        }
        if (user.password == null || !user.password.equals(decode(encodedPassword))) {
            return ApiServer.error(9706, "密码错误");
        }
        return login(user, 1);
    }

    /** kind: 1 an existing user logged in, 2 a new user registered. */
    private String login(User user, int kind) {
        return ApiServer.ok(json(user, users.logIn(user), kind));
    }

    private static String json(User user, String sid, int kind) {
        return "{\"user_id\":" + ApiServer.quote(user.id)
                + ",\"sid\":" + ApiServer.quote(sid)
                + ",\"user_name\":" + ApiServer.quote(user.userName)
                + ",\"nick_name\":" + ApiServer.quote(user.shownName()) + ",\"real_name\":" + ApiServer.quote(user.realName)
                + ",\"sex\":\"" + user.sex + "\",\"mobile_number\":" + ApiServer.quote(user.mobile)
                + ",\"binding_mobile\":" + ApiServer.quote(user.mobile) + ",\"binding_email\":" + ApiServer.quote(user.email)
                + ",\"qq_number\":" + ApiServer.quote(user.qq) + ",\"headImage\":" + ApiServer.quote(user.headImage)
                + ",\"isRealNameLocked\":" + user.realNameLocked
                + ",\"countryCode\":" + ApiServer.quote(user.countryCode)
                + ",\"countryKey\":" + ApiServer.quote(user.countryKey)
                + ",\"isLoginOrRegister\":" + kind
                + ",\"isBind\":true}";
    }

    private static void setCountry(User user, Map<String, String> p) {
        if (p.get("countryCode") != null && !p.get("countryCode").isEmpty()) {
            user.countryCode = p.get("countryCode");
            user.countryKey = p.get("countryKey");
        }
    }

    private static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
