/*
 * Holds one table question: a type, an html stem, a shared list of OptionsBean, the row texts in
 * stems, and a validation taken from GapFillingJsonBean. The class only stores these; nothing here
 * checks that stems, options and validation agree in size, and each list may be null.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;
import java.util.List;

/**
 * A table question: html stem, the options to pick from, one row text per blank and the answers.
 */
public class TableJsonBean extends BaseOptionJsonBean implements Serializable {
    private String type;
    private String stem;
    private List<OptionsBean> options;
    /**
     * stems is separate from stem: stems is a list of row texts, while stem is one html string for
     * the whole question.
     */
    private List<String> stems;
    private GapFillingJsonBean.ValidationBean validation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public List<String> getStems() {
        return stems;
    }

    public void setStems(List<String> stems) {
        this.stems = stems;
    }

    public GapFillingJsonBean.ValidationBean getValidation() {
        return validation;
    }

    public void setValidation(GapFillingJsonBean.ValidationBean validation) {
        this.validation = validation;
    }

    /** One choice: its letter (value) and its text (label). */
    public static class OptionsBean implements Serializable {
        /**
         * Has the same shape as SingleChoseJsonBean.OptionsBean but is a distinct type, so neither
         * can be assigned to the other.
         */
        private String value;
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
