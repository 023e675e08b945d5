/*
 * Builds a popup panel, pinned to the top-right of a parent view, with a small-window switch, an
 * audio/video choice and a grid of lines. User actions are gated by stateChangeable: when it is
 * false, each control shows a toast instead of acting; when it is true, the control forwards the
 * choice to the matching external listener. Every handled action schedules dismissTask to close
 * the popup after 200 ms, and dismissal cancels any task still pending. A global-layout listener
 * on the parent keeps the popup as tall as the parent. setLines must run before selectLine,
 * because the adapter is created there.
 */
package com.dramevel.koo_common.sl_sideslipview.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_sideslipview.SwitchView;
import com.dramevel.koo_common.sl_sideslipview.listener.OnlyAudioListener;
import com.dramevel.koo_common.sl_sideslipview.listener.OnLineIdListener;
import com.dramevel.koo_common.sl_sideslipview.listener.SideSlipWindowListener;
import com.dramevel.koo_common.util.DisplayUtils;
import com.dramevel.koo_common.util.ToastUtils;
import com.dramevel.koo_common.util.WindowHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SideslipPopup extends PopupWindow {
    
    /**
     打开悬浮窗 布局
     */
    private RelativeLayout windowLayout;
    /**
     * 打开关闭悬浮窗
     */
    private SwitchView smallWindowSwitch;

    private Context context;

    /*视频音频切换*/
    private RelativeLayout typeLayout;
    /**
     * Holds the audio (slPopAusio) and video (slPopVedio) radio buttons; the checked id decides
     * what audioOnlyListener receives.
     */
    private RadioGroup typeGroup;

    /**
     * A two-column grid of lines, filled by setLines.
     */
    private RecyclerView lineRecycler;


    /*Recyclerview 适配器*/
    private LineAdapter lineAdapter;


    //popup宽度
    private int popupWidth;
    //popup高度
    private int popupHeight;

    //Popup 依附于parentView 来进行显示
    private ViewGroup parentView;

    /**
     * Optional receivers: every call site checks for null, so an unset listener just skips the
     * notification.
     */
    private SideSlipWindowListener windowOpenListener;
    private OnLineIdListener lineCheckListener;
    private OnlyAudioListener audioOnlyListener;

    /**
     * 是否处于可点击状态
     */
    private boolean stateChangeable;
    private boolean settingAudioOnly;

    /**
     * Bound to the main looper, so the delayed dismissal always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts with stateChangeable false, so every control only shows a toast until
     * setChangeable(true) is called. The views are found in initViews during construction, and the
     * public setters rely on them being present.
     */
    public SideslipPopup(Context context, ViewGroup parentView) {
        AppMethodBeat.i(40186);
        this.context = context;
        // The popup starts with the parent's current height and a wrapped width; the parent's
        // layout listener keeps the size up to date afterwards.
        this.popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.popupHeight = parentView != null ? parentView.getHeight() : -1;
        this.parentView = parentView;
        setWidth(popupWidth);
        setHeight(popupHeight);
        stateChangeable = false;
        observeParentLayout();
        initPopup();
        AppMethodBeat.o(40186);
    }


    /**
     * 根据 parentView 的布局更新 popup 的宽高
     */
    private void observeParentLayout() {
        AppMethodBeat.i(40187);
        if (parentView != null) {
            // Runs on every layout pass of the parent and is never removed, so the popup height
            // always follows the parent's current height while the width wraps the content.
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AppMethodBeat.i(40177);
                    popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                    popupHeight = parentView.getHeight();
                    setWidth(popupWidth);
                    setHeight(popupHeight);
                    AppMethodBeat.o(40177);
                }
            });
        }
        AppMethodBeat.o(40187);
    }

    private void initPopup(){
        AppMethodBeat.i(40188);
        // Inflated with no parent, so the root's own layout params are not applied; the popup size
        // comes from setWidth and setHeight instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.sl_layout_moreview,null);
        setContentView(contentView);
        // Together with the background drawable set below, outside touch and focus let a tap
        // outside the panel close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
        initViews(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        WindowHelper.setLayoutInScreen(this, true);
        AppMethodBeat.o(40188);
    }

    /**
     * 设置线路
     */
    public void setLines(List<String> linesList) {
        AppMethodBeat.i(40189);
        // Every id becomes an unchecked LineItem. The first call creates the adapter and its
        // select listener. Later calls pass through updateLines, which keeps the old checked index
        // when the count is unchanged and ignores the new ids otherwise.
        List<LineItem> lineItemList = new ArrayList<>();
        for (int i = 0; i < linesList.size(); i++) {
            LineItem lineItem = new LineItem();
            lineItem.setLineId(linesList.get(i));
            lineItem.setChecked(false);
            lineItemList.add(lineItem);
        }

        if (lineAdapter == null) {
            lineAdapter = new LineAdapter(lineItemList);
            lineAdapter.setLineSelectListener(new LineAdapter.OnLineSelectListener() {
                @Override
                public void onLineSelected(String lineId) {
                    AppMethodBeat.i(40178);
                    // Forwards the id only when changes are allowed, and the tap alone never marks
                    // the line, so the receiver must call selectLine for the mark to show. In both
                    // branches the popup closes after 200 ms.
                    if (stateChangeable) {
                        if (lineCheckListener!=null){
                            lineCheckListener.onLineIdCheck(lineId);
                        }
                    } else {
                        ToastUtils.showToast(context,R.string.sl_canontclick_op);
                    }
                    delayDismiss(200);
                    AppMethodBeat.o(40178);
                }
            });
            // The adapter is attached only once; later calls reuse it.
            lineRecycler.setAdapter(lineAdapter);
        } else {
            lineAdapter.updateLines(lineItemList);
        }
        // Needed in both branches because updateLines does not refresh the list by itself.
        lineAdapter.notifyDataSetChanged();
        AppMethodBeat.o(40189);
    }

    /**
     * 选择线路，如果选择一个无效的lineId，则不会有用
     */
    public void selectLine(String lineId) {
        AppMethodBeat.i(40190);
        // Requires an earlier setLines call, since lineAdapter is only created there.
        lineAdapter.selectLine(lineId);
        AppMethodBeat.o(40190);
    }




    public void setSmallWindowOpened(boolean isOpened) {
        AppMethodBeat.i(40191);
        smallWindowSwitch.setOpened(isOpened);
        AppMethodBeat.o(40191);
    }

    public void setOnlyAudioChecked(boolean isChecked) {
        AppMethodBeat.i(40192);
        // The group's checked-change listener still fires, but it neither notifies audioOnlyListener
        // nor schedules a dismiss for a change made here.
        settingAudioOnly = true;
        if (isChecked) {
            ((RadioButton) typeGroup.findViewById(R.id.slPopAusio)).setChecked(true);
        } else {
            ((RadioButton) typeGroup.findViewById(R.id.slPopVedio)).setChecked(true);
        }
        settingAudioOnly = false;
        AppMethodBeat.o(40192);
    }

    /**
     * 设置是否可见视频音频切换布局
     * @param show 是否展示
     */
    public void setTypeLayoutVisible(boolean show) {
        AppMethodBeat.i(40193);
        if (show) {
            // GONE removes the row from the panel's layout entirely instead of leaving an empty
            // gap.
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(40193);
    }

    /**
     * 设置是否可见小窗口布局
     * @param show 是否展示
     */
    public void setWindowLayoutVisible(boolean show) {
        AppMethodBeat.i(40194);
        if (show) {
            windowLayout.setVisibility(View.VISIBLE);
        } else {
            windowLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(40194);
    }

    private void initViews(View rootView) {
        AppMethodBeat.i(40195);
        smallWindowSwitch = rootView.findViewById(R.id.slPopSmallWindow);
        typeLayout = rootView.findViewById(R.id.slPopTypeLayout);
        windowLayout = rootView.findViewById(R.id.slPopWindowLayout);
        typeGroup = rootView.findViewById(R.id.choosePopAuVeGroup);

        lineRecycler = rootView.findViewById(R.id.slLinesRecycle);

        // Two columns pair with LineAdapter's even-left, odd-right alignment. The decoration,
        // inserted at index 0 with start position 2, keeps the first row flush and puts 16 dp
        // above every later row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        lineRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(context, 16.0F), 2), 0);
        lineRecycler.setLayoutManager(layoutManager);

        // Cancels every queued dismissTask, so a delayed dismiss posted earlier cannot fire after
        // the popup has already closed, for example after it is shown again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AppMethodBeat.i(40179);
                handler.removeCallbacks(dismissTask);
                AppMethodBeat.o(40179);
            }
        });

        // The switch starts clickable; its click handler disables it after a toggle.
        smallWindowSwitch.setClickable(true);
        smallWindowSwitch.setColors(-1, 0xFF30C47F, 0xFF3D3D3D);
        smallWindowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40180);
                VdsAgent.onClick(this, v);
                // A blocked click shows a toast and closes the popup after 200 ms without changing
                // the switch.
                if (stateChangeable) {
                    smallWindowSwitch.toggleSwitch(!smallWindowSwitch.isOpened());
                    //切换后暂时禁止点击，在 delayDismiss 中恢复
                    smallWindowSwitch.setClickable(false);
                } else {
                    ToastUtils.showToast(context,R.string.sl_canontclick_op);
                    delayDismiss(200);
                }
                AppMethodBeat.o(40180);
            }
        });

        // Both directions report to windowOpenListener and call delayDismiss, which also makes the
        // switch clickable again.
        smallWindowSwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                AppMethodBeat.i(40181);
                if (windowOpenListener!=null) {
                    windowOpenListener.isOpenWindow(true);
                }
                delayDismiss(200);
                AppMethodBeat.o(40181);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                AppMethodBeat.i(40182);
                if (windowOpenListener!=null) {
                    windowOpenListener.isOpenWindow(false);
                }
                delayDismiss(200);
                AppMethodBeat.o(40182);
            }
        });

        // Group clicks matter only when changes are blocked: setTypeClickable makes both radio
        // buttons unclickable, so a tap on them falls through to the clickable group and raises
        // the toast here.
        typeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40183);
                VdsAgent.onClick(this, v);
                if (!stateChangeable) {
                    ToastUtils.showToast(context,R.string.sl_canontclick_op);
                    delayDismiss(200);
                }
                AppMethodBeat.o(40183);
            }
        });

        // Maps the audio button id to true and the video button id to false; any other id reports
        // nothing. The dismiss is scheduled only when a listener is set.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppMethodBeat.i(40184);
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (audioOnlyListener!=null && !settingAudioOnly) {
                    if (checkedId==R.id.slPopAusio) {
                        audioOnlyListener.isOnlyAudio(true);
                    } else if (checkedId ==R.id.slPopVedio) {
                        audioOnlyListener.isOnlyAudio(false);
                    }
                    delayDismiss(200);
                }
                AppMethodBeat.o(40184);
            }
        });
        AppMethodBeat.o(40195);
    }

    /**
     * A single shared Runnable, so removeCallbacks in onDismiss can cancel every queued copy at
     * once.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(40185);
            dismiss();
            AppMethodBeat.o(40185);
        }
    };

    /**
     * Re-enables the switch before queuing the close, which ends the lock set after a toggle.
     * Repeated calls queue repeated dismisses, and onDismiss clears any that are still pending.
     */
    private void delayDismiss(final long time) {
        AppMethodBeat.i(40196);
        smallWindowSwitch.setClickable(true);
        handler.postDelayed(dismissTask, time);
        AppMethodBeat.o(40196);
    }

    public void showAtCorner() {
        AppMethodBeat.i(40197);
        // Pins the popup to the parent's top-right corner with no offset; the VdsAgent call
        // reports the same show to the GrowingIO tracking agent.
        showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        VdsAgent.showAtLocation((PopupWindow) this, parentView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        AppMethodBeat.o(40197);
    }

    public void setAudioOnlyListener(OnlyAudioListener audioOnlylistener) {
        this.audioOnlyListener = audioOnlylistener;
    }

    public void setWindowOpenListener(SideSlipWindowListener windowOpenListener) {
        this.windowOpenListener = windowOpenListener;
    }

    public void setLineCheckListener(OnLineIdListener lineListener) {
        this.lineCheckListener = lineListener;
    }

    /**
     * Sets the single gate read by every control's handler and pushes it to the switch and both
     * radio buttons, so calling it before the popup is shown decides whether taps act or only show
     * a toast.
     */
    public void setChangeable(boolean isAble) {
        AppMethodBeat.i(40198);
        this.stateChangeable = isAble;
        smallWindowSwitch.setCanChangeState(stateChangeable);
        setTypeClickable(stateChangeable);
        AppMethodBeat.o(40198);
    }

    /**
     * 设置切换流是否可用
     */
    private void setTypeClickable(boolean isAble) {
        AppMethodBeat.i(40199);
        // Both buttons always share one clickable state, so audio and video are blocked or allowed
        // together.
        if (typeGroup != null) {
            ((RadioButton) typeGroup.findViewById(R.id.slPopAusio)).setClickable(isAble);
            ((RadioButton) typeGroup.findViewById(R.id.slPopVedio)).setClickable(isAble);

        }
        AppMethodBeat.o(40199);
    }
}
