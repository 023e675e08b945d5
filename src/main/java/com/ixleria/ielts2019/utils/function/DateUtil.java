/*
 * Calendar helpers for date pickers and the exam countdown: today's fields, the day items of a
 * month, whether a picked date is not past, and the whole days until a date.
 */
package com.ixleria.ielts2019.utils.function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /** The formats dates arrive in: as the pickers build them ("2026年3月15日") and as ISO dates. */
    private static final String[] PATTERNS = {"yyyy年M月d日", "yyyy-M-d"};

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 for January. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The picker items "1日" to the month's last day; month is 1-based. */
    public static List<String> getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> items = new ArrayList<>();
        for (int day = 1; day <= days; day++) {
            items.add(day + "日");
        }
        return items;
    }

    /** A date that can be read and is today or later. */
    public static boolean isValidDate(String date) {
        Date parsed = parse(date);
        return parsed != null && !parsed.before(startOfToday());
    }

    /** Whole days from today to the date: 0 today, negative once past (or unreadable). */
    public static long getDaysUntil(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return -1;
        }
        long millisPerDay = 24L * 60 * 60 * 1000;
        return Math.round((parsed.getTime() - startOfToday().getTime()) / (double) millisPerDay);
    }

    private static Date startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(date.trim());
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }
}
