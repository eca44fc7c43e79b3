package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's RewardItem, the reward handed to onRewarded; the plugin reads nothing
 * from it.
 */
public final class RewardItem {

    RewardItem() {
    }
}
