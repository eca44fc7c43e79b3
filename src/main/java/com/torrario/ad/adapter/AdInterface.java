/*
 * Shared contract for ad adapters: report readiness, request a load, and show with a finish
 * listener.
 */
package com.torrario.ad.adapter;

import com.torrario.ad.AdPlugin;

public interface AdInterface {
    int AD_TYPE_INTER = 1;
    int AD_TYPE_REWARD_VEDIO = 2;
    int AD_TYPE_NATIVE = 3;

    boolean isReady();
    boolean load();
    boolean show(AdPlugin.adShowListener listener);
}
