package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AdMob's formats.NativeAd, the base of the advanced native ads: texts are
 * placeholders naming the asset and the unit id, images are solid colours.
 */
public abstract class NativeAd {

    static final int IMAGE_COLOUR = 0xFF4285F4;
    static final int ICON_COLOUR = 0xFF34A853;

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    final String mAdUnitId;

    NativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "headline " + mAdUnitId;
    }

    public CharSequence getBody() {
        return "body " + mAdUnitId;
    }

    public CharSequence getCallToAction() {
        return "action " + mAdUnitId;
    }

    public List<Image> getImages() {
        return Collections.singletonList(solidImage(IMAGE_COLOUR));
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
