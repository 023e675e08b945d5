/*
 * Converts between playback speed labels such as "1.2X" and float speeds, and maps a chosen speed
 * to the rate actually played.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_core.util.StrUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpeedConvertUtil {

    /**
     * Matching is exact and case-sensitive, so "1.2x", "1.3X" or blank input all give 1.0.
     */
    public static float getSpeedValue(String name) {
        AppMethodBeat.i(33188);
        if (StrUtils.isBlank(name)) {
            AppMethodBeat.o(33188);
            return 1.0f;
        }

        if (name.equals("0.8X")) {
            AppMethodBeat.o(33188);
            return 0.8f;
        }

        if (name.equals("1.0X")) {
            AppMethodBeat.o(33188);
            return 1.0f;
        }

        if (name.equals("1.2X")) {
            AppMethodBeat.o(33188);
            return 1.2f;
        }

        if (name.equals("1.5X")) {
            AppMethodBeat.o(33188);
            return 1.5f;
        }

        if (name.equals("1.8X")) {
            AppMethodBeat.o(33188);
            return 1.8f;
        }

        if (name.equals("2.0X")) {
            AppMethodBeat.o(33188);
            return 2.0f;
        }

        AppMethodBeat.o(33188);
        return 1.0f;
    }

    public static String getSpeedName(float speed) {
        AppMethodBeat.i(33189);
        // Float-to-string concatenation gives "1.0X" for 1.0f and "2.0X" for 2.0f, which match the
        // labels getSpeedValue accepts. 1.25f gives "1.25X", which getSpeedValue maps back to 1.0.
        String name = speed + "X";

        AppMethodBeat.o(33189);
        return name;
    }

    public static boolean isDefaultSpeed(String name) {
        AppMethodBeat.i(33190);
        // A null name throws NullPointerException.
        if (name.equals("1.0X")) {
            AppMethodBeat.o(33190);
            return true;
        }

        AppMethodBeat.o(33190);
        return false;
    }

    // 加速后实际播放的速度
    public static float getRealSpeedValue(float speed) {
        // Exact float comparison matches because getSpeedValue returns these same literals. 1.2
        // plays at 1.25, 1.5 at 1.6 and 1.8 at 2.0, while any other value, such as 1.25, gives
        // 1.0.
        if (speed == 0.8f || speed == 1.0f || speed == 2.0f) {
            return speed;
        }

        if (speed == 1.2f) {
            return 1.25f;
        }

        if (speed == 1.5f) {
            return 1.6f;
        }

        if (speed == 1.8f) {
            return 2.0f;
        }

        return 1.0f;
    }
}
