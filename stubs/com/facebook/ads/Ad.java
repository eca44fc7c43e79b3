package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: what every ad (AdView, InterstitialAd, NativeAd)
 * is, as handed back to its listener.
 */
public interface Ad {
}
