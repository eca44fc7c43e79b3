package com.adcolony.sdk;

/**
 * Stand-in for AdColony's AdColonyReward: the outcome handed to the reward listener after a
 * shown ad (the ad plugin reads nothing from it).
 */
public class AdColonyReward {

    private final String mZoneId;
    private final boolean mSuccess;

    AdColonyReward(String zoneId, boolean success) {
        mZoneId = zoneId;
        mSuccess = success;
    }
}
