/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.core.api;

import standin.StandIn;

public class ATAdStatusInfo {

    private final boolean mLoading;
    private final boolean mReady;

    public ATAdStatusInfo(StandIn.Slot slot) {
        mLoading = slot.loading;
        mReady = slot.ready;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isReady() {
        return mReady;
    }
}
