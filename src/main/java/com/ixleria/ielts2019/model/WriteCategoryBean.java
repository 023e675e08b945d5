/*
 * Holds one writing category as an int id, a name and an int priority, with plain accessors; every
 * field is primitive or String, so Java serialization needs nothing more.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;

public class WriteCategoryBean implements Serializable {

    private int klbId;
    private String klbName;
    private int priority;

    public int getKlbId() {
        return klbId;
    }

    public void setKlbId(int klbId) {
        this.klbId = klbId;
    }

    public String getKlbName() {
        return klbName;
    }

    public void setKlbName(String klbName) {
        this.klbName = klbName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
