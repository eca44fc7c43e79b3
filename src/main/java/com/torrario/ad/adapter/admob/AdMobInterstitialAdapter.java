/*
 * Wraps an AdMob interstitial around mLoadStatus, which load, show and the listener share: 0 is
 * idle, 1 is loading, 2 is ready. load moves 0 to 1 and requests an ad. The listener sets 2 when
 * the ad loads and 0 when loading fails. show takes a ready ad back to 0 and keeps the caller's
 * listener, which onAdClosed tells 1 before it requests the next ad.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdapter implements AdInterface {
	private static final String TAG = "AdMobInterstitialAdapter";

	InterstitialAd mInterstitialAd=null;
    Activity 		mActivity;
    /**
     * The builder is kept and built anew for every request.
     */
    AdRequest.Builder mRequest;
    String			mAdUnitId;

    public AdMobInterstitialAdapter(Activity act, String unitId){
    	mRequest = new AdRequest.Builder();
    	mActivity = act;
    	mAdUnitId = unitId;
    	
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(mAdUnitId);
        mInterstitialAd.setAdListener(mAdListener);
    }
    @Override
    public boolean isReady() {
        return mLoadStatus == 2 ? true : false;
    }

    @Override
    public boolean show( AdPlugin.adShowListener listener) {
    	LogUtil.d(TAG, "show insterstial ");
        // The status drops to 0 before showing, so a second show before the ad closes hears 0 at
        // once and replaces nothing.
        if (mLoadStatus == 2){
            mLoadStatus = 0;
            mAdShowListener = listener;
            mInterstitialAd.show();
        } else if (listener != null){
        	listener.onShowFinish(0);
        }
        // Always false; the outcome reaches the caller only through onShowFinish.
        return false;
    }

    @Override
    public boolean load() {
    	// Calls made while loading or ready do nothing, so no duplicate request is sent.
    	if(mLoadStatus == 0){
	        mLoadStatus = 1;
	        mInterstitialAd.loadAd(mRequest.build());
    	}
        return false;
    }
    
    private AdPlugin.adShowListener mAdShowListener;
    private int mLoadStatus=0; // 0:unReady, 1:loading, 2:ready

	private AdListener mAdListener = new AdListener(){
		@Override
		public void onAdClosed() {
			LogUtil.d(TAG, "advertise closed!");
	    	if(mAdShowListener != null){
	    		mAdShowListener.onShowFinish(1);
	    	}
	        // The next ad is requested here without setting mLoadStatus to 1; it stays 0 until
	        // onAdLoaded or onAdFailedToLoad changes it.
	        mInterstitialAd.loadAd(mRequest.build());
	        super.onAdClosed();
		}
		
		@Override
		public void onAdFailedToLoad(int error) {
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
			LogUtil.e(TAG, "Failed to receive [interstitial] advertise , the error code is:" + er);
			// Back to 0, so the next load call tries again.
			mLoadStatus = 0;
			super.onAdFailedToLoad(error);
		}
		
		 @Override
	    public void onAdLeftApplication() {
	      super.onAdLeftApplication();
	    }

		@Override
		public void onAdLoaded() {
			LogUtil.d(TAG,	"Received [interstitial] ad successfully!");
			mLoadStatus = 2;
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	};
}
