/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import standin.StandIn;

public class ATInterstitial {

    private final String mPlacementId;
    private final StandIn.Slot mSlot = new StandIn.Slot();
    private ATInterstitialExListener mListener;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        mListener = listener;
    }

    public void load() {
        ATSDK.load(mSlot, mPlacementId, new Runnable() {
            @Override
            public void run() {
                mListener.onInterstitialAdLoaded();
            }
        }, new ATSDK.ErrorCallback() {
            @Override
            public void onError(AdError error) {
                mListener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return mSlot.ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mSlot);
    }

    /** Plays a loaded ad to its end and closes it. */
    public void show(Activity activity) {
        if (!mSlot.take()) {
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mListener.onInterstitialAdShow(info);
                mListener.onInterstitialAdVideoStart(info);
                mListener.onInterstitialAdVideoEnd(info);
                mListener.onInterstitialAdClose(info);
            }
        });
    }
}
