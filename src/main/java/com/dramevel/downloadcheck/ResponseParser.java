/*
 * Static helpers that parse a response body with org.json and read the total size and the cut
 * flag. Both expect a top-level JSON object. A JSONException from a missing or mistyped field is
 * printed and rethrown, while other exceptions propagate without being printed.
 */
package com.dramevel.downloadcheck;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseParser {

    /**
     * Sums the cloud file size and the document image size of the response.
     */
    public static long getTotalSize(String json) throws Exception {
        JSONObject data = null;
        long totalSize = 0l;
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            // If the top level is not an object, this cast throws ClassCastException.
            data = (JSONObject) jsonParser.nextValue();
            if (json == null) {
                throw new Exception("get totalSize json is null");
            }
            // Each value goes through String.valueOf and then parseLong, so numbers and numeric
            // strings both work: 1200 and "300" give 1500. A non-numeric value throws
            // NumberFormatException.
            long bs_cloud_file_size = Long.parseLong(String.valueOf(data.get("bs_cloud_file_size")));
            long doc_image_size = Long.parseLong(String.valueOf(data.get("doc_image_size")));
            totalSize = bs_cloud_file_size + doc_image_size;
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        return totalSize;
    }

    /**
     * Reads the cut_exist flag of the response.
     */
    public static boolean isCutExist(String json) throws Exception {
        JSONObject ret = null;
        boolean cutExist = false;
        JSONTokener jsonParser = new JSONTokener(json);
        try {
            ret = (JSONObject) jsonParser.nextValue();
            if (json == null) {
                throw new Exception("get cut json is null");
            }
            // getBoolean also accepts the strings "true" and "false" in any case, and a missing
            // key throws JSONException.
            cutExist = ret.getBoolean("cut_exist");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        return cutExist;
    }

}
