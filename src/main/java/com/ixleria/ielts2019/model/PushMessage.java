package com.ixleria.ielts2019.model;

/**
 * The JSON content of a push text message; its type picks what the app does (1: upload the log).
 */
public class PushMessage {

    private int type;

    public int getType() {
        return type;
    }
}
