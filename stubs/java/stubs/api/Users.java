/*
 * The API stand-in's one store of users and their sessions (the real server is not here). Every
 * area of ApiServer reads and writes it: the account area adds users and opens sessions, the Me
 * area changes a user's profile, phone and password, the other areas find the user of a request's
 * session. ApiServer keeps one store and hands it to each area through its context's attributes
 * (of(exchange)).
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Users {

    /** The attribute of each context that holds the store. */
    static final String ATTRIBUTE = "users";

    public static final class User {
        public final String id;
        public String userName;
        public String mobile;
        public String countryCode = "86";
        public String countryKey = "1";
        public String password;
        /** "domain:uid" of each third-party account that logs in as this user. */
        public final List<String> thirdAccounts = new ArrayList<>();
        /** The name shown for each bound third-party platform (domain). */
        public final Map<String, String> bindings = new LinkedHashMap<>();
        public String nickName = "";
        public String realName = "";
        public int sex;
        public String qq = "";
        public String email = "";
        public String headImage = "";
        public byte[] headImageBytes;
        public boolean realNameLocked;
        public int areaId;
        public int identityId;
        public String examTime = "";
        public String listening = "";
        public String reading = "";
        public String writing = "";
        public String oral = "";
        public int growthValue;
        /** {name, balance, wapUrl}. */
        public final List<String[]> accounts = new ArrayList<>();
        /** {name, wapUrl}. */
        public final List<String[]> cards = new ArrayList<>();

        User(String id) {
            this.id = id;
            accounts.add(new String[]{"学习币", "0", "/account/coin"});
            accounts.add(new String[]{"优惠券", "0", "/account/coupon"});
            accounts.add(new String[]{"学霸卡", "0", "/account/card"});
            cards.add(new String[]{"会员卡", "/account/member"});
        }

        /** The name shown for the user: the nickname, else the user name, else the phone. */
        public String shownName() {
            return !nickName.isEmpty() ? nickName : userName != null ? userName : mobile;
        }
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();

    /** The store starts with one user, demo (id 10001). */
    Users() {
        add("demo", "13800000000", "demo123");
    }

    /** The store of the server that the request came to. */
    public static Users of(HttpExchange exchange) {
        return (Users) exchange.getHttpContext().getAttributes().get(ATTRIBUTE);
    }

    public synchronized User add(String userName, String mobile, String password) {
        User user = new User(String.valueOf(10001 + users.size()));
        user.userName = userName;
        user.mobile = mobile;
        user.password = password;
        users.add(user);
        return user;
    }

    /** A new session of the user; its id is the sid the app sends with each request. */
    public String logIn(User user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    /** The user of a session, or null when the session is unknown or ended. */
    public User session(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    public void logOut(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    public synchronized User byMobile(String mobile) {
        for (User user : users) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The user of that user name, or of that phone. */
    public synchronized User byName(String name) {
        for (User user : users) {
            if (name != null && (name.equals(user.userName) || name.equals(user.mobile))) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byId(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user a third-party account ("domain:uid") logs in as. */
    public synchronized User byThird(String account) {
        for (User user : users) {
            if (user.thirdAccounts.contains(account)) {
                return user;
            }
        }
        return null;
    }
}
