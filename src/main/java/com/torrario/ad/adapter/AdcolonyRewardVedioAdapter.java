/*
 * Wraps an AdColony rewarded interstitial: the constructor configures the SDK, registers a reward
 * listener and builds a request listener, then sends the first request. _status is 1 while a
 * request is in flight and 0 when idle, so load sends one request at a time. It goes back to 0
 * when a request goes unfilled, the ad opens or the ad expires. _ad holds the filled ad until it
 * opens, and isReady only tests it.
 */
package com.torrario.ad.adapter;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.torrario.ad.AdPlugin;

public class AdcolonyRewardVedioAdapter implements AdInterface {
	public static String TAG = AdcolonyRewardVedioAdapter.class.getName();

	private Activity _act;
	private String _aid;
	private String _uid;
	private AdPlugin.adShowListener mAdShowListener;
	private int _status = 0;
	private AdColonyInterstitial _ad = null;
	private AdColonyAdOptions ad_options;
	private AdColonyInterstitialListener listener;

	public AdcolonyRewardVedioAdapter(Activity act, String appid, String uid) {
		_act = act;
		_aid = appid;
		_uid = uid;
		AdColony.configure(_act, _aid, _uid);
		ad_options = new AdColonyAdOptions().enableConfirmationDialog(false)
				.enableResultsDialog(false);
		// The reward listener is set on the SDK as a whole and reads mAdShowListener when it
		// fires, so it reports 1 to whichever listener the latest show stored.
		AdColony.setRewardListener(new AdColonyRewardListener() {
			public void onReward(AdColonyReward reward) {
				Log.i(TAG, "onReward");
				if (mAdShowListener != null) {
					mAdShowListener.onShowFinish(1);
				}
			}
		});
		listener = new AdColonyInterstitialListener() {
			@Override
			public void onRequestFilled(AdColonyInterstitial ad) {
				_ad = ad;
				Log.i(TAG, "onRequestFilled");
			}

			@Override
			public void onRequestNotFilled(AdColonyZone zone) {
				Log.i(TAG, "onRequestNotFilled");
				_status = 0;
			}

			@Override
			public void onOpened(AdColonyInterstitial ad) {
				// Clearing _ad on open makes isReady false and lets onResume request the next ad.
				_ad = null;
				_status = 0;
				Log.i(TAG, "onOpened");
			}

			@Override
			public void onExpiring(AdColonyInterstitial ad) {
				Log.i(TAG, "onExpiring");
				_status = 0;
				// _status is reset first so this load is not skipped as a duplicate request.
				load();
			}
		};
		// Must follow the assignment of listener, because load hands that field to
		// requestInterstitial.
		load();
		Log.i(TAG, "init finish");
	}

	public boolean isReady() {
		return _ad != null;
	}

	public boolean load() {
		// After a fill _status stays 1, so load does nothing until the ad opens, expires or a
		// request goes unfilled.
		if (_status != 1) {
			_status = 1;
			AdColony.requestInterstitial(_uid, listener, ad_options);
			Log.i(TAG, "load request");
		}
		return true;
	}

	public boolean show(AdPlugin.adShowListener listener) {
		// With no filled ad, nothing is shown and the listener is not stored, yet true is still
		// returned.
		if (_ad != null) {
			mAdShowListener = listener;
			_ad.show();
		}
		return true;
	}

	public void onResume() {
		// isExpired covers an ad held past its validity; load still skips while _status is 1.
		if (_ad == null || _ad.isExpired()) {
			load();
		}
	}
}
