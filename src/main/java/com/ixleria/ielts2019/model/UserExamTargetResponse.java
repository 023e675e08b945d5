/*
 * Holds a user's exam-target data in a single obj field on top of the shared base response. obj
 * carries a target id, an exam time, per-skill scores as strings, and a list of code/name options.
 * Every member is a plain getter or setter. Nothing validates or parses what is stored, and lists
 * are kept by reference.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

public class UserExamTargetResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        /**
         * This is a boxed Integer, so it stays null when never set, and assigning getExamTarget()
         * to an int then throws NullPointerException; hasJoinTofel is a primitive and reads 0 when
         * unset.
         */
        private Integer examTarget;
        private String examTime;
        private int hasJoinTofel;
        /**
         * The per-skill scores and targetScore are strings, so any arithmetic needs parsing by the
         * caller, and a missing value is null rather than 0.
         */
        private String listening;
        private String oral;
        private String reading;
        private String targetScore;
        private String writing;
        private List<ExamTargetListBean> examTargetList;

        public List<ExamTargetListBean> getExamTargetList() {
            return examTargetList;
        }

        public void setExamTargetList(List<ExamTargetListBean> examTargetList) {
            this.examTargetList = examTargetList;
        }

        public Integer getExamTarget() {
            return examTarget;
        }

        public void setExamTarget(Integer examTarget) {
            this.examTarget = examTarget;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        /**
         * Returns the stored int as is, despite the is- prefix, so callers test the number
         * themselves; an unset value reads as 0.
         */
        public int isHasJoinTofel() {
            return hasJoinTofel;
        }

        public void setHasJoinTofel(int hasJoinTofel) {
            this.hasJoinTofel = hasJoinTofel;
        }

        public String getListening() {
            return listening;
        }

        public void setListening(String listening) {
            this.listening = listening;
        }

        public String getOral() {
            return oral;
        }

        public void setOral(String oral) {
            this.oral = oral;
        }

        public String getReading() {
            return reading;
        }

        public void setReading(String reading) {
            this.reading = reading;
        }

        public String getTargetScore() {
            return targetScore;
        }

        public void setTargetScore(String targetScore) {
            this.targetScore = targetScore;
        }

        public String getWriting() {
            return writing;
        }

        public void setWriting(String writing) {
            this.writing = writing;
        }

        /**
         * Each entry pairs an int code with a name string; an unset code reads as 0 and an unset
         * name as null.
         */
        public static class ExamTargetListBean {

            private int code;
            private String name;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
