/*
 * Adds seconds to the clock part of a "date time" string and returns the sum as minutes:seconds.
 * Hours are folded into the minutes, and seconds are padded to two digits.
 */
package com.dramevel.koo_main.utils.time;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TimeUtils {

    public static String getTimeByStartTimeAndSeconds(String startTime, long seconds) {
        AppMethodBeat.i(33221);
        String[] time;

        // With a null start the clock part is midnight, so the result is just the seconds as m:ss.
        // A start with no space throws, and a clock part without three fields gives "0:00".
        startTime = null == startTime ? "2015-08-25 00:00:00" : startTime;

        time = startTime.split(" ")[1].split(":");

        int resultHour = 0, resultMinute = 0, resultSecond = 0;

        if (time.length == 3) {
            float hourFLot = Float.parseFloat(time[0]);
            float minuteFloat = Float.parseFloat(time[1]);
            float secondFloat = Float.parseFloat(time[2]);

            secondFloat += seconds;

            // Example: a start ending in 01:02:50 plus 75 gives 125 seconds, so second 5, minute
            // 4, hour 1, which is 64 minutes and "64:05".
            resultSecond = (int) (secondFloat % 60);

            resultMinute = (int) ((Math.floor(secondFloat / 60) + minuteFloat) % 60);

            resultHour = (int) (Math.floor((Math.floor(secondFloat / 60) + minuteFloat) / 60) + hourFLot);
        }

        int resultMinutes = resultHour * 60 + resultMinute;

        String resultSecondStr = "" + resultSecond;

        resultSecondStr = (resultSecondStr.length() == 1) ? ("0" + resultSecond) : resultSecondStr;

        StringBuilder result = new StringBuilder();
        result.append(resultMinutes);
        result.append(":");
        result.append(resultSecondStr);

        AppMethodBeat.o(33221);
        return result.toString();
    }
}
