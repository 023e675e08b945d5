/*
 * Response telling whether the user has already rated a live session and, if so, the rating text
 * and score; obj holds a hasEvaluate flag and an Evaluate bean.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

public class LiveEvaluateResponse extends BaseResponseMode {
    /**
     * code : 0
     * data : {"code":0,"obj":{"hasEvaluate":false,"evaluate":{"evaluateContent":"评价内容","evaluateScore":5}}}
     */

    private Obj obj;

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    public Obj getObj() {
        return obj;
    }

    /**
     * The getter is getHasEvaluate rather than isHasEvaluate; evaluate is a separate reference
     * that can be null even when hasEvaluate is true, since nothing links the two.
     */
    public static class Obj {
        /**
         * hasEvaluate : false
         * evaluate : {"evaluateContent":"评价内容","evaluateScore":5}
         */

        private boolean hasEvaluate;
        private Evaluate evaluate;

        public void setEvaluate(Evaluate evaluate) {
            this.evaluate = evaluate;
        }

        public Evaluate getEvaluate() {
            return evaluate;
        }

        public void setHasEvaluate(boolean hasEvaluate) {
            this.hasEvaluate = hasEvaluate;
        }

        public boolean getHasEvaluate() {
            return hasEvaluate;
        }

        public static class Evaluate {
            /**
             * evaluateContent : 评价内容
             * evaluateScore : 5
             */

            private String evaluateContent;
            /**
             * Stored as an int, 5 in the sample; no range is enforced.
             */
            private int evaluateScore;

            public void setEvaluateContent(String evaluateContent) {
                this.evaluateContent = evaluateContent;
            }

            public String getEvaluateContent() {
                return evaluateContent;
            }

            public void setEvaluateScore(int evaluateScore) {
                this.evaluateScore = evaluateScore;
            }

            public int getEvaluateScore() {
                return evaluateScore;
            }
        }
    }

}
