package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

/**
 * Stand-in for Facebook Audience Network's banner AdView: a View as wide as its parent allows
 * and of its AdSize's height that, once its placement id has filled, draws one solid colour.
 */
public final class AdView extends View implements Ad {

    private static final int AD_COLOUR = 0xFF3B5998;

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        if (mDestroyed) {
            return;
        }
        mSlot.load(StandIn.fills(mPlacementId), new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                setBackgroundColor(AD_COLOUR);
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(AdView.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mAdListener != null) {
                    mAdListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Stops drawing the ad; a load still under way reports nothing. */
    public void destroy() {
        mDestroyed = true;
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(mAdSize.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
