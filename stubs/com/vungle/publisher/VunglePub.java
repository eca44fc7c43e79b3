package com.vungle.publisher;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for Vungle's VunglePub. init loads one video for the app id (it fills when
 * StandIn.fills(appId)) and reports it through onAdPlayableChanged, or onAdUnavailable when it
 * does not fill; playAd plays a loaded video to the end and loads the next. Callbacks arrive on
 * the main looper.
 */
public class VunglePub {

    /** Length of the stand-in's video. */
    private static final int VIDEO_MILLIS = 30000;
    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig mGlobalAdConfig = new AdConfig();
    private final StandIn.Slot mVideo = new StandIn.Slot();
    private String mAppId;
    private EventListener mListener;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /** False when there is no activity or app id to start with. */
    public boolean init(Activity activity, String appId) {
        if (activity == null || appId == null || appId.isEmpty()) {
            return false;
        }
        mAppId = appId;
        load();
        return true;
    }

    public AdConfig getGlobalAdConfig() {
        return mGlobalAdConfig;
    }

    public void setEventListeners(EventListener listener) {
        mListener = listener;
    }

    public void playAd() {
        if (!mVideo.take()) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdUnavailable("no ad loaded");
                    }
                }
            });
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdPlayableChanged(false);
                    mListener.onAdStart();
                    mListener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    mListener.onAdEnd(true, false);
                }
                load();
            }
        });
    }

    /**
     * Empty in this stub, as is onResume; Vungle's SDK uses both to follow the activity's
     * lifecycle.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    private void load() {
        mVideo.load(StandIn.fills(mAppId), new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdPlayableChanged(true);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdUnavailable("no ad for app id " + mAppId);
                }
            }
        });
    }
}
