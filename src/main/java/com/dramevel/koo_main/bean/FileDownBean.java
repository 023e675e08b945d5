/*
 * A class file the student chose to download, broadcast from the room to the app.
 */
package com.dramevel.koo_main.bean;

import java.io.Serializable;

/**
 * Serializable, so the whole bean can be put into an Intent or Bundle extra and read back with the
 * same field values; every field is a primitive or String, so all of them serialize without extra
 * work.
 */
public class FileDownBean implements Serializable {
    private long id;
    private String name;
    private String ext;
    private int type;
    private long size;
    private String url;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getExt() { return ext; }

    public void setExt(String ext) { this.ext = ext; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
