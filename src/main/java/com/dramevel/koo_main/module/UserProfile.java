package com.dramevel.koo_main.module;

/**
 * A user in a room: the web id from the room parameters, the id the live server gives, the shown
 * name, the user type (1 is the teacher) and the account type.
 */
public class UserProfile {
    private String webId;
    private String userId;
    private String name;
    private int userType;
    private int accountType;

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
