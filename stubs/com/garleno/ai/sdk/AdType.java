package com.garleno.ai.sdk;

/**
 * Stand-in for GarleNo's AdType: the kinds the given CardAd and VideoAd set.
 */
public enum AdType {
    CARD, VIDEO
}
