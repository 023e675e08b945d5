/*
 * Logs each activity lifecycle event at warning level under the tag ActivityLife. Each entry holds
 * the event name followed by the activity's local class name. Klog's init registers an instance on
 * the application when a context is set, so activities of the app are traced from then on. The
 * traced events are creation, start, resume, pause, stop, state saving and destruction.
 */
package com.tencent.mars.xlog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class MonitorActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * One tag is shared by all seven callbacks, so every entry can be filtered together.
     */
    private String TAG = "ActivityLife";

    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppMethodBeat.i(10510);
        // getLocalClassName drops the app package prefix. For example, in package com.example, the
        // class com.example.ui.Main is logged as ui.Main.
        Log.w(this.TAG, "onActivityCreated:" + activity.getLocalClassName());
        AppMethodBeat.o(10510);
    }

    public void onActivityStarted(Activity activity) {
        AppMethodBeat.i(10511);
        Log.w(this.TAG, "onActivityStarted:" + activity.getLocalClassName());
        AppMethodBeat.o(10511);
    }

    public void onActivityResumed(Activity activity) {
        AppMethodBeat.i(10512);
        Log.w(this.TAG, "onActivityResumed:" + activity.getLocalClassName());
        AppMethodBeat.o(10512);
    }

    public void onActivityPaused(Activity activity) {
        AppMethodBeat.i(10513);
        Log.w(this.TAG, "onActivityPaused:" + activity.getLocalClassName());
        AppMethodBeat.o(10513);
    }

    public void onActivityStopped(Activity activity) {
        AppMethodBeat.i(10514);
        Log.w(this.TAG, "onActivityStopped:" + activity.getLocalClassName());
        AppMethodBeat.o(10514);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppMethodBeat.i(10515);
        Log.w(this.TAG, "onActivitySaveInstanceState:" + activity.getLocalClassName());
        AppMethodBeat.o(10515);
    }

    public void onActivityDestroyed(Activity activity) {
        AppMethodBeat.i(10516);
        Log.w(this.TAG, "onActivityDestroyed:" + activity.getLocalClassName());
        AppMethodBeat.o(10516);
    }
}
