package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for Chartboost's ChartboostDelegate: a class whose callbacks do nothing until a
 * subclass overrides them; the ad plugin overrides these four.
 */
public class ChartboostDelegate {

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }
}
