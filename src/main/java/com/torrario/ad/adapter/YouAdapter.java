/*
 * Wraps the GarleNo rewarded-video SDK behind AdInterface. The constructor calls GarleNo.init
 * once, and only on success sets inited and registers a log forwarder and a rewarded listener.
 * That listener only logs, except for onRewarded, which reports 1 to the listener stored by show.
 * While inited is false, isReady, show and the lifecycle pass-throughs leave the SDK alone, and
 * load returns false in every case.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.util.LogUtil;
import com.garleno.ai.sdk.GarleNo;
import com.garleno.ai.sdk.ads.RewardedVideoAd;
import com.garleno.ai.sdk.logic.Logger;

/**
 * Rewarded-video adapter for GarleNo. Every SDK call is guarded by inited, which is true only if
 * GarleNo.init succeeded in the constructor.
 */
public class YouAdapter implements AdInterface {
    private static final String TAG = "YouAdapter";
    private boolean inited = false;
    private Activity mActivity;
    private AdPlugin.adShowListener mAdShowListener;
    public YouAdapter(Activity activity, String uid) {
    	mActivity=activity;
    	// A null or empty uid is swapped for a fixed default string, so init always receives a
    	// non-empty id.
    	if (uid == null || uid.isEmpty()) uid = "YOUR_GARLENO_APP_ID";
        LogUtil.d("VungleAdapter", " init uid:" + uid);
        // The boolean from init alone decides inited; on false no listeners are attached.
        if(GarleNo.init(activity, uid)){
        	inited = true;
        	GarleNo.getInstance().setLogListener(new Logger.LogListener(){
				@Override
				public void log(String tag, String message) {
					LogUtil.d(TAG, message);
				}
        	});
        	// Of these callbacks, only onRewarded reaches the caller. Close, skip and load
        	// failures only log, so a caller whose video is skipped gets no onShowFinish.
        	GarleNo.getInstance().rewaredVideoAd().setRewardedListener(new RewardedVideoAd.RewardedVideoAdListener(){
				@Override
				public void onCardShow() {
					LogUtil.d(TAG, " onCardShow");
				}
				@Override
				public void onCardClose() {
					LogUtil.d(TAG, " onCardClose");
				}
				@Override
				public void onCardClick() {
					LogUtil.d(TAG, " onCardClick");
				}
				@Override
				public void onAvailabilityChanged(boolean isAvailable) {
					LogUtil.d(TAG, " onAdUnavailable");
				}
				@Override
				public void onVideoStart() {
					LogUtil.d(TAG, " onVideoStart");
				}
				@Override
				public void onVideoEnd() {
					LogUtil.d(TAG, " onVideoEnd");
				}
				@Override
				public void onVideoSkipped(int position) {
					LogUtil.d(TAG, " onVideoSkipped");
				}
				@Override
				public void onLoadFailed(Exception exception) {
					LogUtil.d(TAG, " onLoadFailed");
				}
				@Override
				public void onInitSuccess() {
					LogUtil.d(TAG, " onInitSuccess");
				}
				@Override
				public void onPreloadFailed(Exception exception) {
					LogUtil.d(TAG, " onPreloadFailed");
				}
				@Override
				public void onRewarded() {
					if(mAdShowListener!=null){
						mAdShowListener.onShowFinish(1);
					}
				}
        		
        	});
        }
       
    }
 
    @Override
    public boolean isReady() {
        // Gives false without touching the SDK when init failed; otherwise the SDK's own
        // availability.
        return inited?GarleNo.getInstance().rewaredVideoAd().isAvailable():false;
    }

    @Override
    public boolean load() {
        // Loading is left to the SDK; this adapter sends no request.
        return false;
    }


    @Override
    public boolean show( AdPlugin.adShowListener listener) {
    	LogUtil.d(TAG, " playAd");
        if (inited) {
        	// The listener is stored before the availability check, so it is replaced even when
        	// nothing plays, and no onShowFinish(0) is sent then.
        	mAdShowListener = listener; 
        	RewardedVideoAd ad = GarleNo.getInstance().rewaredVideoAd();
        	if(ad.isAvailable()){
        		ad.show();
        	}
        }
        // Reflects only inited: with inited true and no ad available, this returns true and
        // nothing is shown.
        return inited;
    }

	/**
	 * Forwards the lifecycle with the activity saved at construction, and only after a successful
	 * init.
	 */
	public void onPause() {
		if(inited){
			GarleNo.getInstance().onPause(mActivity);
		}
	}

	public void onResume() {
		if(inited){
			GarleNo.getInstance().onResume(mActivity);
		}
	}

	public void onDestory() {
		if(inited){
			GarleNo.getInstance().onDestroy(mActivity);
		}
	}
}
