/*
 * Shows a full-width dialog at the bottom of the screen with a four-column grid of lines, an
 * audio-only versus video radio pair and a small-window switch. Setters may be called before or
 * after the views exist. They store values in fields, which initViews applies in onCreate, and
 * they also update the views once these are inflated. User input is accepted only when changeable
 * is true; otherwise each control shows a toast. In most cases the dialog then schedules its own
 * cancel 200 ms later through dismissRunnable, and the cancel listener removes any pending run.
 */
package com.dramevel.koo_common.sl_sideslipview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_sideslipview.SwitchView;
import com.dramevel.koo_common.sl_sideslipview.listener.OnlyAudioListener;
import com.dramevel.koo_common.sl_sideslipview.listener.OnLineIdListener;
import com.dramevel.koo_common.sl_sideslipview.listener.SideSlipWindowListener;
import com.dramevel.koo_common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for choosing the line, the audio-only mode and the small window switch.
 */
public class MoreSettingDialog  extends Dialog {
    private RelativeLayout typeLayout;
    private RelativeLayout windowLayout;
    private ImageView closeButton;
    private  RecyclerView linesRecycler;
    private LineAdapter lineAdapter;
    /**
     * Raw list shared with the adapter: LineAdapter receives this same reference, so refilling it
     * in setLines is seen by the adapter directly.
     */
    private List lineItems;
    /**
     * Name to select once the grid exists; stored here so that a value given before onCreate still
     * applies.
     */
    private String selectedLine;
    private SwitchView windowSwitch;
    private RadioGroup audioVideoGroup;
    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened = true;
    private boolean audioOnly = false;
    /**
     * True only while setAudioOnly checks a radio button, so the change listener does not report a
     * programmatic change as a user choice.
     */
    private boolean settingAudioOnly = false;

    private boolean windowLayoutVisible = true;
    private boolean typeLayoutVisible = true;
    /**
     * Gates every user change. It is false by default, so until setCanChangeState(true) is called
     * the controls only show a toast.
     */
    private boolean changeable = false;
    private OnlyAudioListener audioListener;
    private SideSlipWindowListener windowListener;
    private OnLineIdListener lineCheckListener;


    /**
     * Creates the backing list here so that setLines works before the dialog is first shown.
     */
    public MoreSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initLineList();
    }

    public MoreSettingDialog(Context context) {
        this(context, R.style.MoreSetBottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_dialog_more_setting);
        initViews();
    }

    private void initLineList() {
        lineItems = new ArrayList();
    }

    /**
     * Runs once from onCreate. It applies every value the setters have stored up to now, then
     * wires the listeners.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.slCloseSettingBtn);
        linesRecycler = (RecyclerView) findViewById(R.id.slLinesRecycleB);
        windowSwitch = (SwitchView) findViewById(R.id.slSWindowSwitch);
        audioVideoGroup = (RadioGroup) findViewById(R.id.chooseAuVeGroup);
        typeLayout = (RelativeLayout) findViewById(R.id.slDialogTypeLayout);
        windowLayout = (RelativeLayout) findViewById(R.id.slDialogWindowLayout);

        if (typeLayoutVisible) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        if (windowLayoutVisible) {
            windowLayout.setVisibility(View.VISIBLE);
        } else {
            windowLayout.setVisibility(View.GONE);
        }
        // This check happens before the checked-change listener is attached below, so it is not
        // reported to audioListener.
        if (audioOnly) {
            RadioButton audioOnlyButton = (RadioButton) audioVideoGroup.findViewById(R.id.slAusio);
            audioOnlyButton.setChecked(true);
        }
        else {
            RadioButton withVideoButton = (RadioButton) audioVideoGroup.findViewById(R.id.slVedio);
            withVideoButton.setChecked(true);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cancel();
            }
        });
        initLineRecycler();
        // Any cancel removes pending dismissRunnable posts so they do not run again later.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handler.removeCallbacks(dismissRunnable);
            }
        });

        // init switch view
        windowSwitch.setOpened(opened);
        windowSwitch.setColors(Color.WHITE, 0xFF30C47F, 0xFFE7E9F0);
        windowSwitch.setCanChangeState(changeable);
        windowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch stays unclickable from the toggle until the state listener calls
                // delayDismiss, which makes it clickable again.
                if (changeable) {
                    windowSwitch.setClickable(false);
                    windowSwitch.toggleSwitch(!windowSwitch.isOpened());
                }
                else {
                    ToastUtils.showToast(getContext(), R.string.sl_canontclick_op);
                    delayDismiss(200);
                }
            }
        });
        windowSwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if (windowListener != null) {
                    windowListener.isOpenWindow(true);
                }
                delayDismiss(200);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (windowListener != null) {
                    windowListener.isOpenWindow(false);
                }
                delayDismiss(200);
            }
        });
        // set listener of audioVideoGroup
        audioVideoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!changeable) {
                    ToastUtils.showToast(getContext(), R.string.sl_canontclick_op);
                    delayDismiss(200);
                }
            }
        });

        audioVideoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skipped while settingAudioOnly is true or when no listener is set; in both cases
                // no dismiss is scheduled either.
                if (audioListener != null && !settingAudioOnly) {
                    if (checkedId == R.id.slAusio) {
                        audioListener.isOnlyAudio(true);
                    } else if (checkedId == R.id.slVedio) {
                        audioListener.isOnlyAudio(false);
                    }
                    delayDismiss(200);
                }
            }
        });

        setRadioClickable(changeable);
        setupWindow();

    }

    /**
     * The null check covers calls from setCanChangeState before onCreate; initViews calls this
     * again with the stored value.
     */
    private void setRadioClickable(boolean clickable) {
        if (audioVideoGroup != null) {
            ((RadioButton) audioVideoGroup.findViewById(R.id.slAusio)).setClickable(clickable);
            ((RadioButton) audioVideoGroup.findViewById(R.id.slVedio)).setClickable(clickable);
        }
    }

    private void initLineRecycler() {
        // Four columns, so eight lines fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        lineAdapter = new LineAdapter(lineItems);
        lineAdapter.setOnLineSelectListener(new LineAdapter.OnLineSelectListener() {
            @Override
            public void onLineSelected(String lineID) {
                // A tap only forwards the name; the checked row changes only when the owner calls
                // setSelectedLine.
                if (changeable) {
                    if (lineCheckListener != null) {
                        lineCheckListener.onLineIdCheck(lineID);
                    }
                }
                else {
                    ToastUtils.showToast(getContext(), R.string.sl_canontclick_op);
                }
                delayDismiss(200);

            }
        });
        // An empty or null name leaves every line unchecked.
        if (!TextUtils.isEmpty(selectedLine)) {
            lineAdapter.selectLine(selectedLine);
        }
        lineAdapter.notifyDataSetChanged();
        linesRecycler.setLayoutManager(manager);
        linesRecycler.setAdapter(lineAdapter);
    }

    /**
     * Anchors the dialog to the bottom edge at full screen width and content height.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Before onCreate only the field is set, and initLineRecycler applies it later. After onCreate
     * the adapter selects and refreshes at once. An unknown name keeps the current selection.
     */
    public void setSelectedLine(String selectedLine) {
        this.selectedLine = selectedLine;
        if (lineAdapter != null) {
            lineAdapter.selectLine(selectedLine);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Rebuilds the items, all unchecked, in the shared list. The adapter already holds this same
     * list, so its setLines sees equal sizes and finds no checked item to copy. Every line then
     * stays unchecked until setSelectedLine is called again.
     */
    public void setLines(List<String> lineNames)  {
        lineItems.clear();
        int i;
        for (i = 0; i < lineNames.size(); i++) {
            LineItem item = new LineItem();
            item.setLineName(lineNames.get(i));
            item.setChecked(false);
            lineItems.add(item);
        }
        if (lineAdapter != null) {
            lineAdapter.setLines(lineItems);
            lineAdapter.notifyDataSetChanged();
        }
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        if (windowSwitch != null) {
            windowSwitch.setOpened(opened);
        }
    }

    /**
     * Raising settingAudioOnly around the check keeps the change listener from calling
     * audioListener back. Before onCreate only the field is stored.
     */
    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
        if (audioVideoGroup == null) {
            return;
        }
        settingAudioOnly = true;
        if (audioOnly) {
            RadioButton audioOnlyButton = (RadioButton) audioVideoGroup.findViewById(R.id.slAusio);
            audioOnlyButton.setChecked(true);
        }
        else {
            RadioButton withVideoButton = (RadioButton) audioVideoGroup.findViewById(R.id.slVedio);
            withVideoButton.setChecked(true);
        }
        settingAudioOnly = false;
    }

    public void setTypeLayoutVisible(boolean visible) {
        this.typeLayoutVisible = visible;
        if (typeLayout != null) {
            if (visible) {
                typeLayout.setVisibility(View.VISIBLE);
            } else {
                typeLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setWindowLayoutVisible(boolean visible) {
        this.windowLayoutVisible = visible;
        if (windowLayout != null) {
            if (visible) {
                windowLayout.setVisibility(View.VISIBLE);
            } else {
                windowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One shared instance, so the cancel listener can remove every pending post of it at once.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    /**
     * Also makes the switch clickable again after a toggle disabled it. Each call posts another
     * run, so several quick actions can queue more than one cancel; the first cancel's listener
     * removes the rest.
     */
    private void delayDismiss(long delayTime) {
        windowSwitch.setClickable(true);
        handler.postDelayed(dismissRunnable, delayTime);
    }

    public void setAudioListener(OnlyAudioListener listener) {
        this.audioListener = listener;
    }

    public void setWindowListener(SideSlipWindowListener listener) {
        this.windowListener = listener;
    }

    public void setLineCheckListener(OnLineIdListener listener) {
        this.lineCheckListener = listener;
    }

    /**
     * Pushes the flag to the switch and radio buttons now if they exist; otherwise initViews
     * applies it.
     */
    public void setCanChangeState(boolean canChangeState) {
        this.changeable = canChangeState;
        if (windowSwitch != null) {
            windowSwitch.setCanChangeState(changeable);
        }
        setRadioClickable(changeable);
    }

}
