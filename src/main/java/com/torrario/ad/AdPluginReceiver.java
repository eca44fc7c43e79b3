/*
 * A broadcast receiver that handles push alarms, op push alarms, package installs and connectivity
 * changes. Each broadcast first makes sure the cache directory and the plugin context are set. A
 * push alarm runs the push only once the stored interval in days has passed since the app was last
 * opened, and otherwise schedules itself again. An install is reported as an install stat when the
 * same package was clicked in an ad within the last 30 minutes. Any other broadcast is treated as
 * a network change and refreshes the online config while a network is connected.
 */
package com.torrario.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.torrario.ad.push.OpPusher;
import com.torrario.ad.push.Pusher;
import com.torrario.ad.stat.OpStatistic;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;

import java.util.Map;

public class AdPluginReceiver extends BroadcastReceiver {

    private static final String TAG = "AdPluginReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "received action:" + intent.getAction());
        // Broadcasts can arrive before the app initializes, so the cache directory and the
        // plugin's context are set up here if needed.
        if (ResourceUtil.sCacheDir == null) {
            ResourceUtil.initCacheDir(context);
        }
        if (UmengParamUtils.context == null) {
            UmengParamUtils.context = context.getApplicationContext();
        }
        if (Constants.PUSH_ACTION.equals(intent.getAction())) {
            SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
            // With no last-open time stored, 0 is used, so the day count is huge and the push runs
            // at once.
            long latestOpen = prefer.getLong(Constants.PREFER_LAST_OPEN, 0);
            int pushInterval = prefer.getInt(Constants.PREFER_PUSH_INTERVAL, 1);
            // Integer division drops the fraction, so 2.9 days since the last open counts as 2.
            int daysFromLastOpen = (int)((System.currentTimeMillis() - latestOpen) / Constants.ONE_DAY);
            // With an interval of 3 and a last open 1 day ago, the alarm is scheduled again with
            // 2; after 3 or more days the push runs now.
            if (daysFromLastOpen < pushInterval) {
                Pusher.schedule(context, pushInterval - daysFromLastOpen);
                LogUtil.i(TAG, "schedule again, daysFromLastOpen:" + daysFromLastOpen);
            } else {
                Pusher.doPush(context);
                LogUtil.i(TAG, "start push, daysFromLastOpen:" + daysFromLastOpen);
            }
        } else if (Constants.OP_PUSH_ACTION.equals(intent.getAction())) {
            OpPusher.doPush(context);
        }
        else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // an install within 30 minutes of an ad click is reported as an install event
            SharedPreferences mOnClickAdPrefer = context.getSharedPreferences(Constants.PREFER_INTERSTIAL_CLICK, 0);
            Map<String, ?> clickAdMap = mOnClickAdPrefer.getAll();
            String data = intent.getDataString();
            // The data string of an added package has the form "package:com.foo.bar", so the part
            // after the colon is the package name.
            String pkgName = data.split(":")[1];
            PhoneUtil.updateNewApp(pkgName);
            if (clickAdMap.containsKey(pkgName)) {
                // Each entry in that preference file holds a click time in milliseconds, stored as
                // a Long under the package name.
                long clickTime = (Long) clickAdMap.get(pkgName);
                long pastTime = System.currentTimeMillis() - clickTime;
                // The limit is 1,800,000 ms, so a click 10 minutes earlier (600,000 ms) counts.
                if (pastTime <= 1000 * 60 * 30) {
                    // The plugin config is loaded here because the receiver can run while the app
                    // is not.
                    UmengParamUtils.initPluginConfig(context);
                    new OpStatistic()
                            .onStat(UmengParamUtils.getPublishedMarket(), Constants.STAT_INSTALL, pkgName,
                                    context.getPackageName());
                    LogUtil.i(TAG, "onInstall event is triggered, after click:" + pastTime);
                }
            }
        }
        else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)){
            // A broadcast reporting no connectivity is only logged.
            LogUtil.i(TAG, "netWork has lost");
        }
        else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active; the exception this
                // causes is caught below and only logged.
                NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                LogUtil.i(TAG, network.toString() + " {isConnected = " + network
                        .isConnected() + "}");
                if (network.isConnected()) {
                    UmengParamUtils.updateOnlineConfig();
                }
            } catch (Exception e) {
                LogUtil.i(TAG, e.getMessage());
            }
        }
    }


}
