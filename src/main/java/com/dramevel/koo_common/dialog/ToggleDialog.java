/*
 * Shows a settings panel with a row that flips between two labels and a switch, and reports the
 * row through WindowListener and the switch through CheckListener. Setters called before
 * onCreate only store flags, and initViews applies them once the views exist; setEnabledFlag and
 * setVisibleFlag also update live views afterwards. Each user change posts hideRunnable,
 * which cancels the dialog 430 ms later. A touch outside the decor view cancels it at once while
 * cancelable is true, and tapping the root view calls InteractionListener without closing anything.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class ToggleDialog extends Dialog {

    private LinearLayout chooseLayout;
    private TextView chooseText;
    private View whiteLine;
    private Switch backgroundSwitch;
    private RelativeLayout rootView;

    /**
     * Picks the row's first label in initViews: true shows the label the row sets when it reports
     * false to WindowListener, and false shows the other one.
     */
    private boolean smallScreenOn = false;
    /**
     * Only read by initViews to preset the switch, so changing it after onCreate does not move the
     * switch.
     */
    private boolean backgroundOn = false;


    public interface CheckListener {
        void onCheckedChanged(boolean enable);
    }

    public interface WindowListener {
        void onCheckedChanged(boolean visible);
    }

    private CheckListener backgroundListener = null;
    private WindowListener visibleListener = null;

    /**
     * Created on the constructing thread's looper, so hideRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the value last passed to setCancelable, so onTouchEvent can decide whether an
     * outside touch cancels the dialog.
     */
    protected boolean cancelable = true;

    public ToggleDialog(Context context) {
        super(context, R.style.MySettingDialog);
    }

    // Applied once the views exist if set before onCreate
    private boolean pendingVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // This goes through the override below and reapplies the last value passed to
        // setCancelable, which is true unless a caller changed it.
        setCancelable(cancelable);

        initViews();
    }

    /**
     * Before onCreate, chooseLayout is null, so the value is only stored for initViews; afterwards
     * the visibility changes directly.
     */
    public void setVisibleFlag(boolean visible) {
        if (chooseLayout == null) {
            pendingVisible = visible;
            return;
        }

        setLayoutVisible(visible);
    }

    private void initViews() {
        chooseLayout = (LinearLayout) findViewById(R.id.choose_isshow);
        chooseText = (TextView) findViewById(R.id.tv_choose_isshow);
        whiteLine = findViewById(R.id.whiteline);

        rootView = (RelativeLayout) findViewById(R.id.rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onInteraction();
                }
            }
        });

        if (smallScreenOn) {
            chooseText.setText("\u663e\u793a\u5c0f\u753b\u9762");
        } else {
            chooseText.setText("\u9690\u85cf\u5c0f\u753b\u9762");
        }

        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close is delayed, so the new label shows for 430 ms before the dialog is
                // cancelled.
                handler.postDelayed(hideRunnable, 430);
                // The row decides its new state by comparing the displayed text. If the text
                // matches neither label, nothing changes and no listener is called, though the
                // dialog still closes.
                if (chooseText.getText().toString().equals("\u9690\u85cf\u5c0f\u753b\u9762")) {
                    chooseText.setText("\u663e\u793a\u5c0f\u753b\u9762");
                    if (visibleListener != null) {
                        visibleListener.onCheckedChanged(false);
                    }
                } else if (chooseText.getText().toString().equals("\u663e\u793a\u5c0f\u753b\u9762")) {
                    chooseText.setText("\u9690\u85cf\u5c0f\u753b\u9762");
                    if (visibleListener != null) {
                        visibleListener.onCheckedChanged(true);
                    }
                }
            }
        });

        // Must come after chooseLayout and whiteLine are found, because setLayoutVisible uses
        // both.
        setLayoutVisible(pendingVisible);

        backgroundSwitch = (Switch) findViewById(R.id.btn_isbackground);
        // Set before the listener is attached, so presetting the switch neither reports a change
        // nor schedules a close.
        backgroundSwitch.setChecked(backgroundOn);
        backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener hears the new state at once, and the dialog closes 430 ms later.
                handler.postDelayed(hideRunnable, 430);
                if (backgroundListener != null) {
                    backgroundListener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    /**
     * After onCreate this also rewrites the label, but it never calls WindowListener.
     */
    public void setEnabledFlag(boolean enable) {
        smallScreenOn = enable;
        if (chooseText != null) {
            if (enable) {
                chooseText.setText("\u663e\u793a\u5c0f\u753b\u9762");
            } else {
                chooseText.setText("\u9690\u85cf\u5c0f\u753b\u9762");
            }
        }
    }

    public void setChecked(boolean enable) {
        this.backgroundOn = enable;
    }

    public void setCheckListener(CheckListener listener) {
        this.backgroundListener = listener;
    }

    public void setWindowListener(WindowListener listener) {
        this.visibleListener = listener;
    }


    public void setDialogPosition(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }


    /**
     * Uses cancel rather than dismiss, so a cancel listener set on the dialog also fires.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        // super is not called, so this check replaces Dialog's own outside-touch handling. It
        // returns true only when an outside touch cancelled the dialog.
        if (cancelable && isShowing() && isTouchOutside(event, decor)) {
            cancel();
            return true;
        }
        return false;
    }

    /**
     * Coordinates are relative to the view. With a 300×200 view, (0, 50) and (301, 50) count as
     * outside, while (1, 1) and (300, 200) count as inside.
     */
    public boolean isTouchOutside(final MotionEvent event, final View view) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        return (x <= 0 || y <= 0 || x > view.getWidth() || y > view.getHeight());
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    public interface InteractionListener {
        void onInteraction();
    }

    /**
     * Called when the root view is tapped, and it does not close the dialog itself.
     */
    public InteractionListener callback = null;

    public void setInteractionListener(InteractionListener c) {
        this.callback = c;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden row and divider take up no space.
     */
    private void setLayoutVisible(boolean visible) {
        if (visible) {
            chooseLayout.setVisibility(View.VISIBLE);
            whiteLine.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
            whiteLine.setVisibility(View.GONE);
        }
    }
}
