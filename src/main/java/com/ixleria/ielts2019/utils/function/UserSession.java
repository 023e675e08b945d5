/*
 * The logged-in user. The user row is kept in the greenDAO User table and its id, sid and name in
 * SessionUtils, which the requests read; no row means nobody is logged in.
 */
package com.ixleria.ielts2019.utils.function;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.greendao.UserDao;
import com.ixleria.ielts2019.model.db.User;

import java.util.List;

public class UserSession {

    private static UserDao dao() {
        return BaseApplication.getDaoSession().getUserDao();
    }

    public static boolean hasLoginUser() {
        return getCurrentUser() != null;
    }

    public static User getCurrentUser() {
        if (BaseApplication.getDaoSession() == null) {
            return null;
        }
        List<User> users = dao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    public static User getUser() {
        return getCurrentUser();
    }

    /**
     * Replaces any stored user, so only one user is logged in at a time.
     */
    public static void saveUser(User user) {
        dao().deleteAll();
        dao().insertOrReplace(user);
        SessionUtils.setUserId(user.getUser_id());
        SessionUtils.setSid(user.getSid());
        SessionUtils.setUserName(user.getUser_name());
    }

    /**
     * Stores the changed fields of the logged-in user: its callers copy the server's answer onto
     * the user and call this so that later reads see it.
     */
    public static void updateUser(User user) {
        dao().insertOrReplace(user);
    }

    public static void logout() {
        if (BaseApplication.getDaoSession() != null) {
            dao().deleteAll();
        }
        SessionUtils.setUserId("");
        SessionUtils.setSid("");
        SessionUtils.setUserName("");
    }
}
