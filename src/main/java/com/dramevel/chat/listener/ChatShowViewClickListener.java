/*
 * Has one callback with no arguments, so implementations get no details about the click.
 */
package com.dramevel.chat.listener;

/**
 * @Description 监听按钮点击，展开更多布局
 */
public interface ChatShowViewClickListener {
    void onShowViewClick();
}
