package com.ixleria.ielts2019.home.my.mycourse.live;

import android.text.TextUtils;

/**
 * Builds the key of one watching period of a live: the live id and the session it was watched
 * in, or the current time when no session is open.
 */
public class SepBuilder {

    public String build(String session, int liveId) {
        return liveId + "_" + (TextUtils.isEmpty(session) ? String.valueOf(System.currentTimeMillis()) : session);
    }
}
