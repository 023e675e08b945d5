package com.ixleria.ielts2019.utils.ui.statusbar;

import android.os.Build;

/**
 * Device ROM checks for the keyboard padding: EMUI (Huawei, Honor) counts the navigation bar in
 * the visible frame, so the keyboard height there must lose the navigation bar.
 */
public class DeviceRomUtils {

    public static boolean needsNavigationBarOffset() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }
}
