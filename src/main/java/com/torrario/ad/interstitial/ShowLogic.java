package com.torrario.ad.interstitial;

/**
 * Decides whether a call to show an interstitial (at the place named by tag) shows one.
 */
public interface ShowLogic {
    /**
     * Called once per show request. An implementation may count calls.
     */
    boolean isShowTime(String tag);
}
