/*
 * Base class for question option beans, holding an exam number that stays 0 until set;
 * GapFillingJsonBean inherits it.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;

/**
 * 例子 ：{"examNo":1,"num":"1","stem":$bean$,"correct":{"value":1},"articleId":"55","qid":"1228962800"}
 */
public class BaseOptionJsonBean implements Serializable {
    private int examNo = 0;

    public int getExamNo() {
        return examNo;
    }

    public void setExamNo(int examNo) {
        this.examNo = examNo;
    }

}
