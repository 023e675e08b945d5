/*
 * Shows a small overlay in one of three modes chosen by the type string. Brightness and volume
 * show an icon and a percentage, and time shows a seek bar and an mm:ss label. The caller
 * constructs it with a type and then pushes values through setPercentage, setMax and setProgress.
 * setMax caches its value, so a maximum set before onCreate is applied once the views are found.
 * setDialogPosition anchors the window at absolute top-left coordinates without dimming.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class SliderDialog extends Dialog {

    private SeekBar seekBar;

    private ImageView iconView;

    private RelativeLayout controlLayout, timeLayout;

    private TextView valueText, timeText;

    private String type;
    /**
     * Tracks which volume icon is shown, so setPercentage swaps the drawable only when the value
     * crosses zero and not on every update.
     */
    private boolean unmuted = true;
    private Context context;
    /**
     * Zero means no maximum was set, so initViews leaves the seek bar's own maximum in place.
     */
    private int max = 0, progress;


    public SliderDialog(Context context, String type) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog);
        initViews();
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        seekBar = (SeekBar) findViewById(R.id.currentTime);

        iconView = (ImageView) findViewById(R.id.image_dialog);
        valueText = (TextView) findViewById(R.id.tv_value);
        controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);
        timeLayout = (RelativeLayout) findViewById(R.id.layoutTime);
        timeText = (TextView) findViewById(R.id.timeSecond);


        // "1" brightness, "0" volume, "2" time
        if (type.equals("1")) {
            controlLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.drawable.player_skin_brightness_29_n);
        } else if (type.equals("0")) {
            controlLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.drawable.player_skin_voice_29_n);
        }else if(type.equals("2")){
            // A type other than the three handled here leaves both layouts as the layout file
            // inflates them.
            controlLayout.setVisibility(View.GONE);

            timeLayout.setVisibility(View.VISIBLE);
        }
        // Applies a maximum that setMax cached before the views existed.
        if (max != 0)
            seekBar.setMax(max);
    }

    public void setPercentage(int value) {
        if (valueText != null) {
            valueText.setText(String.valueOf(value) + "%");
        }

        // Example: values 50, 0, 0, 30 switch to the muted icon at the first 0, leave it unchanged
        // at the second 0, and switch back to the normal icon at 30.
        if (type.equals("0") && iconView != null) {
            if (value == 0 && unmuted) {
                unmuted = false;
                iconView.setBackgroundResource(R.drawable.player_skin_voice_29_d);
            } else if (value != 0 && !unmuted) {
                unmuted = true;
                iconView.setBackgroundResource(R.drawable.player_skin_voice_29_n);
            }
        }
    }


    public void setMax(int max) {
        this.max = max;

        if (seekBar != null)
            seekBar.setMax(max);
    }


    /**
     * progress is in seconds, so 65 becomes 65000 ms and formatTime shows "01:05". The value is
     * stored even before onCreate, but the views only change once timeText exists.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        if (timeText != null) {
            seekBar.setProgress(progress);

            timeText.setText(formatTime(progress * 1000));
        }
    }

    public int getProgress() {
        return this.progress;
    }


    /**
     * Clears dimming and sets top-left gravity, so x and y become offsets from the screen's
     * top-left corner rather than from the center.
     */
    public void setDialogPosition(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    // Formats milliseconds as mm:ss
    public static String formatTime(long time) {
        long min = time / (1000 * 60);
        long sec = Math.round(time % (1000 * 60) / 1000.0f);
        return (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
    }

}
