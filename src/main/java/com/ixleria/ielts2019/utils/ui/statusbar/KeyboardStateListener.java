package com.ixleria.ielts2019.utils.ui.statusbar;

/**
 * 软键盘状态监听器
 */
public interface KeyboardStateListener {

    /**
     * 状态发生改变
     *
     * @param show              是否显示了键盘
     * @param keyboardHeight    键盘高度
     */
    void onKeyboardChanged(boolean show, int keyboardHeight);
}
