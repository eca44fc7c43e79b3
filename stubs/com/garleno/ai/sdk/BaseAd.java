package com.garleno.ai.sdk;

import android.util.Log;

import standin.StandIn;

/**
 * Stand-in for GarleNo's BaseAd, the base of the given ads.CardAd and ads.VideoAd: the ad's type,
 * the listener the SDK reports to, logging (also to the app's log listener) and main-looper
 * delivery.
 */
public abstract class BaseAd {

    /** The callbacks every GarleNo ad reports. */
    public interface AdListener {
        void onAvailabilityChanged(boolean isAvail);

        void onInitSuccess();

        void onLoadFailed(Exception e);

        void onPreloadFailed(Exception e);
    }

    protected AdType _type;
    protected AdListener _listener;

    protected void logEvent(String tag, String message) {
        Log.d(tag, message);
        if (GarleNo.sLogListener != null) {
            GarleNo.sLogListener.log(tag, message);
        }
    }

    protected void runOnMainThread(Runnable runnable) {
        StandIn.post(runnable);
    }
}
