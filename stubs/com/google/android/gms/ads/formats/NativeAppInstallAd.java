package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AdMob's NativeAppInstallAd: texts are placeholders naming the asset and the unit
 * id, images are solid colours, and there is no star rating.
 */
public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }

    private final String mAdUnitId;

    /** Made by the stand-in AdLoader for the unit id it loaded. */
    public NativeAppInstallAd(String adUnitId) {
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

    public Image getIcon() {
        return solidImage(ICON_COLOUR);
    }

    public List<Image> getImages() {
        return Collections.singletonList(solidImage(IMAGE_COLOUR));
    }

    public Double getStarRating() {
        return null;
    }
}
