/*
 * Parses address lists from JSON into an AddrListManager and reads a title field. Each address is
 * a "host:port" string split on colons, so "a:80" becomes host "a" and port 80, passed to addAddr
 * with 0 as the third argument.
 */
package com.dramevel.koo_main.utils.json;

import com.dramevel.koo_main.manager.AddrListManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {


    public static AddrListManager getPlayBackServer(JSONArray json) throws Exception {
        AddrListManager hList = new AddrListManager();
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject curJSONObject = (JSONObject) json.get(i);
                String addr = String.valueOf(curJSONObject.get("addr"));
                // Each element must be a JSON object whose addr holds a port after the colon; a
                // missing or non-numeric port throws, and the exception is passed on to the
                // caller.
                hList.addAddr(addr.split(":")[0], Integer.parseInt(addr.split(":")[1]), 0);
            }
        } catch (Exception e) {
            throw e;
        }
        return hList;
    }

    public static AddrListManager getChatListByJson(String jsonText) throws Exception {
        JSONTokener parser = new JSONTokener(jsonText);
        AddrListManager hList = new AddrListManager();
        JSONObject json = null;
        JSONArray list = null;
        // Text that is not valid JSON or not an object gives null, since the failed cast is caught
        // here too.
        try {
            json = (JSONObject) parser.nextValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (json == null) {
            return null;
        }

        try {
            // Here the addr array holds plain strings rather than objects; any bad element throws
            // out of the method and no partial list is returned.
            list = (JSONArray) json.get("addr");
            for (int i = 0; i < list.length(); i++) {
                String addr = (String) list.get(i);
                HashMap<String, String> data = new HashMap<String, String>();
                hList.addAddr(addr.split(":")[0], Integer.parseInt(addr.split(":")[1]), 0);
            }
        } catch (Exception e) {
            throw e;
        }
        return hList;
    }


    /**
     * Returns "" when the text cannot be parsed, is not an object, has no title, or its title is
     * not a string.
     */
    public static String getTitle(String jsonText) {
        JSONObject json = null;
        try {
            JSONTokener parser = new JSONTokener(jsonText);
            json = (JSONObject) parser.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (json != null) {
            try {
                if (json.has("title")) {
                    return (String) json.get("title");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }
}
