/*
 * Sends OkHttp's request and response log lines to the app log.
 */
package com.ixleria.ielts2019.utils.function.provider;

import com.ixleria.ielts2019.utils.function.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.logDebug("OkHttp", message);
    }
}
