/*
 * Callbacks from a chat input area: taps on the input field, emoji and record buttons, the send
 * action, focus changes, text changes before and after editing, send errors and submitted text.
 */
package com.dramevel.chat.listener;

import android.text.Editable;
import android.view.View;

public interface InputEventListener {

    void onInputFieldClick(View view);

    void onSendAction(View view);

    void onViewClick(View view);

    void onViewFocusChanged(View view, boolean hasFocus);

    void onRecordButtonClick(View view);

    void onTextChanging(CharSequence text, int start, int lengthBefore, int lengthAfter);

    void onBeforeTextChanged(CharSequence editable, int start, int lengthBefore, int lengthAfter);

    void onTextEdited(Editable s);

    void onSendError(int i);

    void onTextSubmitted(String text);

}
