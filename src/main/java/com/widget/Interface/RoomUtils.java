/*
 * Opens a room activity with the given RoomParams as its "RoomParams" extra; a live class with
 * isMiniClass set opens the mini class room.
 */
package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramevel.koo_main.widget.LiveMainActivity;
import com.dramevel.koo_main.widget.MiniLiveMainActivity;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.dramevel.koo_main.widget.SaleLiveMainActivity;
import com.dramevel.koo_main.widget.SalePlayBackMainActivity;

public class RoomUtils {

    /**
     * Only this entry point checks isMiniClass: true opens MiniLiveMainActivity, false opens
     * LiveMainActivity. The playback and sale entry points ignore the flag.
     */
    public static void startClass(Activity context, RoomParams params) {
        start(context, params.isMiniClass ? MiniLiveMainActivity.class : LiveMainActivity.class, params);
    }

    public static void startPlayBackClass(Activity context, RoomParams params) {
        start(context, PlayBackMainActivity.class, params);
    }

    public static void startSaleClass(Activity context, RoomParams params) {
        start(context, SaleLiveMainActivity.class, params);
    }

    public static void startSalePlayBackClass(Activity context, RoomParams params) {
        start(context, SalePlayBackMainActivity.class, params);
    }

    /**
     * Every entry point ends here. The params go into a Bundle as a Serializable under the key
     * RoomParams. The activity is started from the caller's Activity, so it joins that activity's
     * task.
     */
    private static void start(Activity context, Class<?> room, RoomParams params) {
        Intent intent = new Intent(context, room);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RoomParams", params);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
