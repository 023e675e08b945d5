package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;
import java.util.List;

/**
 * Listening or reading practice sets of one kind (by order or by type): one ObjBean per tab.
 */
public class PracticeSelectResponse extends BaseResponseMode {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /** A practice set: its label id and name, and the ids of the labels under it. */
    public static class ObjBean implements Serializable {
        private int id;
        private String name;
        private List<Integer> childrenIds;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getChildrenIds() {
            return childrenIds;
        }

        public void setChildrenIds(List<Integer> childrenIds) {
            this.childrenIds = childrenIds;
        }
    }
}
