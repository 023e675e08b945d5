/*
 * Describes a list of label groups, each pairing label identifiers and a name with the question
 * records filed under it. The top-level obj list holds ObjBean groups, and each group holds a list
 * of IeltsQuestionInfoVoSBean entries. Each entry carries a question's code, name, state, answer
 * counts, last-result details, sort position, and sourceKlb and topicKlb ids and names. All
 * members are plain get/set pairs with no checks or derived values, so a reader gets back the last
 * value stored. Both nested types implement Serializable, so a group and its questions can go
 * through Java serialization as long as the stored list implementations are serializable too.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

public class QuestionListResponse extends BaseResponseMode {
    /**
     * Null until setObj is called. getObj hands back this same list object, so edits made through
     * it are visible to every holder of this response.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One label group. Its fields are independent, so nothing here ties containPaperResult or
     * resultIdS to the questions listed in ieltsQuestionInfoVos.
     */
    public static class ObjBean implements Serializable {
        private boolean containPaperResult;
        /**
         * Kept as a String and never parsed here, so its format is whatever the setter was given.
         */
        private String resultIdS;

        public boolean isContainPaperResult() {
            return containPaperResult;
        }

        public void setContainPaperResult(boolean containPaperResult) {
            this.containPaperResult = containPaperResult;
        }

        public String getResultIdS() {
            return resultIdS;
        }

        public void setResultIdS(String resultIdS) {
            this.resultIdS = resultIdS;
        }

        /**
         * labelId and parentId default to 0 when never set, so a stored 0 cannot be told apart
         * from an absent value.
         */
        private int labelId;
        private String labelName;
        private int parentId;

        /**
         * Null until set. The getter returns the stored list itself rather than a copy.
         */
        private List<IeltsQuestionInfoVoSBean> ieltsQuestionInfoVos;

        public int getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public List<IeltsQuestionInfoVoSBean> getIeltsQuestionInfoVos() {
            return ieltsQuestionInfoVos;
        }

        public void setIeltsQuestionInfoVos(List<IeltsQuestionInfoVoSBean> ieltsQuestionInfoVos) {
            this.ieltsQuestionInfoVos = ieltsQuestionInfoVos;
        }

        /**
         * One question record within a group. Like its parent it only stores values, and it keeps
         * a sortId without applying any ordering here.
         */
        public static class IeltsQuestionInfoVoSBean implements Serializable {
            private int questionAnalysis;
            private String questionCode;
            private String questionName;
            private int questionState;
            /**
             * childQuestionCount and correctQuestionCount are stored separately, and nothing
             * checks that the correct count stays within the child count. A caller working out a
             * ratio such as 3 of 5 reads both values and must handle a child count of 0 itself.
             */
            private int childQuestionCount;
            private int correctQuestionCount;
            private boolean hasResult;
            private boolean lastStudy;
            /**
             * lastResultId, lastResultSate and lastResultChildCode all describe the last result
             * but are set one by one, so they can be out of step if only some of their setters are
             * called.
             */
            private int lastResultId;
            private int lastResultSate;
            private String lastResultChildCode;
            private int userTestResultCount;

            /**
             * Separate from the enclosing ObjBean's labelId. Nothing copies one into the other, so
             * the two can differ.
             */
            private int labelId;
            /**
             * Starts at 11111 instead of 0, so a record whose setter is never called reports 11111
             * from getQuestionUpdateTime.
             */
            private long questionUpdateTime=11111;
            private int sourceKlbId;
            private String sourceKlbName;
            private int sourceParentKlbId;
            private String sourceParentKlbName;
            private int topicKlbId;
            private String topicKlbName;

            public int getUserTestResultCount() {
                return userTestResultCount;
            }

            public void setUserTestResultCount(int userTestResultCount) {
                this.userTestResultCount = userTestResultCount;
            }

            public long getQuestionUpdateTime() {
                return questionUpdateTime;
            }

            public void setQuestionUpdateTime(long questionUpdateTime) {
                this.questionUpdateTime = questionUpdateTime;
            }

            public String getLastResultChildCode() {
                return lastResultChildCode;
            }

            public void setLastResultChildCode(String lastResultChildCode) {
                this.lastResultChildCode = lastResultChildCode;
            }

            public int getLastResultId() {
                return lastResultId;
            }

            public void setLastResultId(int lastResultId) {
                this.lastResultId = lastResultId;
            }

            public int getLastResultSate() {
                return lastResultSate;
            }

            public void setLastResultSate(int lastResultSate) {
                this.lastResultSate = lastResultSate;
            }

            public boolean isLastStudy() {
                return lastStudy;
            }

            public void setLastStudy(boolean lastStudy) {
                this.lastStudy = lastStudy;
            }

            public boolean isHasResult() {
                return hasResult;
            }

            public void setHasResult(boolean hasResult) {
                this.hasResult = hasResult;
            }

            public int getCorrectQuestionCount() {
                return correctQuestionCount;
            }

            public void setCorrectQuestionCount(int correctQuestionCount) {
                this.correctQuestionCount = correctQuestionCount;
            }

            public int getChildQuestionCount() {
                return childQuestionCount;
            }

            public void setChildQuestionCount(int childQuestionCount) {
                this.childQuestionCount = childQuestionCount;
            }

            public int getLabelId() {
                return labelId;
            }

            public void setLabelId(int labelId) {
                this.labelId = labelId;
            }

            public int getQuestionAnalysis() {
                return questionAnalysis;
            }

            public void setQuestionAnalysis(int questionAnalysis) {
                this.questionAnalysis = questionAnalysis;
            }

            public String getQuestionCode() {
                return questionCode;
            }

            public void setQuestionCode(String questionCode) {
                this.questionCode = questionCode;
            }

            public String getQuestionName() {
                return questionName;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public int getQuestionState() {
                return questionState;
            }

            public void setQuestionState(int questionState) {
                this.questionState = questionState;
            }

            /**
             * Declared among the accessors, but it is an ordinary instance field that defaults to
             * 0 like the others.
             */
            private int sortId;

            public int getSortId() {
                return sortId;
            }

            public void setSortId(int sortId) {
                this.sortId = sortId;
            }

            public int getSourceKlbId() {
                return sourceKlbId;
            }

            public void setSourceKlbId(int sourceKlbId) {
                this.sourceKlbId = sourceKlbId;
            }

            public String getSourceKlbName() {
                return sourceKlbName;
            }

            public void setSourceKlbName(String sourceKlbName) {
                this.sourceKlbName = sourceKlbName;
            }

            public int getSourceParentKlbId() {
                return sourceParentKlbId;
            }

            public void setSourceParentKlbId(int sourceParentKlbId) {
                this.sourceParentKlbId = sourceParentKlbId;
            }

            public String getSourceParentKlbName() {
                return sourceParentKlbName;
            }

            public void setSourceParentKlbName(String sourceParentKlbName) {
                this.sourceParentKlbName = sourceParentKlbName;
            }

            public int getTopicKlbId() {
                return topicKlbId;
            }

            public void setTopicKlbId(int topicKlbId) {
                this.topicKlbId = topicKlbId;
            }

            public String getTopicKlbName() {
                return topicKlbName;
            }

            public void setTopicKlbName(String topicKlbName) {
                this.topicKlbName = topicKlbName;
            }
        }
    }
}
