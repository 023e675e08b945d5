/*
 * Callbacks that an emoji panel raises for indicator dot changes, deletion, emoji picks, and
 * changes to the edited text or selection.
 */
package com.dramevel.chat.listener;

import com.dramevel.chat.modle.EmojModle;

public interface EmojPageListener {
    void onDotSelected(int index);

    void onDeleteClick();

    void onTextChanged(int start, int lengthAfter);

    void onSelectionChanged(int start, int end);

    void onRangeSelected(int index, int length);

    void onEmojiClick(EmojModle item);
}
