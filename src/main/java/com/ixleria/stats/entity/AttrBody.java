/*
 * A usage record that carries a value, such as a property and its setting.
 */
package com.ixleria.stats.entity;

public class AttrBody extends Body {
    private final String value;

    public AttrBody(long time, String id, String value, String type) {
        super(time, id, type);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
