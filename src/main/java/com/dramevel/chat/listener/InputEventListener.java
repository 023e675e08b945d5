/*
 * Callbacks from a chat input area: clicks on the face and emoji buttons, other clicks, focus and
 * long-click events, text changes before and after editing, image index picks and submitted text.
 */
package com.dramevel.chat.listener;

import android.text.Editable;
import android.view.View;

public interface InputEventListener {

    void onFaceButtonClick(View view);

    void onEmojiButtonClick(View view);

    void onViewClick(View view);

    void onViewFocusChanged(View view, boolean hasFocus);

    void onViewLongClick(View view);

    void onTextChanging(CharSequence text, int start, int lengthBefore, int lengthAfter);

    void onTextChangedAfter(CharSequence editable, int start, int lengthBefore, int lengthAfter);

    void onTextEdited(Editable s);

    void onImageIndexSelected(int i);

    void onTextSubmitted(String text);

}
