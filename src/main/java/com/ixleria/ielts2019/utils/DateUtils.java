/*
 * Static helpers that format timestamps and second counts as text and do date arithmetic with
 * Calendar for the calendar views. Many formatters share the static SimpleDateFormat instances and
 * the single sharedDate: each call sets sharedDate to its timestamp and then formats it. The range
 * formatters build on formatDateTime by slicing its output. The CalendarDate helpers take a
 * 1-based month and return Calendars or millisecond values. All parsing and formatting use the
 * default time zone.
 */
package com.ixleria.ielts2019.utils;

import android.text.TextUtils;

import com.ixleria.ielts2019.view.calendar.model.CalendarDate;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    /**
     * These instances are shared by every caller. The patterns without a Locale use the default
     * locale.
     */
    public static final SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("MM月dd日HH:mm");

    public static final SimpleDateFormat chineseDateTimeSpacedFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public static final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");

    public static final SimpleDateFormat chineseDayFormat = new SimpleDateFormat("dd日");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public static final SimpleDateFormat looseDateFormat = new SimpleDateFormat("yyyy-M-d");

    public static final SimpleDateFormat chineseFullDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");

    public static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");

    /**
     * This one Date is changed by every formatter that calls setTime, so after a call it holds the
     * last timestamp formatted.
     */
    public static final Date sharedDate = new Date();

    public static int maxLength = 140;
    public static int daysInWeek = 7;

    /**
     * Example output: "2020-03-05 09:07".
     */
    public static String formatDateTime(long time)

    {
        AppMethodBeat.i(55928);
        sharedDate.setTime(time);
        String text = dateTimeMinuteFormat.format(sharedDate);
        AppMethodBeat.o(55928);
        return text;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, then picks the shortest form.
     * 3725 gives "01:02:05", 125 gives "02'05\"", and 7 gives "07\"".
     */
    public static String formatSeconds(int hms) {

        AppMethodBeat.i(55929);
        int second = hms % 60;
        int mmsecond = hms / 60;
        int minute, hour;
        // Minutes are split into hours only from 60 on, so values below 3600 keep hour at 0.
        if (mmsecond >= 60) {
            minute = mmsecond % 60;
            hour = mmsecond / 60;
        } else {
            minute = mmsecond;
            hour = 0;
        }
        String sec = "";
        String min = "";
        String hou = "";
        if (second < 10) {
            sec = "0" + second;
        } else {
            sec = second + "";
        }
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }
        if (hour < 10) {
            hou = "0" + hour;
        } else {
            hou = hour + "";
        }
        String time = "";
        // The form is chosen from the numbers, not from the padded strings: any nonzero hour gives
        // the full clock form.
        if (hour != 0) {
            time = hou + ":" + min + ":" + sec;
        } else {
            if (minute != 0) {
                time = min + "'" + sec + "\"";
            } else {
                time = sec + "\"";
            }
        }
        AppMethodBeat.o(55929);
        return time;
    }

    /**
     * Always shows hours, even when they are 0. For 65 seconds with "-", omitTrailingSeparator true
     * gives "00-01-05" and false gives "00-01-05-".
     */
    public static String formatDurationWithSeparator(int hms, String separator, boolean omitTrailingSeparator) {

        AppMethodBeat.i(55930);
        int second = hms % 60;
        int mmsecond = hms / 60;
        int minute, hour;
        if (mmsecond >= 60) {
            minute = mmsecond % 60;
            hour = mmsecond / 60;
        } else {
            minute = mmsecond;
            hour = 0;
        }
        String sec = "";
        String min = "";
        String hou = "";
        if (second < 10) {
            sec = "0" + second;
        } else {
            sec = second + "";
        }
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }
        if (hour < 10) {
            hou = "0" + hour;
        } else {
            hou = hour + "";
        }
        String time = "";
        // A null or empty separator falls back to colons and ignores omitTrailingSeparator.
        if (TextUtils.isEmpty(separator)) {
            time = hou + ":" + min + ":" + sec;
        } else {
            if (omitTrailingSeparator) {
                time = hou + separator + min + separator + sec;
            } else {
                time = hou + separator + min + separator + sec + separator;
            }

        }
        AppMethodBeat.o(55930);
        return time;
    }


    public static String formatDate(long time) {
        AppMethodBeat.i(55931);
        sharedDate.setTime(time);
        String text = dateFormat.format(sharedDate);
        AppMethodBeat.o(55931);
        return text;
    }

    /**
     * Both values are used as epoch milliseconds, and the hour and minute of each are printed.
     * A lesson from 04:52 to 06:04 gives "04:52/06:04".
     */
    public static String formatTimeRange(long startTime, long endTime) {
        AppMethodBeat.i(55932);
        sharedDate.setTime(startTime);
        String startText = timeFormat.format(sharedDate);
        sharedDate.setTime(endTime);
        String range = startText +
                "/" +
                timeFormat.format(sharedDate);
        AppMethodBeat.o(55932);
        return range;
    }

    public static String formatSlashDate(long time) {
        AppMethodBeat.i(55933);
        sharedDate.setTime(time);
        String text = slashDateFormat.format(sharedDate);
        AppMethodBeat.o(55933);
        return text;
    }

    /**
     * The last five characters of formatDateTime are "HH:mm", so only the end time's clock part is
     * added: "2020-03-05 09:00-10:30".
     */
    public static String formatDateTimeRange(long startTime, long endTime) {
        AppMethodBeat.i(55934);
        String startText = formatDateTime(startTime);
        String endText = formatDateTime(endTime);
        String shortDateFormat = "-" + endText.substring(endText.length() - 5);
        String text = startText + shortDateFormat;
        AppMethodBeat.o(55934);
        return text;
    }

    /**
     * Both sides are cut to their last five characters, "HH:mm", so the result is a clock range
     * such as "09:00-10:30".
     */
    public static String formatMonthDayRange(long startTime, long endTime) {
        AppMethodBeat.i(55935);
        String startText = formatDateTime(startTime);
        String endText = formatDateTime(endTime);
        String shortDateFormat = "-" + endText.substring(endText.length() - 5);
        String text = startText.substring(startText.length() - 5) + shortDateFormat;
        AppMethodBeat.o(55935);
        return text;
    }

    /**
     * Gives the same "HH:mm-HH:mm" text as formatMonthDayRange, built in one expression.
     */
    public static String formatMonthDayRangeAlt(long startTime, long endTime) {
        AppMethodBeat.i(55936);
        String startText = formatDateTime(startTime);
        String endText = formatDateTime(endTime);
        String text = startText.substring(startText.length() - 5) +
                "-" +
                endText.substring(endText.length() - 5);
        AppMethodBeat.o(55936);
        return text;
    }

    /**
     * Returns local midnight of a "yyyy-MM-dd" string, or 0 when parsing fails.
     */
    public static long parseDateString(String dateString) {
        AppMethodBeat.i(55937);
        long time;
        try {
            time = dateFormat.parse(dateString).getTime();
        } catch (ParseException p) {
            p.printStackTrace();
            time = 0;
        }
        AppMethodBeat.o(55937);
        return time;
    }

    /**
     * The timestamp is formatted to its day and parsed back, so the time of day is dropped. " 今天"
     * is added when the day string equals today's, and " 明天" when it is the day after today, also
     * across New Year. Month and day are not padded, as in "2020-3-5".
     */
    public static String formatRelativeDay(long time) {
        AppMethodBeat.i(55938);
        String result = "";

        Date tempDate = null;
        Date nowDate = null;

        String tempDateStr = null;
        String nowDateStr = null;


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 初始化
        tempDateStr = format.format(time);

        int year = 0, month = 1, day = 1;

        try {
            nowDateStr = format.format(System.currentTimeMillis());
            tempDate = format.parse(tempDateStr);
            nowDate = format.parse(nowDateStr);
            final Calendar tempCal = Calendar.getInstance();
            final Calendar nowCal = Calendar.getInstance();

            tempCal.setTime(tempDate);
            nowCal.setTime(nowDate);
            int time_week = tempCal.get(Calendar.DAY_OF_WEEK);
            // 时间的年月份日
            year = tempCal.get(Calendar.YEAR);
            month = tempCal.get(Calendar.MONTH) + 1;
            day = tempCal.get(Calendar.DAY_OF_MONTH);

            // 是否明天
            boolean isTomorrow = false;
            // The next day is found by moving today on one day, so it may fall in the next year.
            nowCal.add(Calendar.DAY_OF_YEAR, 1);
            if (tempCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                int dayofyear_sub = tempCal.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR);
                if (dayofyear_sub == 0) {
                    isTomorrow = true;
                }
            }

            if (nowDateStr.equals(tempDateStr)) {
                result = year + "-" + month + "-" + day + " 今天";
                AppMethodBeat.o(55938);
                return result;
            } else if (isTomorrow) {
                result = year + "-" + month + "-" + day + " 明天";
                AppMethodBeat.o(55938);
                return result;
            } else {
                result = year + "-" + month + "-" + day;
                AppMethodBeat.o(55938);
                return result;
            }
        } catch (ParseException e) {
        }
        // Reached only after a ParseException. It then gives the starting values year 0, month 1
        // and day 1, that is "0-1-1".
        result = year + "-" + month + "-" + day;
        AppMethodBeat.o(55938);
        return result;
    }


    /**
     * True only when the timestamp's "yyyy-MM-dd" string matches the current day's in the default
     * time zone.
     */
    public static boolean isToday(long time) {
        AppMethodBeat.i(55939);
        Date tempDate = null;
        Date nowDate = null;

        String tempDateStr = null;
        String nowDateStr = null;


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 初始化
        tempDateStr = format.format(time);

        try {
            nowDateStr = format.format(System.currentTimeMillis());
            tempDate = format.parse(tempDateStr);
            nowDate = format.parse(nowDateStr);
            final Calendar tempCal = Calendar.getInstance();
            final Calendar nowCal = Calendar.getInstance();

            tempCal.setTime(tempDate);
            nowCal.setTime(nowDate);

            if (nowDateStr.equals(tempDateStr)) {
                AppMethodBeat.o(55939);
                return true;
            }

            AppMethodBeat.o(55939);
            return false;

        } catch (ParseException e) {
        }
        AppMethodBeat.o(55939);
        return false;
    }

    public static String formatNow() {
        AppMethodBeat.i(55940);
        String text = dateTimeMinuteFormat.format(new Date());
        AppMethodBeat.o(55940);
        return text;
    }

    /**
     * Month is 1-based in CalendarDate, so 1 is subtracted for Calendar. The time of day stays the
     * current one.
     */
    public static Calendar firstDayOfMonth(CalendarDate calendarDate) {
        AppMethodBeat.i(55941);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendarDate.getYear());
        calendar.set(Calendar.MONTH, calendarDate.getMonth() - 1);
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        AppMethodBeat.o(55941);
        return calendar;
    }

    public static long firstDayOfMonthMillis(CalendarDate calendarDate) {
        AppMethodBeat.i(55942);
        long millis = toMillis(firstDayOfMonth(calendarDate));
        AppMethodBeat.o(55942);
        return millis;
    }

    /**
     * Moves on one month, then sets DATE to 0, which a lenient Calendar resolves to the last day
     * of the month before. The time of day stays the current one.
     */
    public static Calendar lastDayOfMonth(CalendarDate calendarDate) {
        AppMethodBeat.i(55943);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendarDate.getYear());
        calendar.set(Calendar.MONTH, calendarDate.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DATE, 0);
        AppMethodBeat.o(55943);
        return calendar;
    }

    public static long lastDayOfMonthMillis(CalendarDate calendarDate) {
        AppMethodBeat.i(55944);
        long millis = toMillis(lastDayOfMonth(calendarDate));
        AppMethodBeat.o(55944);
        return millis;
    }

    public static long toMillis(Calendar calendar) {
        AppMethodBeat.i(55945);
        long millis = calendar.getTimeInMillis();
        AppMethodBeat.o(55945);
        return millis;
    }

    /**
     * Maps DAY_OF_WEEK 1–7 to 0–6, so Saturday is 6.
     */
    public static int dayOfWeekIndex(Date date) {
        AppMethodBeat.i(55946);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int res = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        AppMethodBeat.o(55946);
        return res; // Sunday as start
    }


    /**
     * Returns seven "yyyy-MM-dd" strings, from the Sunday to the Saturday of the week holding
     * date. Example: a Wednesday has index 3, so the first loop adds days −3 to 0 and the second
     * adds +1 to +3.
     */
    public static List<String> getWeekDates(Date date) {
        AppMethodBeat.i(55947);
        List<String> dates = new ArrayList<String>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayInYear = cal.get(Calendar.DAY_OF_YEAR);

        cal = Calendar.getInstance();
        cal.setTime(date);
        int dayInWeek = cal.get(Calendar.DAY_OF_WEEK);
        int dayInWeekIndex = dayInWeek - 1;

        // Setting DAY_OF_YEAR to 0 or past the year's length works because the lenient Calendar
        // rolls into the next or previous year.
        for (int i = dayInWeekIndex; i >= 0; i--) {
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_YEAR, dayInYear - i);
            dates.add(simpleDateFormat.format(cal.getTime()));

        }

        // The loop runs 6 − index times, so both loops together always add seven dates.
        for (int i = 1; i < (7 - dayInWeekIndex); i++) {
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_YEAR, dayInYear + i);
            dates.add(simpleDateFormat.format(cal.getTime()));
        }

        AppMethodBeat.o(55947);
        return dates;
    }

    /**
     * 0-based day of month: the 1st gives 0.
     */
    public static int dayOfMonthIndex(Date date) {
        AppMethodBeat.i(55948);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int res = calendar.get(Calendar.DATE) - 1;
        AppMethodBeat.o(55948);
        return res;
    }

    /**
     * Month is not padded, as in "2020年3月".
     */
    public static String formatYearMonth(Date date) {
        AppMethodBeat.i(55949);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        sb.append(year)
                .append("年")
                .append(month)
                .append("月");
        String text = sb.toString();
        AppMethodBeat.o(55949);
        return text;
    }

    /**
     * Parses the text after the last '-'. "2020-3-15" gives 15. With no dash, lastIndexOf gives
     * −1, so the whole string is parsed.
     */
    public static int parseTrailingInt(String text) {
        AppMethodBeat.i(55950);
        int length = text.length();
        int start = text.lastIndexOf("-") + 1;
        // Text ending in '-' leaves nothing to parse and gives 0. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (start < length) {
            int value = Integer.parseInt(text.substring(start, length));
            AppMethodBeat.o(55950);
            return value;
        } else {
            AppMethodBeat.o(55950);
            return 0;
        }
    }

    /**
     * The int product 864,000,000 ms is ten days, small enough to fit in an int before it is
     * widened to long.
     */
    public static long minusTenDays(long time) {
        return time - 10 * 24 * 60 * 60 * 1000;
    }

    public static long plusTenDays(long time) {
        return time + 10 * 24 * 60 * 60 * 1000;
    }
}
