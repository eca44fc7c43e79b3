package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.util.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Rewarded-video adapter. appid initialises MobileAds, and uid is the ad unit passed to loadAd.
 */
public class AdMobRewardVedioAdapter implements AdInterface{
	public static String TAG = AdMobRewardVedioAdapter.class.getName();
	private Activity _act;
	private String _aid;
	private String _uid;
	private RewardedVideoAd mRewardedVideoAd;
	private AdPlugin.adShowListener mAdShowListener;
    
    public AdMobRewardVedioAdapter(Activity act, String appid,String uid)
    {
    	_act = act;
    	_aid = appid;
    	_uid = uid;
    	
	  	// Use an activity context to get the rewarded video instance.
    	MobileAds.initialize(_act, _aid);
	    // The rewarded instance is a shared singleton, so setting its listener replaces any
	    // listener registered elsewhere.
	    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(_act);

	    mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener(){
	    	@Override
	    	public void onRewardedVideoAdLoaded() {
	    		LogUtil.d(TAG,"onRewardedVideoAdLoaded");
			}
			@Override
			public void onRewardedVideoAdOpened() {
				
			}
			@Override
			public void onRewardedVideoStarted() {
				LogUtil.d(TAG,"onRewardedVideoStarted");
			}
			@Override
			public void onRewardedVideoAdClosed() {
				// Prepares the next video as soon as one closes, whether or not a reward was
				// granted. A caller not yet answered by a reward hears 2, as for a skipped video.
				load();
				if(mAdShowListener != null){
					mAdShowListener.onShowFinish(2);
					mAdShowListener = null;
				}
				
			}
			@Override
			public void onRewarded(RewardItem reward) {
				LogUtil.d(TAG,"onRewarded");
				if(mAdShowListener != null){
					// The caller hears of the reward once; closing then reports nothing more.
					mAdShowListener.onShowFinish(1);
					mAdShowListener = null;
				}
				
			}
			@Override
			public void onRewardedVideoAdLeftApplication() {
			}
			@Override
			public void onRewardedVideoAdFailedToLoad(int error) {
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
				LogUtil.d(TAG,"onRewardedVideoAdFailedToLoad " +er);
			}
			});
	    
	    // The first request starts during construction.
	    load();
    }
    
    
    public void onPause(){
    	mRewardedVideoAd.pause(_act);
    }
    public void onResume(){
    	mRewardedVideoAd.resume(_act);
    }
    
    @Override
	public boolean isReady() {
    	return mRewardedVideoAd.isLoaded();
	}

	@Override
	public boolean load() {
		if(!mRewardedVideoAd.isLoaded())
		{
		    AdRequest mRequest = new AdRequest.Builder().build();
			mRewardedVideoAd.loadAd(_uid, mRequest);
		}
		// Usually false right after a new request, since loading is asynchronous.
		return mRewardedVideoAd.isLoaded();
	}

	@Override
	public boolean show(AdPlugin.adShowListener listener) {
		if (mRewardedVideoAd.isLoaded()) {
			// The listener is replaced only when an ad is shown. With nothing loaded the caller
			// hears 0 at once.
			mAdShowListener = listener;
		    mRewardedVideoAd.show();
		    return true;
		} else if (listener != null) {
			listener.onShowFinish(0);
		}
		return false;
	}

}
