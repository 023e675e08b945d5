/*
 * Runs camera work off the UI thread: on the main thread the processor goes to a new thread,
 * elsewhere it runs at once.
 */
package com.talrebex.jmedia.laifeng.utils;

import android.os.Looper;

public class SopCastUtils {

    public interface INotUIProcessor {
        void process();
    }

    public static void processNotUI(final INotUIProcessor processor) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processor.process();
                }
            }).start();
        } else {
            processor.process();
        }
    }
}
