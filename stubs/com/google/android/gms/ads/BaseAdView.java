/*
 * Fills by unit id alone, ignoring the request, and draws a solid colour instead of ad content.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

/**
 * Stand-in for what AdMob's AdView and NativeExpressAdView share: a View of its AdSize that,
 * once its unit id has filled, draws one solid colour.
 */
abstract class BaseAdView extends View {

    private static final int AD_COLOUR = 0xFF4285F4;

    private final StandIn.Slot mSlot = new StandIn.Slot();
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener();
    private boolean mDestroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (mDestroyed) {
            return;
        }
        // A missing unit id reports a failed load here, whereas AdMob throws.
        mSlot.load(StandIn.fills(mAdUnitId), new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    setBackgroundColor(AD_COLOUR);
                    mAdListener.onAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    // Every failure reports no fill.
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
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
        setMeasuredDimension(side(mAdSize == null ? 0 : mAdSize.width, widthMeasureSpec),
                side(mAdSize == null ? 0 : mAdSize.height, heightMeasureSpec));
    }

    private int side(int dp, int measureSpec) {
        if (dp < 0) {
            return MeasureSpec.getSize(measureSpec);
        }
        return resolveSize(Math.round(dp * getResources().getDisplayMetrics().density), measureSpec);
    }
}
