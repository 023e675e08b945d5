package com.dramevel.koo_common.sl_playbackcontrol.speedcontrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_playbackcontrol.listener.PlaybackListener;
import com.dramevel.koo_common.sl_sideslipview.SwitchView;

public class PlaybackDialog extends Dialog {
    private ImageView closeButton;
    private SwitchView smallWindowSwitch;
    private SwitchView canPlaySwitch;
    private RelativeLayout smallWindowLayout;
    private boolean smallWindowOpened;
    private boolean canPlayBack;
    private Handler handler = new Handler(Looper.getMainLooper());

    private PlaybackListener listener;

    public PlaybackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PlaybackDialog(Context context) {
        this(context, R.style.MoreSetBottomDialog);
    }

    private boolean smallWindowVisible =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_dialog_playback_control_pro);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.slPlayBackViewClose);
        smallWindowSwitch = findViewById(R.id.slSmallWindowConPro);
        canPlaySwitch = findViewById(R.id.slPlayBackConPro);
        smallWindowLayout=findViewById(R.id.smallWindowLayout);

        if (smallWindowVisible){
            smallWindowLayout.setVisibility(View.VISIBLE);
        }else {
            smallWindowLayout.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        initCanPlaySwitch();
        initSmallWindowSwitch();
    }

    private void initSmallWindowSwitch() {
        smallWindowSwitch.setOpened(smallWindowOpened);
        smallWindowSwitch.setColors(Color.WHITE, 0xff30c47f, 0xffe7e9f0);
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
        this.smallWindowVisible = smallWindowVisible;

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
        canPlaySwitch.setColors(Color.WHITE, 0xff30c47f, 0xffe7e9f0);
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
            cancel();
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
