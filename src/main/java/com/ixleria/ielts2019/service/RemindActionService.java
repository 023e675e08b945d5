/*
 * Posts a study-reminder notification that opens MainActivity when tapped. onCreate picks the
 * reminder text once per service instance from a string array, using an index from DateUtils. Each
 * start command posts the notification only if reminders are enabled in the session settings, and
 * the title comes from the starting intent's "title" extra.
 */
package com.ixleria.ielts2019.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import java.util.Date;

/**
 * 启动该Service,更新Notification
 */
public class RemindActionService extends Service {

    private static final CharSequence CHANNEL_NAME = "xupdate_channel_name";

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;

    private String[] reminders;
    private String tip = "";

    @Override
    public void onCreate() {
        Logger.e("RemindActionService", "onCreate");
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        reminders = context.getResources().getStringArray(R.array.remind_array);
        // A negative index is clamped to 0, and the modulo wraps larger ones into the array; for
        // example, index 35 with 30 reminders gives position 5.
        int index = DateUtils.dayOfMonthIndex(new Date());
        if (index < 0) {
            index = 0;
        }
        int position = index % reminders.length;
        // The hard-coded fallback text is used only if position lands outside the array.
        if (position < 0 || position >= reminders.length) {
            tip = "主银，今天也要好好学习哦！";
        } else {
            tip = reminders[position];
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("RemindActionService", "onStartCommand");
        Intent nfIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (SessionUtils.isRemindEnabled()) {
            showNotification(pendingIntent, intent);
        }
        // START_REDELIVER_INTENT makes the system restart a killed service with the last intent,
        // so the "title" extra read in buildNotification is still there.
        return START_REDELIVER_INTENT;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification(PendingIntent pendingIntent, Intent intent) {
        // Channels exist only from Android O on, and creating the same id again on each start
        // keeps one channel rather than adding duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "xupdate_channel_id",
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        builder = buildNotification(pendingIntent, intent);

        // The fixed id 1000 means each post replaces the previous reminder instead of stacking a
        // new one.
        notificationManager.notify(1000, builder.build());

    }

    private NotificationCompat.Builder buildNotification(PendingIntent pendingIntent, Intent data) {
        // Uses the same channel id as showNotification. Ongoing keeps the user from swiping it
        // away, while auto-cancel removes it once tapped.
        return new NotificationCompat.Builder(this, "xupdate_channel_id")
                .setContentTitle(data.getStringExtra("title"))
                .setContentText(tip)
                .setSmallIcon(R.mipmap.app_launcher)
                .setContentIntent(pendingIntent) // 设置PendingIntent
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_launcher))
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }

}
