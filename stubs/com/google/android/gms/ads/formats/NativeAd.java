package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AdMob's formats.NativeAd, the base of the advanced native ads; its images are
 * solid colours.
 */
public abstract class NativeAd {

    static final int IMAGE_COLOUR = 0xFF4285F4;
    static final int ICON_COLOUR = 0xFF34A853;

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    static Image solidImage(final int colour) {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(colour);
            }
        };
    }
}
