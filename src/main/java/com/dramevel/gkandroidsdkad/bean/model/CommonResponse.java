/*
 * Status pair from MessageParser.parseResponseStatus; message stays null if parsing failed and is
 * empty if only the key was missing.
 */
package com.dramevel.gkandroidsdkad.bean.model;

public class CommonResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
