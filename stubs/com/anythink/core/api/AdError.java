/*
 * Stand-in for TopOn's SDK (com.anythink, an ad service not rebuilt here): the members this
 * game calls. See standin.StandIn for the fill rule and callback delivery.
 */
package com.anythink.core.api;

public class AdError {

    private final String mDesc;

    public AdError(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getFullErrorInfo() {
        return "desc: " + mDesc;
    }
}
