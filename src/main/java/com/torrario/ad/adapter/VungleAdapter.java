/*
 * Plays Vungle ads through the VunglePub singleton and tracks whether an ad is playable from its
 * events. The constructor initializes the SDK; only if init returns true does it set sound,
 * auto-rotate and immersive mode on the global ad config and register the event listener. inited
 * records that outcome. isReady mirrors the last onAdPlayableChanged value, and show plays only
 * when it is true. load requests nothing and returns false.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleAdapter implements AdInterface {
    private static final String TAG = "VungleAdapter";
    private Activity mActivity;
    private AdPlugin.adShowListener mAdShowListener;
    private boolean inited = false;
    private boolean isReady = false;
    public VungleAdapter(Activity activity, String apiId) {
        mActivity = activity;
        if (apiId == null || apiId.isEmpty()) {
            // A null or empty id is replaced by a fixed literal before init.
            apiId = "YOUR_VUNGLE_APP_ID";
        }
        LogUtil.d(TAG, " init uid:" + apiId);
        if(VunglePub.getInstance().init(mActivity, apiId)){
            inited = true;
            final AdConfig gac = VunglePub.getInstance().getGlobalAdConfig();
            gac.setSoundEnabled(true);
            gac.setOrientation(Orientation.autoRotate);
            gac.setImmersiveMode(true);

            final EventListener listener = new EventListener() {
                @Override
                public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    LogUtil.d(TAG, " ad end");
                    if (mAdShowListener != null) {
                        // A successful view reports 1; any other ending reports 2.
                        mAdShowListener.onShowFinish(wasSuccessfulView ? 1 : 2);
                    }
                }

                @Override
                public void onAdStart() {
                    LogUtil.d(TAG, " ad start");
                }

                @Override
                public void onAdUnavailable(String reason) {
                    LogUtil.d(TAG, " onAdUnavailable");
                }

                @Override
                public void onAdPlayableChanged(boolean isAdPlayable) {
                    // The only place the readiness flag is set; if init failed, no listener
                    // exists, the flag stays false and show always returns false.
                    isReady = isAdPlayable;
                    LogUtil.d(TAG, " onAdPlayableChanged");
                }

                @Override
                public void onVideoView(boolean isCompletedView, int watchedMillis,
                                        int videoDurationMillis) {

                    LogUtil.d(TAG, " onVideoView");
                }
            };

            VunglePub.getInstance().setEventListeners(listener);

        }

    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public boolean load() {
        return false;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
        if (isReady) {
            // The listener is stored only when a play starts, so a refused show leaves the
            // previous one in place.
            mAdShowListener = listener;
            VunglePub.getInstance().playAd();
            return true;
        }
        return false;
    }
    public void onPause() {
        // Lifecycle calls reach the SDK only after a successful init.
        if (inited) {
            VunglePub.getInstance().onPause();
        }

    }

    public void onResume() {
        // Same guard as onPause, so an uninitialized SDK is never resumed.
        if (inited) {
            VunglePub.getInstance().onResume();
        }

    }
}
