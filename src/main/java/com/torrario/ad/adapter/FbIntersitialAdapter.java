/*
 * Wraps a Facebook Audience Network interstitial whose life is driven by initAd. initAd must run
 * before anything loads; until then interstitialAd is null, load does nothing and isReady is
 * false. initAd destroys any previous ad, builds a new one with a listener, and starts a load. On
 * dismissal the listener reports 1 and calls initAd again, so each shown ad is replaced by a fresh
 * one that begins loading.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdInst;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial adapter; mLoading blocks duplicate loads until a load fails or initAd rebuilds the
 * ad.
 */
public class FbIntersitialAdapter implements AdInterface {
    private static String TAG = "FbIntersitialAdapter";
    private InterstitialAd interstitialAd;
    private Activity mAct;
    private String mUid;
    private boolean mLoading = false;

    private AdPlugin.adShowListener mAdShowListener;
    public FbIntersitialAdapter(Activity activity, String adUnitId) {
        mAct = activity;
        mUid = adUnitId;
    }
    public boolean initAd() {
        // A null or empty id leaves any earlier ad in place and reports false.
        if (mUid == null || mUid.isEmpty()) {
            return false;
        }
        if (interstitialAd != null) {  //重置的时候销毁掉原来的广告
            interstitialAd.destroy();
            interstitialAd = null;
        }
        LogUtil.d(TAG, "insterstial id  " + mUid);
        mLoading = false;  //重置以后当然为false
        interstitialAd = new InterstitialAd(mAct, mUid);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtil.d(TAG, "onInterstitialDismissed");
                // Every dismissal reports 1; this adapter has no other finish code.
                if (mAdShowListener != null) mAdShowListener.onShowFinish(1);
                // 在完成或关闭之后再次load一次广告
                initAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.i(TAG, "load error:"+adError.getErrorCode() + adError.getErrorMessage());
                // Clearing the flag lets the next load call retry on the same ad object.
                mLoading = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                LogUtil.i(TAG, "load ad success");
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(listener);
        load();
        return true;
    }

    @Override
    public boolean isReady() {
        if(interstitialAd != null){
            // True only once the SDK reports the current ad loaded; an ad rebuilt by initAd starts
            // unloaded.
            return interstitialAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public boolean load() {
        if (interstitialAd != null) {
            // Loads only once per ad object until a load fails, and only when the Fb check passes.
            if (mLoading == false && AdInst.inst().checkFb(true)) {
                // Set before loadAd, and a successful load never clears it; only onError or initAd
                // does.
                mLoading = true;
                interstitialAd.loadAd();
            }
        }

        return true;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
        LogUtil.i(TAG, "show insterstial ");
        // Stored before the readiness check, so it replaces the previous listener even when
        // nothing is shown.
        mAdShowListener = listener;
        if (isReady()) {
            AdInst.sCancelInterstitial = false;
            interstitialAd.show();
        }
        // Always false; whether the ad ran is known only through onInterstitialDismissed.
        return false;
    }

    public void onDestroy() {
        if (interstitialAd != null) {
            // Nulling the field makes load and isReady no-ops until initAd runs again.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
