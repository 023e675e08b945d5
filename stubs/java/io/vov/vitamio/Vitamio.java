/*
 * Stand-in for the video library's loader: there are no native decoders to unpack, so it is
 * always ready.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
