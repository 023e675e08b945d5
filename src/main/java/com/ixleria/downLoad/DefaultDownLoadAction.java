/*
 * Implements DownLoadRecord by forwarding each lifecycle event, unchanged, to the
 * DownLoadListenerHolder instance obtained from the given Context. The class keeps no state of its
 * own, and the holder is fetched again on every call rather than cached.
 */
package com.ixleria.downLoad;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DefaultDownLoadAction implements DownLoadRecord {

    @Override
    public void start(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context) {
        AppMethodBeat.i(26195);
        // Each method maps one event to the holder's matching method: start to onStart, pause to
        // onPause, and so on through onFinish.
        DownLoadListenerHolder.getInstance(context).onStart(ixleriaDownLoadInfo);
        AppMethodBeat.o(26195);
    }

    @Override
    public void pause(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context) {
        AppMethodBeat.i(26196);
        DownLoadListenerHolder.getInstance(context).onPause(ixleriaDownLoadInfo);
        AppMethodBeat.o(26196);
    }

    @Override
    public void resume(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context) {
        AppMethodBeat.i(26197);
        DownLoadListenerHolder.getInstance(context).onResume(ixleriaDownLoadInfo);
        AppMethodBeat.o(26197);
    }

    @Override
    public void startWithUrl(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context, String url) {
        AppMethodBeat.i(26198);
        // The URL is passed to the holder beside the info. This method does not store it on the
        // info object.
        DownLoadListenerHolder.getInstance(context).onStartWithUrl(ixleriaDownLoadInfo,url);
        AppMethodBeat.o(26198);
    }

    @Override
    public void stop(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context) {
        AppMethodBeat.i(26199);
        DownLoadListenerHolder.getInstance(context).onStop(ixleriaDownLoadInfo);
        AppMethodBeat.o(26199);
    }

    @Override
    public void finish(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context) {
        AppMethodBeat.i(26200);
        DownLoadListenerHolder.getInstance(context).onFinish(ixleriaDownLoadInfo);
        AppMethodBeat.o(26200);
    }

    @Override
    public void fail(IxleriaDownLoadInfo ixleriaDownLoadInfo, IxleriaDownloadException ixleriaDownloadException, Context context) {
        AppMethodBeat.i(26201);
        // The exception is forwarded exactly as given, with no null check at this level.
        DownLoadListenerHolder.getInstance(context).onFail(ixleriaDownLoadInfo,ixleriaDownloadException);
        AppMethodBeat.o(26201);
    }
}
