package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.StandIn;

/**
 * Stand-in for AdMob's RewardedVideoAd (got from MobileAds): loads when its unit id fills; a
 * shown video is watched to the end, reporting opened, started, rewarded, then closed.
 */
public final class RewardedVideoAd {

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private RewardedVideoAdListener mListener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mSlot.ready;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mSlot.load(StandIn.fills(adUnitId), new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Shows the loaded video, once; does nothing when none is loaded. */
    public void show() {
        // With no listener this stub uses up the loaded video and shows nothing; AdMob shows it
        // whether or not a listener is set.
        if (!mSlot.take() || mListener == null) {
            return;
        }
        final RewardedVideoAdListener listener = mListener;
        StandIn.post(new Runnable() {
            private int mStep;

            @Override
            public void run() {
                switch (mStep++) {
                    case 0:
                        listener.onRewardedVideoAdOpened();
                        break;
                    case 1:
                        listener.onRewardedVideoStarted();
                        break;
                    case 2:
                        listener.onRewarded(new RewardItem());
                        break;
                    default:
                        listener.onRewardedVideoAdClosed();
                        return;
                }
                StandIn.post(this);
            }
        });
    }

    public void pause(Context context) {
        // Nothing plays outside show(), so there is nothing to pause.
    }

    public void resume(Context context) {
        // Nothing was paused.
    }
}
