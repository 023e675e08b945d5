/*
 * Holds one line's display name, the id handed to click listeners, the type string the adapter
 * maps to an icon, and a checked flag that starts false and drives the radio button.
 */
package com.dramevel.koo_common.sideslipview;

public class LiveLineItem
{
    private String name;
    private String id;
    private String type;
    private boolean checked=false;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }
}
