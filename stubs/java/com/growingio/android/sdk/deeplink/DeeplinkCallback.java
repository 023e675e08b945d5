/*
 * Stand-in for the GrowingIO deep-link callback type.
 */
package com.growingio.android.sdk.deeplink;

import java.util.Map;

public interface DeeplinkCallback {
    void onReceive(Map<String, String> params, int duration);
}
