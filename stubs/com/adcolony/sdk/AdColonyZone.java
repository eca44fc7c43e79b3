package com.adcolony.sdk;

/**
 * Stand-in for AdColony's AdColonyZone: the zone a request was not filled for.
 */
public class AdColonyZone {

    private final String mZoneId;

    AdColonyZone(String zoneId) {
        mZoneId = zoneId;
    }
}
