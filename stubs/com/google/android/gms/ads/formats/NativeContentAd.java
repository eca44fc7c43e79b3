package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AdMob's NativeContentAd: texts are placeholders naming the asset and the unit id,
 * the image and logo are solid colours.
 */
public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }

    private final String mAdUnitId;

    /** Made by the stand-in AdLoader for the unit id it loaded. */
    public NativeContentAd(String adUnitId) {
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

    public CharSequence getAdvertiser() {
        return "advertiser " + mAdUnitId;
    }

    public List<Image> getImages() {
        return Collections.singletonList(solidImage(IMAGE_COLOUR));
    }

    public Image getLogo() {
        return solidImage(ICON_COLOUR);
    }
}
