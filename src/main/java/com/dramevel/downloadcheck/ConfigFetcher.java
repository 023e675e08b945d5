/*
 * Asks the DownloadView for a class's parse result and relays it to a ConfigListener through
 * MainThread.post. loadUrl passes onParsed a ResultCallback. When that callback fires, its first
 * string is decoded with UrlDecoder and passed on as the decoded class id together with the raw
 * strings. A decode failure is reported instead as error -1001.
 */
package com.dramevel.downloadcheck;

import com.dramevel.downloadcheck.handler.MainThread;
import com.dramevel.listener.DownloadView;
import com.dramevel.listener.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ConfigFetcher {

    private DownloadView listener;

    public void setListener(DownloadView listener) {
        this.listener = listener;
    }

    /**
     * setListener must be called first, because the listener is dereferenced here without a check.
     */
    public void loadUrl(final String downId, final ConfigListener callback) {
        AppMethodBeat.i(25454);
        this.listener.onParsed(downId, new ResultCallback() {
            @Override
            public void onResult(final String classId, final String param, final String customer, final String userInfo) {
                AppMethodBeat.i(25453);
                String decoded;
                try {
                    decoded = UrlDecoder.decodeUrl(classId);
                } catch (final Exception e1) {
                    MainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(25452);
                            // The null check runs inside the posted task, so a null callback still
                            // gets a post that does nothing.
                            if (callback != null) {
                                callback.onError(-1001, e1);
                            }
                            AppMethodBeat.o(25452);
                        }
                    });
                    AppMethodBeat.o(25453);
                    return;
                }

                final String decodedClassId = decoded;
                MainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(25451);
                        if (callback != null) {
                            // The argument order follows onLoaded: the raw first, second and third
                            // strings, then the decoded class id, then the user info.
                            callback.onLoaded(classId, param, customer, decodedClassId, userInfo);
                        }
                        AppMethodBeat.o(25451);
                    }
                });
                AppMethodBeat.o(25453);
            }

        });
        AppMethodBeat.o(25454);
    }

    public interface ConfigListener {
        void onLoaded(String classId, String param, String customer, String decodedClassId, String userInfo);

        void onError(int errorCode, Exception e);
    }
}
