/*
 * Puts an AdMob banner on screen through BannerAdapter: the constructor stores its settings
 * through super, then calls the base init. initBanner creates the AdView, wraps it in a
 * full-window RelativeLayout laid over the activity's content, and attaches a listener that only
 * logs. setBannerPos stores new layout params in mAdViewLayoutParams, which initBanner prefers
 * over its own bottom-centre default. load sends a shared static request; isReady always gives
 * true and show always gives false.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.BannerAdapter;
import com.torrario.ad.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAdapter extends BannerAdapter{
	private static final String TAG = "AdMobBannerAdapter";
	/**
	 * One AdRequest with no extra settings is built once and reused by every instance on each
	 * load.
	 */
	private static AdRequest sRequest = new AdRequest.Builder().build();
	private AdView mAdmobBanner = null;
	/**
	 * True selects SMART_BANNER, whose width follows the screen; false selects the fixed BANNER
	 * size.
	 */
	boolean mIsSmartBanner;
	public AdMobBannerAdapter(Activity act, boolean shouldShow, boolean isSmartBanner, String adUnitId) {
		super(act, shouldShow,  adUnitId);
        mIsSmartBanner = isSmartBanner;
        init();
	}
	
	@Override
	public void initBanner(){
		LogUtil.i(TAG, "init admob banner");
		// mAdBanner is the base-class reference; both names point to one AdView, so base and
		// AdMob-specific calls act on the same view.
		mAdBanner = mAdmobBanner = new AdView(mActivity);
		mAdmobBanner.setAdSize(mIsSmartBanner ? AdSize.SMART_BANNER : AdSize.BANNER);
		mAdmobBanner.setAdUnitId(mAdUnitId);
		
		mAdBanner.setFocusable(false);
		  // Attach the banner to a full-screen container, bottom-centered by default.
		RelativeLayout containerLayout = new RelativeLayout(mActivity);
		// The container fills the window, so the banner's rules place it relative to the whole
		// screen.
		containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
		 RelativeLayout.LayoutParams.FILL_PARENT,
		 RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A position set earlier through setBannerPos wins over the bottom-centre default built
		// just above.
		mAdBanner.setLayoutParams(mAdViewLayoutParams != null ? mAdViewLayoutParams  : adViewLayoutParams);
		containerLayout.addView(mAdBanner);
	  	// addContentView lays the container over the existing content instead of replacing it.
	  	mActivity.addContentView(containerLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	  	
	  	mAdmobBanner.setAdListener(adListener);
	}
	  	
	@Override
	public void onDestroy(){
		if (mAdmobBanner!= null) {
			mAdmobBanner.destroy();
		}
	}
	
	@Override
	public void setBannerPos(int bannerGravityInParent, int bannerAlign){
		if (mAdBanner != null) {
	        mAdViewLayoutParams = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
	        mAdViewLayoutParams.addRule(bannerGravityInParent);
	        mAdViewLayoutParams.addRule(bannerAlign);
	        mAdBanner.setLayoutParams(mAdViewLayoutParams);
		}
	}

	@Override
	public boolean load() {
		// Needs mAdmobBanner from initBanner. The result arrives later through adListener, so the
		// false returned here says nothing about success.
		mAdmobBanner.loadAd(sRequest);
		return false;
	}

	@Override
	public boolean isReady() {
		return true;
	}
	@Override
	public boolean show(AdPlugin.adShowListener listener) {
		return false;
	}
	// admob listener
	private AdListener adListener = new com.google.android.gms.ads.AdListener() {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int error) {
			// The message is this prefix plus the name of the matched code; an unlisted code
			// leaves only the prefix.
			String er = "error NativeExpressAdView";
			if (error == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
				er += "ERROR_CODE_INTERNAL_ERROR";
			} else if (error == AdRequest.ERROR_CODE_INVALID_REQUEST) {
				er += "ERROR_CODE_INVALID_REQUEST";
			} else if (error == AdRequest.ERROR_CODE_NETWORK_ERROR) {
				er += "ERROR_CODE_NETWORK_ERROR";
			} else if (error == AdRequest.ERROR_CODE_NO_FILL) {
				er += "ERROR_CODE_NO_FILL";
			}
			LogUtil.e(TAG, "admob banner receive advertise failed, the error code is:" + er);
			super.onAdFailedToLoad(error);
		}
		
		 @Override
	    public void onAdLeftApplication() {
	      super.onAdLeftApplication();
	    }

		@Override
		public void onAdLoaded() {
			LogUtil.d(TAG,	"admob banner Received ad successfully!");
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	};
}
