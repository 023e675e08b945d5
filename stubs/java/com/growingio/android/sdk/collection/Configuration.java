/*
 * Stand-in for the GrowingIO start settings: keeps what the app sets; nothing is sent anywhere.
 */
package com.growingio.android.sdk.collection;

import com.growingio.android.sdk.deeplink.DeeplinkCallback;

public class Configuration {
    boolean trackAllFragments;
    boolean debugMode;
    boolean testMode;
    String channel;
    DeeplinkCallback deeplinkCallback;

    /**
     * These setters only store values; nothing here reads them, unlike GrowingIO, which applies
     * them at start.
     */
    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setDeeplinkCallback(DeeplinkCallback callback) {
        this.deeplinkCallback = callback;
        return this;
    }
}
