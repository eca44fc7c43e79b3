/*
 * Drives a repeating return reminder. schedule sets one alarm, and doPush posts the reminder and
 * calls schedule again, so each push arms the next. notify builds and posts the notifications of
 * both this class and OpPusher, and creates the channel on Android 8 and later.
 */
package com.torrario.ad.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.torrario.ad.AdPluginReceiver;
import com.torrario.ad.Constants;
import com.torrario.ad.util.LogUtil;

/**
 * The come-back push: an alarm some days ahead sends PUSH_ACTION to AdPluginReceiver, which
 * either schedules again or calls doPush.
 */
public abstract class Pusher {
    private static final String TAG = "Pusher";
    /**
     * Shared with OpPusher's notifications, which go through notify.
     */
    static final String CHANNEL_ID = "adplugin_push";
    /**
     * Differs from OpPusher's 1002, so the two notifications can stand side by side.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Replaces any pending push alarm with one that fires after the given number of days.
     */
    public static void schedule(Context ctx, int days) {
        Intent intent = new Intent(Constants.PUSH_ACTION);
        intent.setClass(ctx, AdPluginReceiver.class);
        // The same action, target and request code 0 make every call match one PendingIntent, so
        // am.set replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; a due alarm is delivered at the next wake.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + days * Constants.ONE_DAY, pi);
        LogUtil.i(TAG, "push scheduled in " + days + " days");
    }

    /**
     * Posts the notification that brings the player back to the app, then schedules the next one.
     */
    public static void doPush(Context ctx) {
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch != null) {
            CharSequence appName = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notify(ctx, NOTIFICATION_ID, appName, "Your game misses you! Come back and play.", pi);
        }
        // The interval comes from the default preferences, 1 day when unset; scheduling runs even
        // without a launch intent, so the cycle never stops.
        schedule(ctx, PreferenceManager.getDefaultSharedPreferences(ctx).getInt(Constants.PREFER_PUSH_INTERVAL, 1));
    }

    @SuppressWarnings("deprecation")
    static void notify(Context ctx, int id, CharSequence title, CharSequence text, PendingIntent pi) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating an existing channel again does no harm, so it is done on every post.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Games",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(ctx, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(ctx);
        }
        int icon = ctx.getApplicationInfo().icon;
        // An icon id of 0 means the app sets none, so the system's default app icon is used.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
