/*
 * Shows one interstitial ad full-screen, configured by intent extras for content id, view style,
 * display time in seconds and back-key handling. onCreate builds an InterstitialView and gives it
 * a listener that records show and click counts in shared preferences and reports each event
 * through an OpStatistic. onResume triggers the show callback, and onPause finishes the activity,
 * so leaving the screen ends the ad. A positive duration starts a one-second Handler tick that
 * finishes the activity when the count is reached. finish() cancels the tick and, for view style
 * 1, applies a fade transition.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.torrario.ad.Constants;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.stat.OpStatistic;
import com.torrario.ad.stat.Statistic;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;

public class PluginActivity extends Activity {
  private static final String TAG = "PluginActivity";

  Statistic mStatistic;
  Interstitial.Content mContent;

  int mViewStyle;
  /**
   * Number of handler ticks so far; compared against mDuration to decide when to close.
   */
  int mShowDuration;
  int mDuration;
  /**
   * When 0, onKeyDown consumes every key, so back cannot close the ad.
   */
  int mBackKey;

  InterstitialView mInterstitialView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mStatistic = new OpStatistic();
    // Style defaults to 2 when the extra is absent; only style 1 changes behavior here, in
    // finish().
    mViewStyle = getIntent().getIntExtra("view.style", 2);
    String contentId = getIntent().getStringExtra("content.id");
    mDuration = getIntent().getIntExtra("view.duration", Constants.VIEW_DURATION_DEFAULT);
    mBackKey = getIntent().getIntExtra("view.back.key", 0);

    LogUtil.i(TAG,"insterstial[" + contentId + "] will show " + (mDuration == 0 ? " only closed by user" : mDuration + " seconds"));
    // A duration of 0 or below starts no timer, so the ad stays until closed another way; the
    // Handler field already exists here because field initializers run before onCreate.
    if (mDuration > 0) {
      mHandler.sendEmptyMessage(0);
    }

    mContent = new Interstitial.Content();
    mContent.id = contentId;

    DisplayMetrics mMetric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(mMetric);

    final SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(this);
    final SharedPreferences mOnClickAdPrefer = getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE);
    final String pkgName = getPackageName();
    mInterstitialView = new InterstitialView(this, mContent, mViewStyle);
    mInterstitialView.setListener(new InterstitialView.OpListener() {
      @Override
      public void onShowAd() {
        // The show counter lives in default preferences under an encoded key derived from the
        // content id; commit() writes synchronously before the stat is sent.
        String preferName = ResourceUtil.enodeText(contentId + "_s");
        int showTimes = mPrefer.getInt(preferName, 0);
        LogUtil.i(TAG, preferName + ":" + showTimes);
        mPrefer.edit().putInt(preferName, ++showTimes).commit();
        mStatistic.onStat(UmengParamUtils.getPublishedMarket(), "show", contentId, pkgName);
      }

      @Override
      public void onDismissAd() {

      }

      @Override
      public void onClickAd() {
        // Each click bumps a per-content counter and then stores the click time under the content
        // id in a separate "interstitial_clik" preferences file.
        String preferName = contentId + "_c";
        int clickTimes = mPrefer.getInt(preferName, 0);
        LogUtil.i(TAG, preferName + ":" + clickTimes);
        mPrefer.edit().putInt(preferName, ++clickTimes).commit();  
        mStatistic.onStat(UmengParamUtils.getPublishedMarket(), "click", contentId, pkgName);
        mOnClickAdPrefer.edit().putLong(contentId, System.currentTimeMillis()).commit();
      }
    });

    super.addContentView(mInterstitialView.getDisplayedView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {
    // Finishing on pause means a backgrounded ad is closed rather than resumed later.
    this.finish();
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Each resume counts as one show through the same listener that records clicks.
    if (mInterstitialView.mOpListener != null) {
      mInterstitialView.mOpListener.onShowAd();
    }
    super.onResume();
  }

  // Counts shown seconds and closes the activity once mDuration is reached.
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Runs on the main thread and re-posts itself every 1000 ms until the count reaches
      // mDuration or the activity finishes.
      mShowDuration++;
      // With mDuration 3, the first tick queued in onCreate makes the count 1, ticks about 1 s and
      // 2 s later make it 2 and 3, and the third calls finish().
      if (mShowDuration < mDuration) {
        sendEmptyMessageDelayed(0, 1000);
      } else {
        finish();
      }
    }
  };

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Swaps in the creative image for the new orientation; any other orientation value leaves the
    // current image.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      mInterstitialView.setInterstitialImage(ResourceUtil.getLocalPath(mContent.getCreative().portrait));
    }

    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      mInterstitialView.setInterstitialImage(ResourceUtil.getLocalPath(mContent.getCreative().landscape));
    }

    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Nonzero mBackKey hands keys to default Activity handling, so back closes the ad.
    return mBackKey == 0 ? true : super.onKeyDown(keyCode, event);
  }

  @Override
  public void finish() {
    // Removing queued ticks stops the handler from calling finish() again after close.
    mHandler.removeMessages(0);
    super.finish();
    // overridePendingTransition must follow finish() to affect the closing animation; other styles
    // keep the default.
    switch (mViewStyle) {
      case 1:
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        break;
    }
  }

}
