/*
 * Initializes Unity Ads with the given game id and shows its default placement. It reports the
 * finish state to the listener that show stored. The SDK listener is passed once at initialization
 * and reads mAdShowListener at the moment each callback fires. Loading is left to the SDK: load
 * only returns true, and isReady asks UnityAds directly.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdapter implements AdInterface {
    private Activity mAct;
    private AdPlugin.adShowListener mAdShowListener;
    public UnityAdapter(final Activity act, String uid) {
        mAct = act;
        if (uid == null || uid.isEmpty()) {
            // A null or empty id is replaced by a fixed literal, so initialize still receives a
            // non-empty value.
            uid = "YOUR_UNITY_GAME_ID";
        }
        LogUtil.d("UnityAdapter", " init uid:" + uid);
        UnityAds.initialize(act, uid, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                LogUtil.d("UnityAdapter", " ready " + s);
            }

            @Override
            public void onUnityAdsStart(String s) {
                LogUtil.d("UnityAdapter", " start " + s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                LogUtil.d("UnityAdapter", " ads finish " );
                if (mAdShowListener != null) {
                    // SKIPPED reports 2; COMPLETED or ERROR reports 1.
                    mAdShowListener.onShowFinish(finishState != UnityAds.FinishState.SKIPPED ? 1 : 2);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                // Errors are only logged; the show listener is not told.
                LogUtil.i("UnityAdapter", " error " + unityAdsError + "  " + s);
            }
        });
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady();
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
        LogUtil.d("UnityAdapter", " show ");
        mAdShowListener = listener;
        UnityAds.show(mAct);
        return true;
    }
}
