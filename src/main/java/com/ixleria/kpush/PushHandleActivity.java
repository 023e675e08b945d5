/*
 * Handles a tapped push notification in an activity with an empty view, which finishes as soon as
 * onCreate has processed its intent. The intent's data URI carries JSON after a custom= marker.
 * That JSON is parsed into a PushModel and handed to the registered OnPushHandleListener, if any.
 * Its notice type is then mapped through KPush's pushType and annotations maps to an activity
 * class, which is started from the KPush context.
 */
package com.ixleria.kpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PushHandleActivity extends AppCompatActivity {
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(10005);
        super.onCreate(bundle);
        // An empty View gives the activity content, and the finish() call below closes it straight
        // after handling.
        setContentView(new View(this));
        handlePush();
        finish();
        AppMethodBeat.o(10005);
    }

    private void handlePush() {
        AppMethodBeat.i(10006);
        if (getIntent() == null) {
            AppMethodBeat.o(10006);
            return;
        }
        Uri data = getIntent().getData();
        if (data == null) {
            AppMethodBeat.o(10006);
            return;
        }
        try {
            String[] split = data.toString().split("/?custom=");
            if (split.length == 2 && split[1] != null) {
                doHandle(split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(10006);
    }

    private void doHandle(String json) {
        AppMethodBeat.i(10007);
        PushModel pushModel = JSON.parseObject(json, PushModel.class);
        if (pushModel == null) {
            AppMethodBeat.o(10007);
            return;
        }
        // The listener sees every parsed model first; the type-based navigation below runs whether
        // or not a listener is set.
        if (KPush.getInstance().getPushHandleListener() != null) {
            KPush.getInstance().getPushHandleListener().pushHandle(this, pushModel);
        }
        // Two lookups: type number to annotation simple name, then that name to a class name. For
        // example, type 1 resolves via "KPush_Type_1" to whatever class Util.initAnnotation stored
        // under that key.
        String typeName = KPush.getInstance().getPushType().get(Integer.valueOf(pushModel.getImNoticeType()));
        String className = KPush.getInstance().getAnnotations().get(typeName);
        try {
            Class<?> targetClass = Class.forName(className);
            Context context = KPush.getInstance().getContext();
            Intent intent = new Intent(context, targetClass);
            // NEW_TASK is set because the start goes through the stored KPush context rather than
            // this activity, which is about to finish.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(10007);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
