package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: the callbacks an ad view, interstitial or ad loader reports
 * to. Every method does nothing until overridden.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
