/*
 * Puts the given text on the system clipboard as plain text with a fixed label, then shows a toast
 * confirming the copy.
 */
package com.dramevel.chat.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dramevel.salelivechat.emoji.ToastUtils;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String content){
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("chat_simple_Text", content);
        manager.setPrimaryClip(data);
        ToastUtils.showToast(context,"已复制全部内容");
    }

}
