/*
 * Writes each HTTP log line to logcat at info level under the tag NetHttpLog.
 */
package net.ixleria.lib.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger{
    @Override
    public void log(String message) {
        Log.i("NetHttpLog", message);//输出网络请求日志，调试使用
    }
}
