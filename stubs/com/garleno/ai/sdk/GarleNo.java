package com.garleno.ai.sdk;

import android.app.Activity;

import com.garleno.ai.sdk.ads.RewardedVideoAd;
import com.garleno.ai.sdk.logic.Logger;

/**
 * Stand-in for GarleNo's entry point (com.garleno.ai.sdk.GarleNo): init sets up the SDK for an
 * app id with its rewarded video ad, which starts loading at once.
 */
public class GarleNo {

    private static GarleNo sInstance;
    static Logger.LogListener sLogListener;

    private final RewardedVideoAd mRewardedVideoAd;

    private GarleNo(String appId) {
        mRewardedVideoAd = new RewardedVideoAd(appId);
    }

    /** False when there is no activity or app id to start with. */
    public static boolean init(Activity activity, String appId) {
        if (activity == null || appId == null || appId.isEmpty()) {
            return false;
        }
        sInstance = new GarleNo(appId);
        return true;
    }

    public static GarleNo getInstance() {
        return sInstance;
    }

    public void setLogListener(Logger.LogListener listener) {
        sLogListener = listener;
    }

    public RewardedVideoAd rewaredVideoAd() {
        return mRewardedVideoAd;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
