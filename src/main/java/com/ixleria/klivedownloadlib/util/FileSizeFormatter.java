/*
 * Turns a bytes-per-second count into a short speed label, picking the unit by threshold:
 * megabytes with one decimal, and kilobytes or bytes with none.
 */
package com.ixleria.klivedownloadlib.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class FileSizeFormatter {

    /**
     * 用于转换网络中的数据传输速度格式
     *
     * @param speed
     *            传入B
     */
    public static String formatSpeed(long speed) {
        AppMethodBeat.i(26475);
        if (speed >= 1024 * 1024 * 1024) {
            AppMethodBeat.o(26475);
            return "0 B/s";
        } else if (speed >= 1024 * 1024) {
            // Divides by 1048576 after converting to float, e.g. 1572864 gives 1.5M/s;
            // String.format uses the default locale, so the decimal mark may be a comma.
            String s = String.format("%.1fM/s",
                    Float.valueOf(String.valueOf(speed)) / (1024 * 1024));
            AppMethodBeat.o(26475);
            return s;
        } else if (speed >= 1024) {
            // %.0f rounds half up rather than truncating, so 1536 bytes, which is 1.5 KB, gives
            // 2K/s.
            String s = String.format("%.0fK/s", Float.valueOf(String.valueOf(speed))
                    / (1024));
            AppMethodBeat.o(26475);
            return s;

        } else if (speed >= 1) {
            String s = String.format("%.0fB/s", Float.valueOf(String.valueOf(speed))
                    / (1));
            AppMethodBeat.o(26475);
            return s;
        } else {
            // Zero and negative speeds both land here.
            AppMethodBeat.o(26475);
            return "0 B/s";
        }
    }
}
