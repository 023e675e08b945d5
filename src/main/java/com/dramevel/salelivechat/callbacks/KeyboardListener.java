/*
 * Receives a keyboard shown or hidden flag and messages to send.
 */
package com.dramevel.salelivechat.callbacks;

public interface KeyboardListener {
    void onKeyboardShow(boolean show);

    void onSendMsg(String msg);
}
