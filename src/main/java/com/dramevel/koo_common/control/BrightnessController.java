/*
 * Shows a slider dialog and changes the current activity window's brightness by a relative drag
 * offset. show records the starting level: the window override if one is set, or the system
 * setting scaled from 0–255 to 0–1 when the window follows the system. adjustBrightness adds the
 * offset to that start, clamps the result to 0..1, writes it to the window attributes and updates
 * the dialog's percentage. The constructor casts the context to Activity, so any other context
 * type fails.
 */
package com.dramevel.koo_common.control;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dramevel.koo_common.dialog.SliderDialog;

public class BrightnessController {
    private Context context;
    private Activity activity;
    private Window window;
    private SliderDialog dialog;
    private float startBrightness;
    private float initialBrightness = 1;
    private WindowManager.LayoutParams layoutParams;

    public BrightnessController(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        if (dialog == null) {
            dialog = new SliderDialog(context, "1");
        }
        window = activity.getWindow();
        layoutParams = window.getAttributes();
        initialBrightness = layoutParams.screenBrightness;
    }

    public void adjustBrightness(float percent) {
        // Offsets are relative to the value captured by show, not cumulative. For example, start
        // 0.5 and percent 0.25 give 0.75, which becomes brightness 191 and 75 percent.
        float brightnessPercentNew = startBrightness + percent;
        if (brightnessPercentNew >= 1) {
            brightnessPercentNew = 1;
        } else if (brightnessPercentNew <= 0) {
            brightnessPercentNew = 0;
        }

        // 变更亮度
        int brightness = (int) (brightnessPercentNew * 255);
        // The 0..1 level goes through an int 0..255 step, so the window gets the truncated value,
        // e.g. 191/255 ≈ 0.749 rather than 0.75.
        applyBrightness(brightness);

        int percentage = (int) (brightnessPercentNew * 100);
        dialog.setPercentage(percentage);

    }

    public void show() {
        // The base is re-read on every call, even when the dialog is already open and nothing is
        // reapplied.
        startBrightness = getCurrentBrightness();

        if (!dialog.isShowing()) {
            dialog.show();

            // Writing offset 0 sets an explicit override equal to the start value, so a window
            // that followed the system now holds a fixed level.
            adjustBrightness(0);
        }
    }

    public void dismiss() {
        dialog.cancel();
    }

    public void setDialogPosition(int x, int y) {
        dialog.setDialogPosition(x, y);
    }

    /**
     * 获取当前亮度
     */
    private float getCurrentBrightness() {
        // -1 is BRIGHTNESS_OVERRIDE_NONE, meaning the window follows the system level.
        if (layoutParams.screenBrightness == -1) {
            return (float) getSystemBrightness() / 255;
        } else {
            return layoutParams.screenBrightness;
        }
    }

    private void applyBrightness(float brightness) {
        layoutParams.screenBrightness = brightness / 255;
        window.setAttributes(layoutParams);
    }

    public int getSystemBrightness() {
        // Falls back to 255, full brightness, when the setting cannot be read.
        int systemBrightness = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        return systemBrightness;
    }
}
