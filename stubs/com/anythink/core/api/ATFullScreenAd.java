/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.core.api;

import android.app.Activity;

import standin.StandIn;

/** Stand-in only: what the interstitial and the rewarded video share. */
public abstract class ATFullScreenAd {

    private final String mPlacementId;
    private final StandIn.Slot mSlot = new StandIn.Slot();

    protected ATFullScreenAd(String placementId) {
        mPlacementId = placementId;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    /** Plays the ad to its end and closes it, in the listener's order. */
    protected abstract void play(ATAdInfo info);

    public void load() {
        ATSDK.load(mSlot, mPlacementId, new Runnable() {
            @Override
            public void run() {
                onLoaded();
            }
        }, new ATSDK.ErrorCallback() {
            @Override
            public void onError(AdError error) {
                onLoadFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return mSlot.ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mSlot);
    }

    /** Shows a loaded ad; its callbacks arrive later on the main looper. */
    public void show(Activity activity) {
        if (!mSlot.take()) {
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                play(info);
            }
        });
    }
}
