/*
 * Static helpers that read single fields from a JSON response string using fastjson. Each call
 * parses the whole string again, so reading several fields from one response costs one parse per
 * field.
 */
package com.dramevel.koo_main.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ResponseParse {

    public static int getCode(String json) {
        // getInteger gives null when code is absent, and unboxing that null to int throws
        // NullPointerException.
        return JSON.parseObject(json).getInteger("code");
    }

    public static boolean checkOK(String json) {
        // The comparison also unboxes, so a missing code throws here as well instead of returning
        // false.
        return JSON.parseObject(json).getInteger("code") == ResponseCode.RESPONSE_CODE_OK;
    }

    public static String getMsg(String json) {
        // Reads the msg key, while DataRequest reads message from its own responses.
        return JSON.parseObject(json).getString("msg");
    }

    public static String getData(String json){
        return JSON.parseObject(json).getString("data");
    }

    public static JSONObject getDataObj(String json) {
        return JSON.parseObject(json).getJSONObject("data");
    }

    public static JSONArray getDataArray(String json, String key) {
        return JSON.parseObject(json).getJSONArray(key);
    }

    public static JSONArray getDatas(String json) {
        return JSON.parseObject(json).getJSONArray("data");
    }

    public static String getSession(String json) {
        JSONObject dataObj = JSON.parseObject(json).getJSONObject("data");
        // Returns null when data has no session key; if data itself is absent, dataObj is null and
        // this call throws.
        if (dataObj.containsKey("session")) {
            return dataObj.getString("session");
        }
        return null;
    }
}
