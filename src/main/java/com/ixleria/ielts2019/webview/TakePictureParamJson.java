package com.ixleria.ielts2019.webview;

/**
 * What a page asks for when it wants a picture: type "0" takes a photo, any other picks one; the reply carries __token back.
 */
public class TakePictureParamJson {
    private String __token;
    private String type;

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
