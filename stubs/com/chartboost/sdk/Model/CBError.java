package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's CBError: only the impression error the stand-in reports when an ad
 * is not filled.
 */
public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
