/*
 * Bridges the platform's activity lifecycle callbacks to an ActivityListener. registerCallbacks
 * wraps the listener in an anonymous Application.ActivityLifecycleCallbacks and registers it on
 * the Application. Each of the seven callbacks then forwards its arguments to the listener method
 * of the same name. The Boolean result reports whether registration happened.
 */
package com.tencent.android.tpush.stat.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ActivityLifecycleRegistrar {

    /**
     * Returns a boxed Boolean, never null. Every exit path calls AppMethodBeat.o with the same id
     * as the opening AppMethodBeat.i, so any new return path must do the same.
     */
    public static Boolean registerCallbacks(Application application, final ActivityListener listener) {
        AppMethodBeat.i(46440);
        // API level 14 is where Application.registerActivityLifecycleCallbacks first exists, so
        // older devices get false without the call being attempted.
        if (application == null || listener == null || Build.VERSION.SDK_INT < 14) {
            Boolean valueOf = Boolean.valueOf(false);
            AppMethodBeat.o(46440);
            return valueOf;
        }
        try {
            // The callback object captures listener, which is why it is final, and is not kept
            // anywhere here, so this class cannot unregister it. Calling this method twice
            // registers two forwarders, and the listener then sees each event twice.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStopped(Activity activity) {
                    AppMethodBeat.i(46441);
                    listener.onActivityStopped(activity);
                    AppMethodBeat.o(46441);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    AppMethodBeat.i(46442);
                    listener.onActivityStarted(activity);
                    AppMethodBeat.o(46442);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    AppMethodBeat.i(46443);
                    listener.onActivitySaveInstanceState(activity, outState);
                    AppMethodBeat.o(46443);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AppMethodBeat.i(46444);
                    listener.onActivityResumed(activity);
                    AppMethodBeat.o(46444);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    AppMethodBeat.i(46445);
                    listener.onActivityPaused(activity);
                    AppMethodBeat.o(46445);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    AppMethodBeat.i(46446);
                    listener.onActivityDestroyed(activity);
                    AppMethodBeat.o(46446);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    AppMethodBeat.i(46447);
                    listener.onActivityCreated(activity, savedInstanceState);
                    AppMethodBeat.o(46447);
                }
            });
            Boolean valueOf = Boolean.valueOf(true);
            AppMethodBeat.o(46440);
            return valueOf;
        } catch (Throwable th) {
            th.printStackTrace();
            Boolean valueOf = Boolean.valueOf(false);
            AppMethodBeat.o(46440);
            return valueOf;
        }
    }
}
