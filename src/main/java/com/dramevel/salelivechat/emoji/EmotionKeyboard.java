/*
 * Switches the bottom of a chat screen between the soft keyboard and an emoji panel while keeping
 * the content above it steady. Callers build an instance with create, bind the input field,
 * content, toggle button, panel and spacer, then call setListener, which starts watching window
 * layouts, and attach, which sets resize mode and hides the keyboard. Keyboard height is read from
 * the window's visible frame, stored in preferences and reused to size the panel and spacer. Each
 * switch first pins the content's height, swaps keyboard and panel, then gives the content back
 * its weight after a delay.
 */
package com.dramevel.salelivechat.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dramevel.res.R;

/**
 * 软键盘和表情面板切换
 */
public class EmotionKeyboard {

    private InputMethodManager inputMethodManager;
    /**
     * Holds the last measured keyboard height under a single key.
     */
    private SharedPreferences preferences;

    private OnKeyboardSwitchListener listener;
    // 外部传入输入框
    private EditText inputEditText;
    // 外部传入表情键盘
    private ViewGroup panel;
    // 外部传入的键盘/表情切换按钮
    private View toggleButton;
    // 表情键盘下的内容
    private View contentView;
    // 撑起表情键盘的高度
    private View spacerView;

    // 键盘高度的最大值
    private int maxKeyboardHeight;
    // 键盘是否隐藏
    private boolean keyboardHidden = true;

    // 内容高度的最大值
    private int contentMaxHeight;
    // 表情键盘高度的最近一次的值，只要大于0则做保留，直接是用
    private int savedPanelHeight = -1;

    private Activity activity;
    // Handler 用于post执行
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Instances come only from create, which fills in the activity and system services.
     */
    private EmotionKeyboard() {
    }

    public static EmotionKeyboard create(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.activity = activity;
        emotionKeyboard.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionKeyboard.preferences = activity.getSharedPreferences("KOO_MySLEmotionKeyboard", Context.MODE_PRIVATE);
        return emotionKeyboard;
    }

    // 监听键盘状态变化
    private void listenForKeyboard(Activity activity) {
        // Runs on every layout pass of the window; contentView and spacerView must be bound before
        // the first pass, since both are read here.
        activity.getWindow()
                .getDecorView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = getKeyboardHeight();
                        // Tracks the tallest content height seen so far.
                        contentMaxHeight = Math.max(contentView.getHeight(), contentMaxHeight);
                        // 通过键盘高度判断是否弹出键盘
                        if(height > 200){
                            // 设置底部高度
                            if (savedPanelHeight < 0) {
                                // Until the panel's own height is known, the spacer follows the
                                // keyboard height plus 50 pixels.
                                spacerView.getLayoutParams().height = height + 50;
                            }
                            keyboardHidden = false;
                        }else {
                            // 判断隐藏键盘
                            if(!keyboardHidden){
                                // The switch callback fires once the content is back within a
                                // third of the largest keyboard height of its maximum; for
                                // example, max content 1800 and keyboard 840 give a threshold of
                                // 1520. keyboardHidden is not reset here, so later passes can fire
                                // it again until setKeyboardHidden(true) is called.
                                if (contentView.getHeight() >= (contentMaxHeight - (maxKeyboardHeight / 3))){
                                    if (listener != null){
                                        listener.onKeyboardSwitch();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    public void setKeyboardHidden(boolean hidden){
        keyboardHidden = hidden;
    }

    // 绑定输入框
    public EmotionKeyboard bindInputView(EditText inputEditText) {
        this.inputEditText = inputEditText;
        inputEditText.requestFocus();
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tapping the field while the panel is shown swaps back to the keyboard.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && panel.isShown()) {
                    // 固定内容高度
                    collapseContent();
                    // 隐藏表情面板
                    hidePanel();
                    // 恢复内容高度
                    expandContent();
                }
                // Returning false leaves the touch to the EditText's own handling.
                return false;
            }
        });
        return this;
    }

    // 绑定内容
    public EmotionKeyboard bindContentView(View contentView) {
        this.contentView = contentView;
        // A click on the content asks the listener to switch, whatever the keyboard state.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeyboardSwitch();
                }
            }
        });
        return this;
    }


    // 绑定监听器
    public EmotionKeyboard setListener(OnKeyboardSwitchListener listener) {
        this.listener = listener;
        // Layout watching starts here, so contentView and spacerView must already be bound.
        listenForKeyboard(activity);
        return this;
    }

    // 绑定键盘/表情切换按钮
    public EmotionKeyboard bindToggleButton(View toggleButton) {
        this.toggleButton = toggleButton;
        toggleButton.setBackgroundResource(R.drawable.keyboard_icon_written);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until expandContent re-enables it 350 ms later, so
                // taps during a switch are ignored.
                toggleButton.setClickable(false);

                // 面板显示状态
                if (panel.isShown()) {
                    collapseContent();
                    hidePanel();
                }
                // 面板隐藏状态
                else {
                    collapseContent();
                    showPanel();
                }

                // 恢复内容高度和按钮点击功能
                expandContent();
            }
        });
        return this;
    }

    // 绑定表情键盘
    public EmotionKeyboard bindPanel(ViewGroup panel) {
        this.panel = panel;
        return this;
    }

    // 绑定表情输入框的底部
    public EmotionKeyboard bindSpacerView(ViewGroup spacerView) {
        this.spacerView = spacerView;
        return this;
    }

    // 绑定
    public EmotionKeyboard attach() {
        // 设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        // 从而方便我们计算软件盘的位置
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 隐藏软键盘
        hideKeyboard();

        return this;
    }

    // 显示表情面板
    public void showPanel() {
        // 切换显示的层部图标
        toggleButton.setBackgroundResource(R.drawable.keyboard_icon_written);

        // 判断表情面板高度
        if (savedPanelHeight <= 0) {
            // 延时读取面板实际显示的高度
            panel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms, the panel's visible rectangle gives its real height, which
                    // then sizes the panel and spacer for later calls; if the panel is not visible
                    // at that moment, nothing is stored.
                    Rect rect = new Rect();
                    if (panel.getLocalVisibleRect(rect)) {
                        savedPanelHeight = rect.height();
                        panel.getLayoutParams().height = savedPanelHeight;
                        spacerView.getLayoutParams().height = savedPanelHeight + 50;
                    }
                }
            }, 500);
            // Meanwhile the panel borrows the current keyboard height, or the stored one (default
            // 787) when the keyboard is down.
            int height = getKeyboardHeight();
            if (height == 0) {
                height = getSavedKeyboardHeight();
            }
            panel.getLayoutParams().height = height;
            spacerView.getLayoutParams().height = height + 50;
        } else {
            panel.getLayoutParams().height = savedPanelHeight;
            spacerView.getLayoutParams().height = savedPanelHeight + 50;
        }
        panel.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    // 隐藏表情面板
    private void hidePanel() {
        // Acts only while the panel is shown: the keyboard is requested at once, and the panel
        // goes GONE 330 ms later.
        if (panel.isShown()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 在处理完成显示后，关闭面板
                    panel.setVisibility(View.GONE);
                }
            }, 330);

            showKeyboard();
        }
    }

    // 固定内容高度
    private void collapseContent() {
        // Pins the content to its current pixel height with zero weight, so it does not resize
        // while the keyboard and panel change; contentView must sit in a LinearLayout or this cast
        // fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = contentView.getHeight();
        layoutParams.weight = 0;
    }

    // 展开内容
    private void expandContent() {
        // Runs 350 ms later, after the panel's 330 ms hide, and gives the content back a weight of
        // 1 so it fills the space left over.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) contentView.getLayoutParams()).height = 0;
                ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1;
                toggleButton.setClickable(true);
            }
        }, 350);
    }

    // 显示键盘
    public void showKeyboard() {
        toggleButton.setBackgroundResource(R.drawable.keyboard_icon_expression);

        inputEditText.requestFocus();
        // The show request is queued on the field's handler and so runs after requestFocus has
        // returned.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputEditText, 0);
            }
        });
    }

    // 隐藏键盘
    public void hideKeyboard() {
        // Uses the input field's window token, so inputEditText must be bound first.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    // 获取保存的软键盘高度
    public int getSavedKeyboardHeight() {
        // Returns the stored height, or 787 if none has been stored yet.
        return preferences.getInt("koo_sl_soft_input_height", 787);
    }

    // 获取键盘的高度，如果没有则返回0
    private int getKeyboardHeight() {
        Rect r = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 根视图总高度减去可见区域底部
        int height = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        // 不超过键盘判断阈值的差值（如导航栏）不视为键盘
        if (height <= 200) {
            height = 0;
        }
        // 存储到本地
        if (height > 0) {
            // Each positive reading overwrites the stored height, and maxKeyboardHeight keeps the
            // largest one seen.
            preferences.edit().putInt("koo_sl_soft_input_height", height).apply();
        }
        maxKeyboardHeight = Math.max(maxKeyboardHeight, height);

        return height;
    }

    // 键盘/表情切换监听
    public interface OnKeyboardSwitchListener {

        /**
         * Called on content clicks and when a layout pass finds the keyboard closed.
         */
        void onKeyboardSwitch();

    }
}
