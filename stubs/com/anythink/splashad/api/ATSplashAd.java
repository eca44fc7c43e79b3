/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class ATSplashAd {

    /** How long a shown splash stays before it dismisses itself. */
    public static final long COUNTDOWN_MILLIS = 5000;

    /** Loaded splash ads are kept per placement, so a new ATSplashAd finds one ready. */
    private static final Map<String, StandIn.Slot> SLOTS = new HashMap<>();

    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private Map<String, Object> mLocalExtra;

    /**
     * fetchAdTimeout and defaultAdSourceConfig are ignored, so onAdLoadTimeout never fires and
     * onAdLoaded always gets false; the real SDK times a load out.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        mPlacementId = placementId;
        mListener = listener;
        if (!SLOTS.containsKey(placementId)) {
            SLOTS.put(placementId, new StandIn.Slot());
        }
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public boolean isAdReady() {
        return SLOTS.get(mPlacementId).ready;
    }

    public void loadAd() {
        ATSDK.load(SLOTS.get(mPlacementId), mPlacementId, new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded(false);
            }
        }, new ATSDK.ErrorCallback() {
            @Override
            public void onError(AdError error) {
                mListener.onNoAdError(error);
            }
        });
    }

    /** Shows the splash (one solid colour) in the container, then dismisses it after the countdown. */
    public void show(Activity activity, final ViewGroup container) {
        if (!SLOTS.get(mPlacementId).take()) {
            return;
        }
        final View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        container.addView(ad, new ViewGroup.LayoutParams((Integer) mLocalExtra.get("key_width"), (Integer) mLocalExtra.get("key_height")));
        final ATAdInfo info = new ATAdInfo();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow(info);
            }
        });
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                mListener.onAdDismiss(info, null);
            }
        }, COUNTDOWN_MILLIS);
    }
}
