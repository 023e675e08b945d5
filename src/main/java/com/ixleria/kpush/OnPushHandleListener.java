package com.ixleria.kpush;

import android.content.Context;

/**
 * Called with the parsed payload each time a notification is opened, before the target activity is
 * launched.
 */
public interface OnPushHandleListener {
    void pushHandle(Context context, PushModel pushModel);
}
