package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd: loads when its placement id fills; a
 * shown ad is watched and dismissed, reporting displayed, impression, then dismissed.
 */
public final class InterstitialAd implements Ad {

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private final String mPlacementId;
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mSlot.load(StandIn.fills(mPlacementId), new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded(InterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mSlot.ready;
    }

    /** Shows the loaded ad, once; false when none is loaded. */
    public boolean show() {
        if (!mSlot.take()) {
            return false;
        }
        StandIn.post(new Runnable() {
            private int mStep;

            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                switch (mStep++) {
                    case 0:
                        mListener.onInterstitialDisplayed(InterstitialAd.this);
                        break;
                    case 1:
                        mListener.onLoggingImpression(InterstitialAd.this);
                        break;
                    default:
                        mListener.onInterstitialDismissed(InterstitialAd.this);
                        return;
                }
                StandIn.post(this);
            }
        });
        return true;
    }

    /** Drops the ad and its listener; a load or show under way reports nothing more. */
    public void destroy() {
        mListener = null;
        mSlot.ready = false;
    }
}
