/*
 * A failure of the app update: its code (such as 5000 for a failed install) and an optional
 * message.
 */
package com.ixleria.ielts2019.download.apkdownloader.entity;

public class UpdateError extends Throwable {

    private final int code;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDetailMsg() {
        String message = getMessage();
        return message == null ? "更新失败(" + code + ")" : message + "(" + code + ")";
    }
}
