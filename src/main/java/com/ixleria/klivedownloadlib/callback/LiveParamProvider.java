package com.ixleria.klivedownloadlib.callback;

import com.ixleria.klivedownloadlib.model.LiveParamEntity;

/**
 * Provides the live parameters needed before a download starts.
 */
public interface LiveParamProvider {

    /**
     * Called on a worker thread, never on the main thread. It must return a non-null result or the
     * parameter request throws.
     */
    LiveParamEntity getLiveParam(String downId, String courseId, String liveId);
}
