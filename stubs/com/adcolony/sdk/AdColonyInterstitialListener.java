package com.adcolony.sdk;

/**
 * Stand-in for AdColony's AdColonyInterstitialListener: a class; the request answer must be
 * handled, the other callbacks do nothing unless overridden.
 */
public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }
}
