/*
 * Lists the user's bound third-party accounts as ObjEntity items, each a domain string and a
 * domainUname string; the list is stored and returned as given, so a null or empty obj means there
 * is no entry to show.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

/**
 * The third-party accounts bound to the user, one entry per platform (domain).
 */
public class SnsBindInfo extends BaseResponseMode {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        private String domain;
        private String domainUname;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getDomainUname() {
            return domainUname;
        }

        public void setDomainUname(String domainUname) {
            this.domainUname = domainUname;
        }
    }
}
