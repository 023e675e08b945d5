/*
 * Turns request parameters into the JSON text of a raw request body.
 */
package com.dramevel.koo_core.util.json;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
