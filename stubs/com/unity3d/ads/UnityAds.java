package com.unity3d.ads;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for Unity Ads' static API (com.unity3d.ads.UnityAds). initialize loads one video for
 * the game id (it fills when StandIn.fills(gameId)); show plays it to the end, reports
 * COMPLETED and loads the next one. Callbacks arrive on the main looper.
 */
public final class UnityAds {

    public enum FinishState {
        SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    private static final String PLACEMENT = "video";
    private static final StandIn.Slot sVideo = new StandIn.Slot();
    private static String sGameId;
    private static IUnityAdsListener sListener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sGameId = gameId;
        sListener = listener;
        load();
    }

    public static boolean isReady() {
        return sVideo.ready;
    }

    public static void show(Activity activity) {
        if (!sVideo.take()) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    sListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no ad ready for " + PLACEMENT);
                }
            });
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                sListener.onUnityAdsStart(PLACEMENT);
                // Always COMPLETED in this stub; Unity Ads reports SKIPPED when the player skips.
                sListener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
                load();
            }
        });
    }

    private static void load() {
        sVideo.load(StandIn.fills(sGameId), new Runnable() {
            @Override
            public void run() {
                sListener.onUnityAdsReady(PLACEMENT);
            }
        }, new Runnable() {
            @Override
            public void run() {
                sListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no ad for game id " + sGameId);
            }
        });
    }
}
