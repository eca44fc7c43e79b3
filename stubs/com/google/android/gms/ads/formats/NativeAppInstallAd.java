package com.google.android.gms.ads.formats;

/**
 * Stand-in for AdMob's NativeAppInstallAd: texts are placeholders naming the asset and the unit
 * id, images are solid colours, and there is no star rating.
 */
public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }

    /** Made by the stand-in AdLoader for the unit id it loaded. */
    public NativeAppInstallAd(String adUnitId) {
        super(adUnitId);
    }

    public Image getIcon() {
        return solidImage(ICON_COLOUR);
    }

    public Double getStarRating() {
        return null;
    }
}
