/*
 * Gap-filling question bean that extends BaseOptionJsonBean and so also carries examNo. It holds
 * the stem text (the sample embeds a ${4}$ placeholder), lists of image and audio URLs, and a
 * nested validation block with the scoring type, scoring rules and accepted answers with their
 * score. No scoring runs here; the nested beans only mirror the JSON shape shown in the comments.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 例子 ：
 * "stem":"乌干达地处高海拔（\"${4}$\"），其平均海拔超过了1000米。
 * 因此，再加上它（位_于赤道两侧）的位置，你就可以理解为什么它有如此宜人的气候：它的（可口的）水果和漂亮的（包穗）都可以全年生长。
 * 他们还可以（为几乎所有类型的动）物（提供理想的栖）息地...\",
 */
public class GapFillingJsonBean extends BaseOptionJsonBean implements Serializable{
    /**
     * stem : 乌干达地处高海拔（"${4}$"），其平均海拔超过了1000米。
     * 因此，再加上它（位_于赤道两侧）的位置，你就可以理解为什么它有如此宜人的气候：它的（可口的）水果和漂亮的（包穗）都可以全年生长。
     * 他们还可以（为几乎所有类型的动）物（提供理想的栖）息地...
     * validation : {"scoring_type":"supervised","valid_response":{"score":1,"value":["100","1 00m","100m"]},"scoring_rule":["trim","letter_number"],"correct_type":"single"}
     */

    private String type;
    private String stem;
    /**
     * Both URL lists stay null until set, so check for null before iterating instead of expecting
     * an empty list.
     */
    private List<String> imgUrl;
    private List<String> listenUrl;
    private ValidationBean validation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ValidationBean getValidation() {
        return validation;
    }

    public void setValidation(ValidationBean validation) {
        this.validation = validation;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }


    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(List<String> listenUrl) {
        this.listenUrl = listenUrl;
    }

    /**
     * Field names keep the JSON's snake_case keys (correct_type, scoring_type, valid_response,
     * scoring_rule), so field-name mapping matches the sample without annotations; renaming a
     * field would break that match.
     */
    public static class ValidationBean implements Serializable {
        /**
         * scoring_type : supervised
         * valid_response : {"score":1,"value":["100","1 00m","100m"]}
         * scoring_rule : ["trim","letter_number"]
         * correct_type : single
         */
        private String correct_type;
        private String scoring_type;
        private ValidResponseBean valid_response;
        /**
         * Rule names such as trim and letter_number are only stored; this class applies none of
         * them.
         */
        private List<String> scoring_rule;

        public String getCorrect_type() {
            return correct_type;
        }

        public void setCorrect_type(String correct_type) {
            this.correct_type = correct_type;
        }

        public String getScoring_type() {
            return scoring_type;
        }

        public void setScoring_type(String scoring_type) {
            this.scoring_type = scoring_type;
        }

        public ValidResponseBean getValid_response() {
            return valid_response;
        }

        public void setValid_response(ValidResponseBean valid_response) {
            this.valid_response = valid_response;
        }

        public List<String> getScoring_rule() {
            return scoring_rule;
        }

        public void setScoring_rule(List<String> scoring_rule) {
            this.scoring_rule = scoring_rule;
        }

        /**
         * score is a float, so fractional points fit, and the sample value 1 becomes 1.0; value
         * holds each accepted form of the answer, three variants in the sample.
         */
        public static class ValidResponseBean implements Serializable {
            /**
             * score : 1
             * value : ["100","1 00m","100m"]
             */
            private float score;
            private List<String> value;

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public List<String> getValue() {
                return value;
            }

            public void setValue(List<String> value) {
                this.value = value;
            }
        }
    }

}
