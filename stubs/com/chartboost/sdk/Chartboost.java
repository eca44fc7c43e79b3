/*
 * Keeps one fill slot per location in two static maps, one for interstitials and one for rewarded
 * videos; a show takes the slot and posts the close, and auto-caching loads the slot again.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * Stand-in for Chartboost's static API (com.chartboost.sdk.Chartboost). Interstitials and
 * rewarded videos are cached per location; a cache fills when the app id given to startWithAppId
 * and the location fill (StandIn.fills). A shown ad is watched to the end and closes; the
 * delegate hears of it on the main looper.
 */
public class Chartboost {

    private static final String TAG = "Chartboost";
    /** The reward a completed video grants (the real amount is set on the maker's dashboard). */
    private static final int REWARD = 1;
    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };

    private static final Map<String, StandIn.Slot> sInterstitials = new HashMap<String, StandIn.Slot>();
    private static final Map<String, StandIn.Slot> sRewardedVideos = new HashMap<String, StandIn.Slot>();
    private static ChartboostDelegate sDelegate = new ChartboostDelegate();
    private static String sAppId;
    private static boolean sAutoCache;
    private static boolean sShowing;

    /**
     * Only the app id is kept; the signature is ignored, whereas the real SDK checks it.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sAppId = appId;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** An ad on screen takes the back press; it closes by itself once watched. */
    public static boolean onBackPressed() {
        return sShowing;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void setAutoCacheAds(boolean autoCache) {
        sAutoCache = autoCache;
    }

    public static void cacheInterstitial(final String location) {
        // A successful cache tells the delegate nothing here, unlike the real SDK, which calls
        // didCacheInterstitial.
        slot(sInterstitials, location).load(fills(location), NOTHING, new Runnable() {
            @Override
            public void run() {
                sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        slot(sRewardedVideos, location).load(fills(location), NOTHING, new Runnable() {
            @Override
            public void run() {
                // The real SDK would call the delegate's didFailToLoadRewardedVideo here; this
                // stub only logs.
                Log.d(TAG, "rewarded video '" + location + "' not filled");
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return slot(sInterstitials, location).ready;
    }

    public static boolean hasRewardedVideo(String location) {
        return slot(sRewardedVideos, location).ready;
    }

    public static void showInterstitial(final String location) {
        if (!slot(sInterstitials, location).take()) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            });
            return;
        }
        sShowing = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                sShowing = false;
                sDelegate.didDismissInterstitial(location);
                if (sAutoCache) {
                    cacheInterstitial(location);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        if (!slot(sRewardedVideos, location).take()) {
            Log.d(TAG, "no rewarded video cached for '" + location + "'");
            return;
        }
        sShowing = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                sDelegate.didCompleteRewardedVideo(location, REWARD);
                sShowing = false;
                if (sAutoCache) {
                    cacheRewardedVideo(location);
                }
            }
        });
    }

    /** The more-apps page has no delegate callbacks here; the request is logged. */
    public static void showMoreApps(String location) {
        Log.d(TAG, "showMoreApps '" + location + "'");
    }

    private static boolean fills(String location) {
        return StandIn.fills(sAppId) && StandIn.fills(location);
    }

    private static StandIn.Slot slot(Map<String, StandIn.Slot> cache, String location) {
        StandIn.Slot slot = cache.get(location);
        if (slot == null) {
            slot = new StandIn.Slot();
            cache.put(location, slot);
        }
        return slot;
    }
}
