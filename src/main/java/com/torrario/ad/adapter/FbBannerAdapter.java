/*
 * Builds a Facebook Audience Network banner of the height-50 size and lays it over the activity's
 * existing content. initBanner creates the AdView, stores it in the inherited mAdBanner, wraps it
 * in a full-size RelativeLayout added with addContentView, and attaches a listener that only logs.
 * The banner sits bottom-center unless mAdViewLayoutParams was already set. setBannerPos replaces
 * those params later, but only once the banner exists. Loading happens only through load; show
 * does nothing and isReady always reports true.
 */
package com.torrario.ad.adapter;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FbBannerAdapter  extends BannerAdapter{
    private static String TAG = "FbBannerAdapter";
    private AdView adViewBanner;
    public FbBannerAdapter(Activity activity, String adUnitId) {
        super(activity, true,adUnitId);
        init();
    }
    @Override
    public void initBanner() {
        String uid = mAdUnitId;
        adViewBanner = new AdView(mActivity, uid, AdSize.BANNER_HEIGHT_50);
        mAdBanner = adViewBanner;
        // The full-size wrapper gives the ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL rules the
        // whole window to position the banner in.
        RelativeLayout cl = new RelativeLayout(mActivity);
        // 设置广告条的样式大小
        RelativeLayout.LayoutParams cllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        cl.setLayoutParams(cllp);
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Params set earlier by setBannerPos take priority over the bottom-center default.
        mAdBanner.setLayoutParams(mAdViewLayoutParams != null? mAdViewLayoutParams:adParams);
        cl.addView(mAdBanner);
        // addContentView adds the wrapper on top of the existing content rather than replacing it.
        mActivity.addContentView(
                cl,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT
                )
        );
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; no retry is scheduled.
                LogUtil.i(TAG, "load error:"+adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.i(TAG, "load success:");
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.i(TAG, "ad click");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }

    @Override
    public void setBannerPos(final int bannerGravityInParent, final int bannerAlign) {
        // Before initBanner runs, this call does nothing and stores nothing. For example,
        // setBannerPos(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL) moves an
        // existing banner to top-center.
        if (mAdBanner != null) {
            mAdViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            mAdViewLayoutParams.addRule(bannerGravityInParent);
            mAdViewLayoutParams.addRule(bannerAlign);
            mAdBanner.setLayoutParams(mAdViewLayoutParams);
        }
    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean load() {
        LogUtil.i(TAG, "began load :");
        // Requires initBanner to have run first, because adViewBanner is only assigned there.
        adViewBanner.loadAd();
        // The false result says nothing about success; the outcome shows only in the listener's
        // log lines.
        return false;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
        // A banner has no show step: the view is on screen once added, and the passed listener is
        // never called.
        return false;
    }

    @Override
    public void onDestroy() {
        // Destroys the ad view but leaves the wrapper layout attached to the activity.
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
    }


}
