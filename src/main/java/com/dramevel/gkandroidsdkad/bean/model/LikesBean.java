/*
 * Holds the per-teacher counts that MessageParser.parseTeacherStats reads from each element of the
 * top-level data array: teacher id, total and newly added count.
 */
package com.dramevel.gkandroidsdkad.bean.model;

import java.util.List;

public class LikesBean  {

    /**
     * Null if any element failed to parse, because the list is stored only after the whole loop
     * finishes.
     */
    private List<TeacherStat> items;

    public List<TeacherStat> getItems() {
        return items;
    }

    public void setItems(List<TeacherStat> items) {
        this.items = items;
    }

    public static class TeacherStat {

        private int teacherId;
        private int total;
        private int newAddCount;

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNewAddCount() {
            return newAddCount;
        }

        public void setNewAddCount(int newAddCount) {
            this.newAddCount = newAddCount;
        }
    }
}
