/*
 * Fans download events out to a static, process-wide list of listeners, which LiveDownloadImpl's
 * main-thread handler calls after its own per-task listener. Each listener is added once, and
 * every dispatch walks the list in registration order.
 */
package com.ixleria.klivedownloadlib;

import com.ixleria.klivedownloadlib.callback.DownloadEventListener;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches download events to registered listeners.
 */
public class DownloadListenerDispatcher {

    private static List<DownloadEventListener> listeners = new ArrayList<>();

    public static void addListener(DownloadEventListener listener) {
        // Null and already-registered listeners are ignored, so registering twice still yields one
        // callback per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DownloadEventListener listener) {
        listeners.remove(listener);
    }

    /** eventType: 0 added, 1 started, 2 stopped, 4 error, 5 finished, 6 progress. */
    public static void dispatch(KLiveDownloadEntity entity, int eventType) {
        for (DownloadEventListener l : listeners) {
            // Codes match the status values the tasks store. Code 3 and any other unknown code
            // reach no listener, and the error event always passes -1 because the real code is not
            // carried in.
            switch (eventType) {
                case 0:
                    l.onAdded(entity);
                    break;
                case 1:
                    l.onStarted(entity);
                    break;
                case 2:
                    l.onStopped(entity);
                    break;
                case 6:
                    l.onProgress(entity);
                    break;
                case 4:
                    l.onError(entity, -1);
                    break;
                case 5:
                    l.onFinished(entity);
                    break;
                default:
                    break;
            }
        }
    }

    /** Speed, already formatted, has no event type of its own and reaches listeners here. */
    public static void dispatchSpeed(KLiveDownloadEntity entity, String speed) {
        for (DownloadEventListener l : listeners) {
            l.onSpeedChanged(entity, speed);
        }
    }
}
