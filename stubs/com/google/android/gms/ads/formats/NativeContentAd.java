package com.google.android.gms.ads.formats;

/**
 * Stand-in for AdMob's NativeContentAd: texts are placeholders naming the asset and the unit id,
 * the image and logo are solid colours.
 */
public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }

    /** Made by the stand-in AdLoader for the unit id it loaded. */
    public NativeContentAd(String adUnitId) {
        super(adUnitId);
    }

    public CharSequence getAdvertiser() {
        return "advertiser " + mAdUnitId;
    }

    public Image getLogo() {
        return solidImage(ICON_COLOUR);
    }
}
