package com.garleno.ai.sdk.ads;

import standin.StandIn;

/**
 * Stand-in for GarleNo's RewardedVideoAd: a VideoAd (the given one relays its events to the app)
 * that loads for the app id (it fills when StandIn.fills(appId), else onLoadFailed), and when
 * shown plays to the end, rewards, closes and loads the next. Events arrive on the main looper.
 */
public class RewardedVideoAd extends VideoAd {

    private static final String TAG = RewardedVideoAd.class.getSimpleName();

    public interface RewardedVideoAdListener extends VideoAdListener {
        void onRewarded();
    }

    private final String mAppId;
    private final StandIn.Slot mVideo = new StandIn.Slot();
    private RewardedVideoAdListener mRewardedListener;

    public RewardedVideoAd(String appId) {
        mAppId = appId;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                _listener.onInitSuccess();
            }
        });
        load();
    }

    public void setRewardedListener(RewardedVideoAdListener listener) {
        setVideoAdListener(listener);
        mRewardedListener = listener;
    }

    public boolean isAvailable() {
        return mVideo.ready;
    }

    public void show() {
        if (!mVideo.take()) {
            logEvent(TAG, "show - no ad available");
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                VideoAdListener events = (VideoAdListener) _listener;
                events.onAvailabilityChanged(false);
                events.onCardShow();
                events.onVideoStart();
                events.onVideoEnd();
                onRewarded();
                events.onCardClose();
                load();
            }
        });
    }

    private void onRewarded() {
        logEvent(TAG, "onRewarded");
        if (mRewardedListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mRewardedListener.onRewarded();
                }
            });
        }
    }

    private void load() {
        mVideo.load(StandIn.fills(mAppId), new Runnable() {
            @Override
            public void run() {
                _listener.onAvailabilityChanged(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                _listener.onLoadFailed(new Exception("no ad for app id " + mAppId));
            }
        });
    }
}
