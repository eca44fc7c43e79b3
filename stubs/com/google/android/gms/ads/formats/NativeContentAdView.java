/*
 * Only stores the advertiser and logo views; AdMob also tracks clicks on them.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AdMob's NativeContentAdView: the shared asset views (see NativeAdView) plus the
 * advertiser and logo.
 */
public final class NativeContentAdView extends NativeAdView {

    private View mAdvertiserView;
    private View mLogoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public View getAdvertiserView() {
        return mAdvertiserView;
    }

    public void setLogoView(View view) {
        mLogoView = view;
    }

    public View getLogoView() {
        return mLogoView;
    }
}
