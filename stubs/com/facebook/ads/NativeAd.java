package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

/**
 * Stand-in for Facebook Audience Network's NativeAd: loads when its placement id fills (there is
 * no media to cache) and reports to its AdListener.
 */
public final class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private final String mPlacementId;
    private AdListener mListener;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        mSlot.load(StandIn.fills(mPlacementId), new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded(NativeAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Drops the listener; a load under way reports nothing. */
    public void destroy() {
        mListener = null;
    }
}
