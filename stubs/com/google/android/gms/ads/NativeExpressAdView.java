package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's NativeExpressAdView: like the banner (see BaseAdView), a View of its
 * AdSize that draws one solid colour once loaded.
 */
public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
