/*
 * Gson target for parseToken: holds only the top-level __token string of a JSON parameter.
 */
package com.ixleria.ielts2019.webview;

import java.io.Serializable;

public class WebTokenJson implements Serializable{
    private String __token;
    public String get__token() {
        return __token;
    }
    public void set__token(String __token) {
        this.__token = __token;
    }

}
