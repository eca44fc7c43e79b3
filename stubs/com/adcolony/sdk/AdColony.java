package com.adcolony.sdk;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for AdColony's static API (com.adcolony.sdk.AdColony). A request fills when the app
 * id given to configure and the zone id fill (StandIn.fills); the answer reaches the request's
 * listener on the main looper.
 */
public class AdColony {

    private static String sAppId;
    private static AdColonyRewardListener sRewardListener;

    public static void configure(Activity activity, String appId, String... zoneIds) {
        sAppId = appId;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        final boolean fills = StandIn.fills(sAppId) && StandIn.fills(zoneId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
    }

    /** A shown ad of zoneId was watched to the end. */
    static void reward(String zoneId) {
        if (sRewardListener != null) {
            sRewardListener.onReward(new AdColonyReward(zoneId, true));
        }
    }
}
