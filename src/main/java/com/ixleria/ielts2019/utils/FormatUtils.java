/*
 * Static helpers that parse a comma and colon separated string into a String-to-Integer map and
 * turn a byte count into a short size label.
 */
package com.ixleria.ielts2019.utils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class FormatUtils {
    /**
     * 格式化转换成int的map
     */
    public static HashMap<String, Integer> parseIntMap(String content) {
        // Without both separators, e.g. a lone "a:1", or for null, the result is an empty map.
        if (null != content && content.contains(",") && content.contains(":")) {
            String[] contents = content.split(",");
            int len = contents.length;

            HashMap<String, Integer> course_ids = new HashMap<>();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    try {
                        // Pieces that do not split into exactly two parts are skipped; a repeated
                        // key keeps its last value.
                        if (null != contents[i] && contents[i].contains(":")) {
                            String[] subCourseIds = contents[i].split(":");
                            if (null != subCourseIds && subCourseIds.length == 2) {
                                course_ids.put(subCourseIds[0], Integer.parseInt(subCourseIds[1]));
                            }
                        }
                    } catch (Exception e) {
                        // A bad number stops the loop but keeps earlier pairs: "a:1,b:x,c:3" gives
                        // only a=1.
                        e.printStackTrace();
                        break;
                    }
                }
            }
            return course_ids;
        }
        return new HashMap<>();
    }

    public static String formatByteSize(long byteSize) {
        // Rounds to whole units, half-even: 1536 bytes (1.5) and 2560 (2.5) both give "2K".
        DecimalFormat df = new DecimalFormat("#");
        if (byteSize == 0) {
            return "0B";
        } else if (byteSize < 1024) {
            return df.format((double) byteSize) + "B";
        } else if (byteSize < 1024 * 1024) {
            return df.format(byteSize / 1024.0) + "K";
        } else if (byteSize < 1024 * 1024 * 1024) {
            return df.format(byteSize / 1048576.0) + "M";
        } else {
            // One decimal here: 1610612736 bytes give "1.5G".
            DecimalFormat oneDecimal = new DecimalFormat("#.0");
            return oneDecimal.format(byteSize / 1073741824.0) + "G";
        }
    }
}
