/*
 * Single-method callback that hands a ChatWebModle message to its implementer.
 */
package com.dramevel.koo_main.inter;

import com.dramevel.chat.modle.ChatWebModle;

public interface OnDanMuEvent {
    void onChatShow(ChatWebModle msg);
}
