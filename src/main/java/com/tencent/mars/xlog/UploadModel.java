/*
 * Answer of the log upload server: a code (0 on success), a message, and in obj the address of
 * the stored file.
 */
package com.tencent.mars.xlog;

public class UploadModel {
    private int code;
    private String message;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
