package com.dramevel.koo_common.sl_playbackcontrol.speedcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_playbackcontrol.listener.PlaybackListener;
import com.dramevel.koo_common.sl_sideslipview.SwitchView;
import com.dramevel.koo_common.util.DisplayUtils;
import com.dramevel.koo_common.util.WindowHelper;

public class PlaybackPopup extends PopupWindow {
    private Context context;

    private SwitchView smallWindowSwitch;
    private SwitchView canPlaySwitch;
    private RelativeLayout smallWindowLayout;
    private boolean smallWindowOpened;
    private boolean canPlayBack;
    private Handler handler = new Handler(Looper.getMainLooper());

    private PlaybackListener listener;

    public PlaybackPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.sl_dialog_playback_control_hor, null);
        // 设置PopupWindow的View
        this.setContentView(view);

        // 设置PopupWindow弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6000000")));

        this.setAnimationStyle(R.style.popwindow_anim_style);
        bindViews(view);

        WindowHelper.setLayoutInScreen(this, true);

        this.setWidth( DisplayUtils.dpToPx(context,270));
        this.setHeight( ViewGroup.LayoutParams.MATCH_PARENT);

    }

    private void bindViews(View view) {
        smallWindowSwitch = view.findViewById(R.id.slSmallWindowConHor);
        canPlaySwitch = view.findViewById(R.id.slPlayBackConHor);
        smallWindowLayout = view.findViewById(R.id.smallWindowLayout);

        initCanPlaySwitch();
        initSmallWindowSwitch();
    }

    private void initSmallWindowSwitch() {
        smallWindowSwitch.setOpened(smallWindowOpened);
        smallWindowSwitch.setColors(Color.WHITE, 0xff30c47f, 0xff3d3d3d);
        smallWindowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallWindowSwitch.setClickable(false);
                smallWindowSwitch.toggleSwitch(!smallWindowSwitch.isOpened());
            }
        });

        smallWindowSwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if (listener != null) {
                    listener.onSmallWindowOpen(true);
                }
                resetDismissTimer(200);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (listener != null) {
                    listener.onSmallWindowOpen(false);
                }
                resetDismissTimer(200);
            }
        });
    }

    public void setSmallWindowVisible(boolean smallWindowVisible) {
        if (smallWindowLayout!=null){
            if (smallWindowVisible){
                smallWindowLayout.setVisibility(View.VISIBLE);
            }else {
                smallWindowLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initCanPlaySwitch() {
        canPlaySwitch.setOpened(canPlayBack);
        canPlaySwitch.setColors(Color.WHITE, 0xff30c47f, 0xff3d3d3d);
        canPlaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canPlaySwitch.setClickable(false);
                canPlaySwitch.toggleSwitch(!canPlaySwitch.isOpened());
            }
        });
        canPlaySwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if (listener != null) {
                    listener.onCanPlayBack(true);
                }
                resetDismissTimer(200);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (listener != null) {
                    listener.onCanPlayBack(false);
                }
                resetDismissTimer(200);
            }
        });
    }

    private void resetDismissTimer(long time) {
        smallWindowSwitch.setClickable(true);
        canPlaySwitch.setClickable(true);
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, time);
    }

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public void setSmallWindowOpened(boolean smallWindowOpened) {
        this.smallWindowOpened = smallWindowOpened;
        if (smallWindowSwitch != null) {
            smallWindowSwitch.setOpened(smallWindowOpened);
        }
    }

    public void setCanPlayBack(boolean canPlayBack) {
        this.canPlayBack = canPlayBack;
        if (canPlaySwitch != null) {
            canPlaySwitch.setOpened(canPlayBack);
        }
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
