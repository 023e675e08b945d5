/*
 * One recorded usage event: when it happened, its id and its kind ("event", "property").
 */
package com.ixleria.stats.entity;

public class Body {
    private final long time;
    private final String id;
    private final String type;

    public Body(long time, String id, String type) {
        this.time = time;
        this.id = id;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
