package com.dramevel.koo_main.utils;

/**
 * Tells a repeated tap from a new one: a tap that comes within the given milliseconds of the last
 * counted tap (of the same button, where a button id is given) is a fast double click.
 */
public class ButtonUtils {
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(long diff) {
        return isFastDoubleClick(-1, diff);
    }

    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long now = System.currentTimeMillis();
        if (buttonId == lastButtonId && lastClickTime > 0 && now - lastClickTime < diff) {
            return true;
        }
        lastClickTime = now;
        lastButtonId = buttonId;
        return false;
    }
}
