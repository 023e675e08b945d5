/*
 * Background service that writes queued statistics bodies to files and, at some log levels, posts
 * each one. A single loop thread started in onCreate polls every 50 ms and writes the header and
 * user info that onStartCommand stores from the intent. Bodies wait in BodyQueue until a header
 * has been written. onDestroy ends the loop and flushes whatever is still queued to file on a
 * separate thread.
 */
package com.ixleria.stats;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.stats.entity.Body;
import com.ixleria.stats.entity.Header;
import com.ixleria.stats.file.StatsFiles;
import com.ixleria.stats.file.UploadHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class StatsService extends Service {

    /**
     * Set only after the loop writes a header; until then queued bodies stay in BodyQueue.
     */
    private boolean headerSent = false;
    private Header header;
    private Header userInfo;
    private boolean running = true;

    @Override
    public void onCreate() {
        AppMethodBeat.i(25319);
        super.onCreate();
        startUploadThread();
        AppMethodBeat.o(25319);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppMethodBeat.i(25320);
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            // Extras are only stored here; the loop thread writes them and clears the fields, so
            // each delivery is written once.
            synchronized (this) {
                header = (Header) intent.getSerializableExtra("header");
                userInfo = (Header) intent.getSerializableExtra("userinfo");
            }
        }
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        AppMethodBeat.o(25320);
        return onStartCommand;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        AppMethodBeat.i(25321);
        super.onDestroy();
        // Ending the loop means bodies no longer drain one at a time, so the block below writes
        // any remainder in a single batch.
        running = false;
        headerSent = false;
        if (BodyQueue.getInstance().hasPending()) {
            new Thread() {
                @Override
                public void run() {
                    AppMethodBeat.i(25318);
                    // Drains the queue into a list before appending.
                    List<Body> cached = new ArrayList<>();
                    Body item;
                    while ((item = BodyQueue.getInstance().getQueue().poll()) != null) {
                        cached.add(item);
                    }
                    StatsFiles.appendBodies(cached);
                    AppMethodBeat.o(25318);
                }
            }.start();
        }
        AppMethodBeat.o(25321);
    }

    private void startUploadThread() {
        AppMethodBeat.i(25322);
        new Thread() {
            @Override
            public void run() {
                AppMethodBeat.i(25327);
                while (running) {
                    Header pendingHeader;
                    Header pendingUserInfo;
                    synchronized (StatsService.this) {
                        pendingHeader = header;
                        header = null;
                        pendingUserInfo = userInfo;
                        userInfo = null;
                    }
                    if (pendingHeader != null) {
                        StatsFiles.writeHeader(pendingHeader);
                        headerSent = true;
                    }
                    if (pendingUserInfo != null){
                        StatsFiles.updateUserInfo(pendingUserInfo);
                    }
                    // At most one body is taken per pass, so with the 50 ms sleep the queue drains
                    // at roughly twenty bodies a second.
                    if (BodyQueue.getInstance().hasPending() && headerSent) {
                        Body body = BodyQueue.getInstance().getQueue().poll();
                        if (body != null) {
                            StatsFiles.appendBody(body);
                            logResult(body);
                        }
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(25327);
            }
        }.start();
        AppMethodBeat.o(25322);
    }

    private void logResult(Body body) {
        AppMethodBeat.i(25323);
        // Posting happens only at log levels 0 and 1; at any other level the body is only appended
        // to file.
        if (StatsConfig.logLevel == 0 || StatsConfig.logLevel == 1){
            String json = StatsFiles.bodyToJson(body);
            String result = UploadHelper.postLog(json, StatsService.this);
            Log.i("statsLib--", "result:" + result);
        }
        AppMethodBeat.o(25323);
    }

}
