/*
 * Holds one name and value pair of text; both strings start null, and the setters store any value,
 * with no check or trimming.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;

/**
 * One configurable home page text: its name and value.
 */
public class HomeTextConfigModel implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
