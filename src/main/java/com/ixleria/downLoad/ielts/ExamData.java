/*
 * Answer of the question data request: a code (0 is success) and the question with its stem,
 * listening audio and child questions. The practice screens receive it in a Bundle, and the mp3
 * task keeps it as JSON on the download record, so every level is Serializable and read by Gson.
 */
package com.ixleria.downLoad.ielts;

import java.io.Serializable;
import java.util.List;

public class ExamData implements Serializable {

    private int code;
    private String message;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {

        private QuestionInfoBeanX questionInfo;

        public QuestionInfoBeanX getQuestionInfo() {
            return questionInfo;
        }

        public static class QuestionInfoBeanX implements Serializable {

            private String questionType;
            private String serialNumber;
            private long questionUpdateTime;
            private QuestionBean question;

            public String getQuestionType() {
                return questionType;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public long getQuestionUpdateTime() {
                return questionUpdateTime;
            }

            public QuestionBean getQuestion() {
                return question;
            }

            public static class QuestionBean implements Serializable {

                private String stem;
                private List<String> listenUrl;
                private List<ChildrenBean> children;
                private String listen_text;

                public String getStem() {
                    return stem;
                }

                public String getListen_text() {
                    return listen_text;
                }

                public List<String> getListenUrl() {
                    return listenUrl;
                }

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                public static class ChildrenBean implements Serializable {

                    private QuestionInfoBean questionInfo;

                    public QuestionInfoBean getQuestionInfo() {
                        return questionInfo;
                    }

                    /**
                     * A child question; its body differs by type, so it stays untyped JSON.
                     */
                    public static class QuestionInfoBean implements Serializable {

                        private String questionType;
                        private String serialNumber;
                        private Object question;

                        public String getQuestionType() {
                            return questionType;
                        }

                        public String getSerialNumber() {
                            return serialNumber;
                        }

                        public Object getQuestion() {
                            return question;
                        }
                    }
                }
            }
        }
    }
}
