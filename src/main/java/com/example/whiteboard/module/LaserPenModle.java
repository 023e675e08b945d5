package com.example.whiteboard.module;

/**
 * One laser pen message from the live server: position, cursor, info and type, all kept as the
 * strings the message carries. Type "0" shows the pen at x, y; any other type hides it.
 */
public class LaserPenModle {
    private String cursor;
    private String x;
    private String y;
    private String info;
    private String type;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
