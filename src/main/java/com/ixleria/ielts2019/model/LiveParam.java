/*
 * Serializable response carrying live streaming launch parameters: obj holds course, session and
 * class ids, account and customer strings, a live type code, a provider type and id, a nickname
 * and extra strings. The constructor creates an empty ObjEntity so obj is non-null until setObj
 * replaces it, and toString wraps its string building in a Matrix i/o pair.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class LiveParam extends BaseResponseMode implements Serializable {

    private ObjEntity obj; //http响应参数

    public LiveParam() {
        AppMethodBeat.i(56428);
        this.obj = new ObjEntity();
        AppMethodBeat.o(56428);
    }

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(56429);
        // obj prints in Object's default format because ObjEntity does not override toString, so
        // the log shows a class name and hash, not field values.
        String str = "LiveParam{" +
                "obj=" + obj +
                '}';
        AppMethodBeat.o(56429);
        return str;
    }

    public static class ObjEntity implements Serializable {
        private int courseId;
        private int sid;
        private String account;
        private int classId;
        private String customer;
        private String p;
        /**
         * As a primitive, an unset value reads as 0, which none of the four listed types uses.
         */
        private int liveSecondType; //直播类型 1视频直播 2视频直播回放 3语音直播 4语音直播回放
        /**
         * Public with no getter or setter, unlike the other fields, so it is read and written
         * directly.
         */
        public String name; //昵称
        /**
         * providerType and providerId are independent; nothing here checks that they belong
         * together.
         */
        private int providerType;
        private String providerId;
        private String exStr;
        /**
         * Starts as an empty string rather than null, unlike the other strings, so getSep returns
         * non-null unless setSep passes null.
         */
        private String sep = "";

        public int getLiveSecondType() {
            return liveSecondType;
        }

        public void setLiveSecondType(int liveSecondType) {
            this.liveSecondType = liveSecondType;
        }

        public int getProviderType() {
            return providerType;
        }

        public void setProviderType(int providerType) {
            this.providerType = providerType;
        }

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getExStr() {
            return exStr;
        }

        public void setExStr(String exStr) {
            this.exStr = exStr;
        }

        public String getSep() {
            return sep;
        }

        public void setSep(String sep) {
            this.sep = sep;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }
    }
}
