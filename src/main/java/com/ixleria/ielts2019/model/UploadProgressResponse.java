/*
 * A plain data holder for the upload answer: getObj gives the nested ObjBean, whose success list
 * is stored and returned exactly as set, with no copying or checks, beside the common fields
 * inherited from BaseResponseMode.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.util.List;

/**
 * Answer to a progress upload: the record ids the server stored.
 */
public class UploadProgressResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<String> success;

        public List<String> getSuccess() {
            return success;
        }

        public void setSuccess(List<String> success) {
            this.success = success;
        }
    }
}
