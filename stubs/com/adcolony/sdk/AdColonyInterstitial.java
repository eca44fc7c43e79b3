package com.adcolony.sdk;

import standin.StandIn;

/**
 * Stand-in for AdColony's AdColonyInterstitial: a filled ad that can be shown once. Shown, it
 * opens, is watched to the end and hands a successful reward to the reward listener (on the main
 * looper); after that it is used up.
 */
public class AdColonyInterstitial {

    private final String mZoneId;
    private final AdColonyInterstitialListener mListener;
    private boolean mShown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }

    public boolean show() {
        if (mShown) {
            return false;
        }
        mShown = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mListener.onOpened(AdColonyInterstitial.this);
                AdColony.reward(mZoneId);
            }
        });
        return true;
    }

    /** A shown ad cannot be shown again. */
    public boolean isExpired() {
        return mShown;
    }
}
