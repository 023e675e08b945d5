/*
 * Maps a rotation angle in degrees to portrait or landscape and applies it to an Activity, and
 * also checks whether the app process is in the background. The shared margin degreee narrows each
 * band around 0, 90, 180 and 270. This leaves dead zones between the bands where nothing is
 * requested, so small tilts don't flip the screen. lastOrientation holds the ActivityInfo constant
 * that was last requested, or -1 after initOrientation.
 */
package com.dramevel.koo_main.utils.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class ScreenUtils {

    // 静态变量记录横屏还是竖屏
    public static int lastOrientation = -1;

    /*
     * 判断是横屏还是竖屏
     */
    public static int degreee = 20;

    /**
     * With degreee at 20 this is true for 66..114 and 246..294, since both ends are exclusive. For
     * example, 100 counts as horizontal and 60 does not.
     */
    public static boolean isHorizScreen(int orientation) {
        if (orientation > 45 + degreee && orientation < 135 - degreee
                || orientation > 225 + degreee && orientation < 315 - degreee ) {
            return true;
        }

        return false;
    }

    /**
     * With degreee at 20 this is true for 0..25, 155..205 and 335 upward. Angles such as 30 or 60
     * are neither vertical nor horizontal.
     */
    public static boolean isVerticalScreen(int orientation) {
        if (orientation >= 0 && orientation <= 45 - degreee
                || orientation >= 315 + degreee
                || (orientation >= 135 + degreee && orientation <= 225 - degreee)) {
            return true;
        }

        return false;
    }


    public static void initOrientation() {
        lastOrientation = -1;
    }

    /**
     * -10 forces portrait and -300 forces landscape. Any other value picks a band: 80 lies in
     * 66..114 and requests reverse landscape, 270 requests landscape, and the 180 and 0 bands both
     * request plain portrait. An angle outside every band requests nothing and leaves
     * lastOrientation unchanged. Every path returns true.
     */
    public static boolean setActivityVerticalScreen(Activity activity, Boolean isVerticalScreen, int orientation) {
        AppMethodBeat.i(33216);

        if (orientation == -10) {
            // 竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            AppMethodBeat.o(33216);
            return true;
        }

        if (orientation == -300) {
            // 横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            AppMethodBeat.o(33216);
            return true;
        }

        if (orientation > 45 + degreee && orientation < 135 - degreee) {
            // 反向横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            AppMethodBeat.o(33216);
            return true;
        }

        if (orientation >= 135 + degreee && orientation <= 225 - degreee) {
            // 竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            AppMethodBeat.o(33216);
            return true;
        }

        if (orientation > 225 + degreee && orientation < 315 - degreee) {
            // 横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            AppMethodBeat.o(33216);
            return true;
        }

        if (orientation >= 315 + degreee && orientation <= 360
                || orientation >= 0 && orientation <= 45 - degreee) {
            // 正向竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            AppMethodBeat.o(33216);
            return true;
        }

        AppMethodBeat.o(33216);
        return true;
    }

    /*
     * 判断是否处于后台
     */
    public static boolean isBackground(Context context) {
        AppMethodBeat.i(33217);
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the entry whose process name equals the package name decides the result: true only
        // when its importance is exactly IMPORTANCE_BACKGROUND. No matching entry gives false, and
        // so does any exception, including a null list failing in the loop.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        AppMethodBeat.o(33217);
                        return true;
                    } else {
                        AppMethodBeat.o(33217);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            AppMethodBeat.o(33217);
            return false;
        }
        AppMethodBeat.o(33217);
        return false;
    }

}
