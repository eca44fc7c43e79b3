package com.adcolony.sdk;

/**
 * Stand-in for AdColony's AdColonyAdOptions: the two dialog switches the ad plugin turns off (the
 * stand-in shows no confirmation or results dialog in any case).
 */
public class AdColonyAdOptions {

    /**
     * Ignores enable; AdColony's class records it.
     */
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
