/*
 * Callbacks that an emoji panel raises for tab changes, deletion, emoji picks, and changes to the
 * edited text or selection.
 */
package com.dramevel.chat.listener;

import com.dramevel.chat.modle.EmojModle;

public interface EmojPageListener {
    void onTabSelected(int index);

    void onDeleteClick();

    void onTextChanged(int start, int lengthAfter);

    void onSelectionChanged(int start, int end);

    void onRangeSelected(int index, int length);

    void onEmojiClick(EmojModle item);
}
