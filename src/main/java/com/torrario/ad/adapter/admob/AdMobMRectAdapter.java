/*
 * Builds a medium-rectangle AdMob view and starts loading it at construction. It never attaches
 * the view to a layout; the public mAdBannerMRect gives other code the view to place. isReady
 * always gives true and show always gives false; load resends the same request, and the listener
 * only logs.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobMRectAdapter implements AdInterface {
	private static final String TAG = "AdMobMRectAdapter";
	public AdView mAdBannerMRect = null;
	/**
	 * Built once and reused by both the constructor and load.
	 */
	public AdRequest  mRequest=null; 
	
    Activity 		mActivity;
    String			mAdUnitId;
    public AdMobMRectAdapter(Activity act, String adUnitId){
    	mRequest = new AdRequest.Builder().build();
    	mActivity = act;
    	mAdUnitId = adUnitId;
    	
    	mAdBannerMRect = new AdView(mActivity);
    	mAdBannerMRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
    	mAdBannerMRect.setAdUnitId(mAdUnitId);
    	mAdBannerMRect.setAdListener(adListener);
    	LogUtil.i(TAG, "mAdBannerMRect created, start load MRect banner");
    	// An exception from the first load is only logged, so construction still completes; load
    	// below has no such guard.
    	try{
			mAdBannerMRect.loadAd(mRequest);
		}catch(Exception e){
			LogUtil.i(TAG,"mAdBannerMRect loadad exception");
		}
    }
    
    public void onDestroy(){
    	if ( mAdBannerMRect!= null) {
			mAdBannerMRect.destroy();
		}
    }
    
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean show(AdPlugin.adShowListener listener) {
       return false;
    }

    @Override
    public boolean load() {
    	mAdBannerMRect.loadAd(mRequest);
        return false;
    }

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
			LogUtil.e(TAG, "receive advertise failed, the error code is:" + er);
			super.onAdFailedToLoad(error);
		}
		
		 @Override
	    public void onAdLeftApplication() {
	      super.onAdLeftApplication();
	    }

		@Override
		public void onAdLoaded() {
			LogUtil.i(TAG,	"Received ad successfully!");
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	};
	
}
