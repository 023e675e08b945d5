/*
 * Summary response for the home review area: obj carries int counters for error notes, collected
 * questions, sentences and words, review items, study records and mastered words, plus a word book
 * URL. The counters are primitive ints, so an unset count reads as 0, and callers cannot tell an
 * absent count from a real zero. Values are only stored; none is computed here or checked for
 * being negative.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

public class HomeReviewResponse extends BaseResponseMode {

    /**
     * Not created up front, unlike in CourseListResponse, so getObj returns null until setObj is
     * called.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Each counter is independent; nothing here ties errorNoteCount to cancelErrorNote or keeps
     * todayRecordCount within studyRecordCount.
     */
    public static class ObjBean {
        private int cancelErrorNote;
        private int collectQuestion;
        private int collectSentence;
        private int errorNoteCount;
        private int reviewQuestion;
        private int reviewSentence;
        private int studyRecordCount;
        private int todayRecordCount;
        private int collectWord;
        /**
         * Spelled with a lower-case w, and getMasteredword/setMasteredword follow it; renaming the
         * field changes the property name that serializers see.
         */
        private int masteredword;
        /**
         * The only reference field in this bean, so it alone can be null.
         */
        private String wordBookUrl;

        public String getWordBookUrl() {
            return wordBookUrl;
        }

        public void setWordBookUrl(String wordBookUrl) {
            this.wordBookUrl = wordBookUrl;
        }

        public int getCancelErrorNote() {
            return cancelErrorNote;
        }

        public void setCancelErrorNote(int cancelErrorNote) {
            this.cancelErrorNote = cancelErrorNote;
        }

        public int getCollectQuestion() {
            return collectQuestion;
        }

        public void setCollectQuestion(int collectQuestion) {
            this.collectQuestion = collectQuestion;
        }

        public int getCollectSentence() {
            return collectSentence;
        }

        public void setCollectSentence(int collectSentence) {
            this.collectSentence = collectSentence;
        }

        public int getErrorNoteCount() {
            return errorNoteCount;
        }

        public void setErrorNoteCount(int errorNoteCount) {
            this.errorNoteCount = errorNoteCount;
        }

        public int getReviewQuestion() {
            return reviewQuestion;
        }

        public void setReviewQuestion(int reviewQuestion) {
            this.reviewQuestion = reviewQuestion;
        }

        public int getReviewSentence() {
            return reviewSentence;
        }

        public void setReviewSentence(int reviewSentence) {
            this.reviewSentence = reviewSentence;
        }

        public int getStudyRecordCount() {
            return studyRecordCount;
        }

        public void setStudyRecordCount(int studyRecordCount) {
            this.studyRecordCount = studyRecordCount;
        }

        public int getTodayRecordCount() {
            return todayRecordCount;
        }

        public void setTodayRecordCount(int todayRecordCount) {
            this.todayRecordCount = todayRecordCount;
        }

        public int getCollectWord() {
            return collectWord;
        }

        public void setCollectWord(int collectWord) {
            this.collectWord = collectWord;
        }

        public int getMasteredword() {
            return masteredword;
        }

        public void setMasteredword(int masteredword) {
            this.masteredword = masteredword;
        }
    }
}
