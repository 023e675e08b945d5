/*
 * Wraps the answer's domain list: obj.domains holds plain strings in the order given, stored as
 * set with no copy, beside the common fields BaseResponseMode adds; a null list passed to
 * LDNetDiagnoService's constructor counts as empty.
 */
package com.ixleria.ielts2019.netease;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

/**
 * The domains the network diagnosis checks.
 */
public class DoMain extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<String> domains;

        public List<String> getDomains() {
            return domains;
        }

        public void setDomains(List<String> domains) {
            this.domains = domains;
        }
    }
}
