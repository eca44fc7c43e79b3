/*
 * Loads one Facebook native ad using the "nativeid" key of a JSON config. Once it loads, the ad is
 * handed to the callback held in AdInst.inst().fbNativeAdLoad. Each init call destroys the
 * previous NativeAd and replaces it with a new request.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdInst;
import com.torrario.ad.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import org.json.JSONObject;

public class FbNativeAdapter {
    private static String TAG = "FbNativeAdapter";
    private JSONObject _config;
    private Activity _act;
    private NativeAd _nativeAd;

    public FbNativeAdapter(Activity act) {
        _act = act;
    }

    public void init(JSONObject jc) {
        _config = jc;
        String aid;
        try {
            // getString throws when the key is missing, and a null config throws too; either way
            // init logs and returns without touching the current ad.
            aid = _config.getString("nativeid");
            LogUtil.d(TAG, " fbNativeId " + aid);
        } catch (Exception e) {
            LogUtil.e(TAG, " fbNativeId exception:" + e.getMessage());
            return;
        }

        if (_nativeAd != null) {
            _nativeAd.destroy();
        }
        _nativeAd = new NativeAd(_act, aid);
        _nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.e(TAG, " fb native Ad error: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.i(TAG, " fb native ad loaded!");
                if (AdInst.inst().fbNativeAdLoad != null) {
                    // Hands over _nativeAd, which is the ad this listener was set on unless init
                    // has replaced it since; with no callback registered, the loaded ad is only
                    // kept.
                    AdInst.inst().fbNativeAdLoad.onLoad(_nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // MediaCacheFlag.ALL asks the SDK to cache the ad's media along with it before onAdLoaded.
        _nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

}
