/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import standin.StandIn;

/** A banner: once loaded, it draws one solid colour over the space it is given. */
public class ATBannerView extends View {

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private String mPlacementId;
    private ATBannerExListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        ATSDK.load(mSlot, mPlacementId, new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.rgb(0xFB, 0x8C, 0x00));
                mListener.onBannerLoaded();
            }
        }, new ATSDK.ErrorCallback() {
            @Override
            public void onError(AdError error) {
                mListener.onBannerFailed(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mSlot);
    }

    public void destroy() {
        mSlot.ready = false;
    }
}
