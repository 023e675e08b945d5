package com.ixleria.downLoad.utils;

/**
 * Outcome of fetching an m3u8 list: code 0 on success, otherwise an error code and its message.
 */
public class M3u8Response {
    private final int code;
    private final String message;

    public M3u8Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
