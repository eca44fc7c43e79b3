/*
 * Rewarded-video adapter for Chartboost's "Default" location that uses a ChartBoostAdapter only to
 * hold the show listener, so that adapter's delegate reports completion.
 */
package com.torrario.ad.adapter;

import com.chartboost.sdk.Chartboost;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;

public class ChartBoostVedioAdapter implements AdInterface{
    private ChartBoostAdapter mAdapter;
    private static final String TAG = "ChartBoostVedioAdapter";

    public ChartBoostVedioAdapter(ChartBoostAdapter adapter) {
        mAdapter = adapter;

    }
    @Override
    public boolean isReady() {
        return Chartboost.hasRewardedVideo("Default");
    }

    @Override
    public boolean load() {
        Chartboost.cacheRewardedVideo("Default");
        return true;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
        LogUtil.i("Chartboost", "show vedio ");
        // Written to the interstitial adapter's public field because its delegate's
        // didCompleteRewardedVideo is what calls onShowFinish(1).
        mAdapter.mAdShowListener = listener;
        Chartboost.showRewardedVideo("Default");
        return true;
    }
}
