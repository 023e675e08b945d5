/*
 * Stand-in for the Tencent beacon analytics reporter: nothing is reported.
 */
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {
    public static void initUserAction(Context context) {
    }
}
