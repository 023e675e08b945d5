/*
 * Course list response whose obj wraps a list of SharkModel entries; both constructors create
 * their containers up front, so obj and sharks start non-null until a setter replaces them.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CourseListResponse
 * @Description: 课程列表 的响应对象
 */
public class CourseListResponse extends BaseResponseMode {

    private ObjBean obj;

    /**
     * Creates an empty ObjBean so getObj is non-null unless setObj later passes null; the Matrix
     * entry and exit calls share one id.
     */
    public CourseListResponse() {
        AppMethodBeat.i(56436);
        this.obj = new ObjBean();
        AppMethodBeat.o(56436);
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private List<SharkModel> sharks;

        public ObjBean() {
            AppMethodBeat.i(56411);
            this.sharks = new ArrayList<>();
            AppMethodBeat.o(56411);
        }

        public List<SharkModel> getSharks() {
            return sharks;
        }

        public void setSharks(List<SharkModel> sharks) {
            this.sharks = sharks;
        }


    }

}
