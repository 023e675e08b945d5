/*
 * Holds string helpers for download URLs and paths. They name and classify files by their last
 * segment or suffix, build a flat JSON object for request bodies, slice fixed-width parts of a
 * path, and turn local-proxy URLs back into remote ones.
 */
package com.dramevel.downloadcommon.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/'));
        name = name.substring(1);
        return name;
    }


    public static String getThumbnailPath(String url) {
        String thumbnailUrl = url.substring(0, url.lastIndexOf('/'));
        thumbnailUrl += "/xxxx.png";
        return thumbnailUrl;
    }

    public static FileType getFileType(String url) {
        // Matching is a case-sensitive suffix test, so "a.XML" gives NONE.
        if (url.endsWith("xml")) {
            return FileType.XML;
        } else if (url.endsWith("png")) {
            return FileType.PNG;
        } else if (url.endsWith("mp4")) {
            return FileType.MP4;
        }
        return FileType.NONE;
    }

    public static String toJson(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "";
        }
        Set<String> keys = map.keySet();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every value is written as a JSON string, so {a=1} yields {"a":"1"}.
            stringBuffer.append("\"" + key + "\":\"" + map.get(key) + "\"");
            if (iterator.hasNext()) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    public static String getPrefix(String path) {
        if (path != null && path.equals("")) {
            return path;
        }
        // A non-empty path must hold at least 4 characters here and 8 for getSegment; "abcd1234"
        // gives "abcd" here and "1234" from getSegment.
        return path.substring(0, 4);
    }

    public static String getSegment(String path) {
        if (path != null && path.equals("")) {
            return path;
        }
        return path.substring(4, 8);
    }

    // Drops the query and the "host:port/" part of URLs served by the local proxy
    public static String removeLocalHost(String url) {
        if (!url.contains("127.0.0.1:")) {
            return url;
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        int sIndex = url.indexOf("//") + 2;
        String dirtyUrl = url.substring(sIndex, url.indexOf("/", sIndex) + 1);
        return url.replace(dirtyUrl, "");
    }
}
