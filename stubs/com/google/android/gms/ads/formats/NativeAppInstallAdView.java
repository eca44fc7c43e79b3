/*
 * Only stores the icon and star-rating views; AdMob also tracks clicks on them.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AdMob's NativeAppInstallAdView: the shared asset views (see NativeAdView) plus
 * the icon and star rating.
 */
public final class NativeAppInstallAdView extends NativeAdView {

    private View mIconView;
    private View mStarRatingView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public View getIconView() {
        return mIconView;
    }

    public void setStarRatingView(View view) {
        mStarRatingView = view;
    }

    public View getStarRatingView() {
        return mStarRatingView;
    }
}
