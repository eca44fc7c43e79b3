/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import standin.StandIn;

public class ATSDK {

    private static boolean sInited;

    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init " + appId);
        sInited = true;
    }

    /** Stand-in only: a load, which fails until init has run and for a placeholder placement. */
    public static void load(StandIn.Slot slot, String placementId, Runnable onLoaded, final ErrorCallback onFailed) {
        final String reason = sInited ? "no fill for placement " + placementId : "SDK not initialised";
        slot.load(sInited && StandIn.fills(placementId), onLoaded, new Runnable() {
            @Override
            public void run() {
                onFailed.onError(new AdError(reason));
            }
        });
    }

    /** Stand-in only: where a failed load is reported. */
    public interface ErrorCallback {
        void onError(AdError error);
    }
}
