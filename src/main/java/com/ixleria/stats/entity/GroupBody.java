/*
 * A usage record filed under a group.
 */
package com.ixleria.stats.entity;

public class GroupBody extends Body {
    private final String group;

    public GroupBody(long time, String id, String type, String group) {
        super(time, id, type);
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
