/*
 * Common head of every API response: a result code (0 means success) and the server's message.
 * Each response type adds its own obj payload.
 */
package com.ixleria.ielts2019.base;

import java.io.Serializable;

public class BaseResponseMode implements Serializable {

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
