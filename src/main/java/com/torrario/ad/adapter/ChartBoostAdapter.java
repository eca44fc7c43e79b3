/*
 * Drives Chartboost interstitials at the "Default" location and passes the host activity's
 * lifecycle calls to the Chartboost SDK. The constructor starts the SDK, pre-caches an
 * interstitial and a rewarded video, turns on auto-caching and registers the delegate. The
 * delegate re-caches an ad after it is dismissed or after a rewarded video completes, then reports
 * 1 to mAdShowListener. That field is public so ChartBoostVedioAdapter can set it, which means
 * interstitial and video shows share one listener slot.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.torrario.ad.AdInst;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;

public class ChartBoostAdapter implements AdInterface {
    private Activity mActivity;
    private static final String TAG = "ChartBoostAdapter";

    /**
     * Null after showInterstitial, so that show's dismissal reaches no listener.
     */
    public AdPlugin.adShowListener mAdShowListener;

    public ChartBoostAdapter(Activity activity, String appId, String AppSignature) {
        mActivity = activity;
        Chartboost.startWithAppId(mActivity, appId, AppSignature);
        Chartboost.onCreate(activity);
        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheRewardedVideo("Default");
        Chartboost.setAutoCacheAds(true);
        // mDelegate is built by a field initializer, which Java runs before this constructor body,
        // so it is already non-null here.
        Chartboost.setDelegate(mDelegate);
    }

    /* Notify the beginning of the activity. */
    public void onStart() {
        Chartboost.onStart(this.mActivity);
    }

    /* Notify the stopping of the activity. */
    public void onStop() {
        Chartboost.onStop(this.mActivity);
    }

    /* Notify the destruction of the activity. */
    public void onDestroy() {
        Chartboost.onDestroy(this.mActivity);
    }

/* Notify the resuming of the activity. */
    public void onResume() {
        Chartboost.onResume(this.mActivity);
    }

/* Notify the pausing of the activity. */
    public void onPause() {
        Chartboost.onPause(this.mActivity);
    }

    /* Notify an onBackPressed(). */
    public boolean onBackPressed() {
        // Returns Chartboost's boolean unchanged so the host can use it in its own back handling.
        return Chartboost.onBackPressed();
    }
    public void showInterstitial(String location) {
        // Clears the shared cancel flag before the interstitial shows, and the listener that an
        // earlier show left, which this show must not report to.
        AdInst.sCancelInterstitial=false;
        mAdShowListener = null;
        // A null location falls back to "Default", the location the constructor caches.
        if (location == null) {
            location = "Default";
        }
        Chartboost.showInterstitial(location);
    }
    public void showMoreApps() {
        Chartboost.showMoreApps("Default");
    }
    /* Implement a ChartboostDelegate in order to receive Chartboost event callbacks. */
    private ChartboostDelegate mDelegate = new ChartboostDelegate() {
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // Failures are only logged; no listener hears of them.
            super.didFailToLoadInterstitial(location, error);
            LogUtil.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED");
        }


        @Override
        public void didDismissInterstitial(final String location) {
            LogUtil.d(TAG, "didDismissInterstitial: INTERSTITIAL '" + location + "' DISMISSED");
            Chartboost.cacheInterstitial(location); //关闭ed 以后，再次缓存广告
            LogUtil.d(TAG, "didDismissInterstitial: recache INTERSTITIAL '" + location );
            // Reports 1 only when show stored a listener; showInterstitial clears it, so its
            // dismissals report nothing.
            if (mAdShowListener != null) mAdShowListener.onShowFinish(1);
        }

        @Override
        public void didClickInterstitial(String location) {
            LogUtil.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Chartboost.cacheRewardedVideo(location); // 完成以后，再次缓存广告
            // Reports completion to the listener that ChartBoostVedioAdapter stored in the shared
            // field.
            if (mAdShowListener != null) mAdShowListener.onShowFinish(1);
        }
    };


    @Override
    public boolean isReady() {
        // Checks only the "Default" interstitial cache, not the rewarded video cache.
        return Chartboost.hasInterstitial("Default");
    }

    @Override
    public boolean load() {
        Chartboost.cacheInterstitial("Default");
        return true;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
        LogUtil.i("Chartboost", "show insterstial ");
        // Same flag reset as showInterstitial, but the passed listener is kept, so dismissal
        // reports 1.
        AdInst.sCancelInterstitial = false;
        mAdShowListener = listener;
        Chartboost.showInterstitial("Default");
        // Returns false even though a show was requested; the outcome arrives only through
        // didDismissInterstitial.
        return false;
    }
}
