/*
 * A mutable profile record: ObjBean holds eleven fields, strings for the image, names, phone,
 * identity and area, ints for sex and the two country values, and one boolean lock flag. Each has
 * a getter and setter that store the value as given. Unset strings read as null and unset ints as
 * 0.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

/**
 * The profile shown and edited on the user info screen (sex: 1 female, 2 male, 0 unset).
 */
public class UserInfomationResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String headImage;
        /**
         * Field names mix snake_case and camelCase; a rename changes the name under which any
         * name-based mapper reads or writes the value, so keep them as they are unless the mapping
         * changes too.
         */
        private String user_name;
        private String nick_name;
        private String real_name;
        private int sex;
        private String binding_mobile;
        private String userIdentity;
        private String userArea;
        private boolean isRealNameLocked;
        /**
         * Plain ints, not strings, so a code with a leading zero or a plus sign cannot be held
         * here as written.
         */
        private int countryCode;
        private int countryKey;

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBinding_mobile() {
            return binding_mobile;
        }

        public void setBinding_mobile(String binding_mobile) {
            this.binding_mobile = binding_mobile;
        }

        public String getUserIdentity() {
            return userIdentity;
        }

        public void setUserIdentity(String userIdentity) {
            this.userIdentity = userIdentity;
        }

        public String getUserArea() {
            return userArea;
        }

        public void setUserArea(String userArea) {
            this.userArea = userArea;
        }

        /**
         * Under JavaBeans naming, isIsRealNameLocked and setIsRealNameLocked describe a property
         * called isRealNameLocked, matching the field; renaming the getter to isRealNameLocked
         * would turn that property into realNameLocked.
         */
        public boolean isIsRealNameLocked() {
            return isRealNameLocked;
        }

        public void setIsRealNameLocked(boolean isRealNameLocked) {
            this.isRealNameLocked = isRealNameLocked;
        }

        public int getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(int countryCode) {
            this.countryCode = countryCode;
        }

        public int getCountryKey() {
            return countryKey;
        }

        public void setCountryKey(int countryKey) {
            this.countryKey = countryKey;
        }
    }
}
