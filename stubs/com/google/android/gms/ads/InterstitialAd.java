package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for AdMob's InterstitialAd: loads when its unit id fills; a shown ad is watched and
 * closed, reporting opened then closed.
 */
public final class InterstitialAd {

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // With no unit id this stub reports NO_FILL; AdMob throws IllegalStateException instead.
        mSlot.load(StandIn.fills(mAdUnitId), new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Shows the loaded ad, once; does nothing when none is loaded. */
    public void show() {
        if (!mSlot.take()) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdOpened();
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdClosed();
            }
        });
    }
}
