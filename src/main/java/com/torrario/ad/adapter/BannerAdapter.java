package com.torrario.ad.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the banner adapters. A subclass builds its banner view in initBanner, stores it in
 * mAdBanner and attaches it over the activity's content; init builds it and starts the load.
 */
public abstract class BannerAdapter implements AdInterface {
    protected Activity mActivity;
    protected String mAdUnitId;
    protected View mAdBanner;
    /**
     * Set by setBannerPos; initBanner uses it instead of its default rules when it is set.
     */
    protected RelativeLayout.LayoutParams mAdViewLayoutParams;
    protected boolean mShouldShow;

    public BannerAdapter(Activity act, boolean shouldShow, String adUnitId) {
        mActivity = act;
        mShouldShow = shouldShow;
        mAdUnitId = adUnitId;
    }

    /**
     * Builds the banner, hidden until showBanner when it should not show yet, and loads it.
     */
    protected void init() {
        // initBanner must set mAdBanner. The next step dereferences it when the banner should not
        // show.
        initBanner();
        if (!mShouldShow) {
            mAdBanner.setVisibility(View.GONE);
        }
        // The load runs even for a hidden banner, so a later showBanner can reveal one that is
        // already loaded.
        load();
    }

    public abstract void initBanner();

    public abstract void setBannerPos(int bannerGravityInParent, int bannerAlign);

    public abstract void onDestroy();

    /**
     * Does nothing before initBanner has set the view. The same holds for hideBanner.
     */
    public void showBanner() {
        if (mAdBanner != null) {
            mAdBanner.setVisibility(View.VISIBLE);
        }
    }

    public void hideBanner() {
        if (mAdBanner != null) {
            mAdBanner.setVisibility(View.GONE);
        }
    }
}
