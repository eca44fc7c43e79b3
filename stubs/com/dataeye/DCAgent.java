/*
 * Each method writes one debug line tagged DCAgent and keeps no session or upload state.
 */
package com.dataeye;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for DataEye's analytics (DCAgent): nothing is sent; each call is logged.
 */
public class DCAgent {

    private static final String TAG = "DCAgent";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void initConfig(Context context, String appId, String channel) {
        Log.d(TAG, "initConfig " + appId + " " + channel);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void uploadNow() {
        Log.d(TAG, "uploadNow");
    }

    public static void onKillProcessOrExit() {
        Log.d(TAG, "onKillProcessOrExit");
    }
}
