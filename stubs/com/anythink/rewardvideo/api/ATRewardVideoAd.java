/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import standin.StandIn;

public class ATRewardVideoAd {

    private final String mPlacementId;
    private final StandIn.Slot mSlot = new StandIn.Slot();
    private ATRewardVideoListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        ATSDK.load(mSlot, mPlacementId, new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdLoaded();
            }
        }, new ATSDK.ErrorCallback() {
            @Override
            public void onError(AdError error) {
                mListener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return mSlot.ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mSlot);
    }

    /** Plays a loaded video to its end, rewards the viewer and closes it. */
    public void show(Activity activity) {
        if (!mSlot.take()) {
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdPlayStart(info);
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onReward(info);
                mListener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
