/*
 * A settings button that toggles a dialog supplied by ToggleController and forwards the dialog's
 * switch changes to listeners. A click shows the dialog and schedules a cancel after 5000 ms, or
 * cancels it if it is already showing. Any interaction inside the dialog restarts that timer. A
 * global layout listener records the view's window position and size and places the dialog near
 * the view's top-right corner, and the click listener is notified after clicks, switch changes and
 * dialog interactions alike.
 */
package com.dramevel.koo_common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.control.ToggleController;
import com.dramevel.koo_common.dialog.ToggleDialog;
import com.dramevel.koo_common.util.DisplayUtils;

/**
 * 播放器设置视图组件
 * 提供开关按钮，控制小窗和后台播放等功能
 */
public class SettingView extends RelativeLayout {
    private Context context;
    private int width;
    private int height;
    private int locationX;
    private int locationY;
    private ClickListener clickListener;
    private ToggleController dialogProvider;
    private CheckListener checkListener = null;
    private WindowListener windowListener = null;
    private Handler handler = new Handler();
    /**
     * Runs on this view's handler after the timeout. Any exception while getting or cancelling the
     * dialog is swallowed.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            try {
                dialogProvider.getDialog().cancel();
            } catch (Exception e) {

            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认样式
     */
    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        // Created before setupListeners, which reaches the dialog through it.
        dialogProvider = new ToggleController(context);
        setupListeners();
    }

    /**
     * 设置事件监听器
     */
    private void setupListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogProvider.getDialog().isShowing()) {
                    dialogProvider.getDialog().cancel();
                } else {
                    dialogProvider.getDialog().show();
                    // Removing the pending task first leaves only one dismiss scheduled, so each
                    // show restarts the full 5000 ms wait.
                    handler.removeCallbacks(dismissTask);
                    handler.postDelayed(dismissTask, 5000);
                }
                // Notified whether the click opened or closed the dialog.
                if (clickListener != null) clickListener.onClick();
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                // These are window coordinates, so the position handed to the dialog is relative
                // to the window rather than to the parent.
                getLocationInWindow(location);
                locationX = location[0];
                locationY = location[1];
                height = getHeight();
                width = getWidth();
                updatePosition();
            }
        });
        dialogProvider.getDialog().setCheckListener(new ToggleDialog.CheckListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // checkListener and windowListener are called without a null check, so they must
                // be set before the user can flip the switches.
                checkListener.isChecked(isChecked);
                if (clickListener != null) clickListener.onClick();
            }
        });
        dialogProvider.getDialog().setWindowListener(new ToggleDialog.WindowListener() {
            @Override
            public void onCheckedChanged(boolean isShowLittleWindow) {
                windowListener.isShowLWindow(isShowLittleWindow);
                if (clickListener != null) clickListener.onClick();
            }
        });
        dialogProvider.getDialog().setInteractionListener(new ToggleDialog.InteractionListener() {
            @Override
            public void onInteraction() {
                // Any interaction inside the dialog pushes the automatic cancel back to 5000 ms
                // from now.
                handler.removeCallbacks(dismissTask);
                handler.postDelayed(dismissTask, 5000);
                if (clickListener != null) clickListener.onClick();
            }
        });
    }

    /**
     * 设置点击监听器
     *
     * @param clickListener 点击监听器
     */
    public void setOnSettingViewListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 应用主题样式
     *
     * @param backgroundBlack 是否黑色背景
     * @param isChecked       是否选中
     */
    public void applyTheme(boolean backgroundBlack, boolean isChecked) {
        if (backgroundBlack) {
            setBackgroundResource(R.drawable.player_skin_setting_black_22_n);
        } else {
            setBackgroundResource(R.drawable.player_skin_setting_white_22_n);
        }
        // Also pushes the checked state into the dialog controller, so the button background and
        // the switch state are set together.
        dialogProvider.setChecked(isChecked);
    }

    /**
     * 设置窗口状态
     *
     * @param isActive 是否活跃
     */
    public void setWindowStatus(boolean isActive) {
        if (dialogProvider != null) {
            dialogProvider.setEnabledFlag(isActive);
        }
    }

    /**
     * 设置是否在后台
     *
     * @param inBack 是否在后台
     */
    public void setIsInBack(boolean inBack) {
        if (dialogProvider != null) {
            dialogProvider.setVisibleFlag(inBack);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (dialogProvider != null) {
            // Does not remove a pending dismissTask, which still runs after its delay.
            dialogProvider.dismiss();
        }
    }

    /**
     * 更新对话框位置
     */
    private void updatePosition() {
        if (dialogProvider == null) {
            return;
        }
        // The dialog's left edge sits 114 dp left of the view's right edge and its top 4 dp below
        // the view's top. With the view at x 900, a width of 60 and 114 dp as 342 px, x comes to
        // 618.
        int paddingRight = DisplayUtils.dpToPx(context, 114);
        int paddingTop = DisplayUtils.dpToPx(context, 4);
        int xPosition = locationX + width - paddingRight;
        int yPosition = locationY + paddingTop;
        dialogProvider.setDialogPosition(xPosition, yPosition);
    }

    /**
     * 设置小窗功能监听器
     *
     * @param windowListener 小窗功能监听器
     */
    public void setIsShowlittleWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    /**
     * 设置后台播放功能监听器
     *
     * @param checkListener 后台播放功能监听器
     */
    public void setIsBackgroundCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 点击监听器接口
     */
    public interface ClickListener {
        /**
         * 点击时回调
         */
        void onClick();
    }

    /**
     * 小窗功能监听器接口
     */
    public interface WindowListener {
        /**
         * 小窗功能开关状态变化回调
         *
         * @param isShowLittleWindow 是否显示小窗
         */
        void isShowLWindow(boolean isShowLittleWindow);
    }

    /**
     * 后台播放功能监听器接口
     */
    public interface CheckListener {
        /**
         * 后台播放功能开关状态变化回调
         *
         * @param isBackground 是否后台播放
         */
        void isChecked(boolean isBackground);
    }
}
