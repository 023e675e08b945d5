/*
 * Holds one static map of day marks that every calendar cell reads, and converts dp lengths to
 * pixels.
 */
package com.ixleria.ielts2019.view.calendar;

import android.content.Context;

import java.util.HashMap;

/** Marks shared by the calendar cells, keyed by "yyyy-MM-dd". */
public class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    public static void setMarkData(HashMap<String, String> data) {
        // The caller's map is stored as is, not copied, so later edits to it are seen by all
        // cells.
        markData = data;
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static int dpi2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest; 5 dp at density 1.5 is 7.5 + 0.5, so 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
