/*
 * A usage record with a value, filed under a group.
 */
package com.ixleria.stats.entity;

public class GroupAttrBody extends AttrBody {
    private final String group;

    public GroupAttrBody(long time, String id, String value, String type, String group) {
        super(time, id, value, type);
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
