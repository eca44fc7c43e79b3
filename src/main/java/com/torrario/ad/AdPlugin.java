/*
 * A singleton front for the ad plugin that forwards almost every call to AdInst.inst(). The
 * activity passed to start is kept in mActivity, and later calls use it to post work to the UI
 * thread, open share or store pages, change the window's system UI and read the locale. Call start
 * first, because those calls dereference mActivity and throw NullPointerException while it is
 * null. The lifecycle and back-key methods only forward to AdInst. The nested interfaces are the
 * callback types that callers pass in for show results and loaded Facebook native ads.
 */
package com.torrario.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.torrario.ad.util.SocialUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Hashtable;

public class AdPlugin {
    private static final String TAG = "AdPlugin";
    /**
     * Created eagerly when the class loads, and the private constructor below stops any other
     * instance from being made.
     */
    public static AdPlugin inst = new AdPlugin();
    private AdPlugin() {}
    /**
     * Null until start runs and replaced on each later call to start.
     */
    public Activity mActivity;

    public interface adShowListener {
        void onShowFinish(int result);
    }
    public interface InterstitialShowLogic {
        boolean isShowTime(String tag);
    }
    public interface FbNativeAdLoad {
        void onLoad(NativeAd nativeAd);
    }

    public void setLogLevel(int level) {
        AdInst.inst().setLogLevel(level);
    }

    public void start(Activity act) {
        mActivity = act;
        // The activity is stored before AdInst is initialised with it, so both hold the same one.
        AdInst.inst().init(mActivity);
    }

    public void setControls(Hashtable<String, Integer> controls) {
        AdInst.inst().setControl(controls);
    }

    public void setUmengConfig(boolean isOnlineConfig) {
        AdInst.inst().isUmengOnlinceConfig = isOnlineConfig;
    }

    public void setDataEye(String id, String channel) {
        AdInst.inst().DataEyeAppid = id;
        AdInst.inst().DataEyeChannel = channel;
    }

    public void setBannerPos(final int bannerGravityInParent, final int bannerAlign) {
        // Posted to the UI thread, so the banner moves after this method has returned, not during
        // the call.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInst.inst().setBannerPos(bannerGravityInParent, bannerAlign);
            }
        });
    }

    public void hideBanner() {
        AdInst.inst().hideBanner();
    }

    public void showBanner() {
        AdInst.inst().showBanner();
    }

    public boolean showNative(Activity act, int width, int height, int windowWidth, int windowHeight) {
        return AdInst.inst().showNative(act, width, height, windowWidth, windowHeight);
    }

    public void hideNative() {
        AdInst.inst().hideNative();
    }

    public void showSplashInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInst.inst().showSplashInterstitial();
            }
        });
    }

    public int showInterstitial() {
        // A caller who gives no tag passes null down to AdInst.
        return showInterstitial(null);
    }

    public int showInterstitial(String tag) {
        return AdInst.inst().showInterstitial(tag);
    }

    public boolean showInterstitialAd(adShowListener listener) {
        return AdInst.inst().showInterstitialAd(listener);
    }

    public boolean canShowInterstitial() {
        return AdInst.inst().canShowInterstitial();
    }

    public boolean showVideoAd(final adShowListener listener) {
        // The show is posted to the UI thread, and the listener is handed to
        // AdInst.inst().showVideoAd there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInst.inst().showVideoAd(listener);
            }
        });

        // Always true once the show is posted, whether or not a video could be shown, so callers
        // must rely on the listener for the outcome.
        return true;
    }

    public boolean canShowVideo() {
        return AdInst.inst().canShowVideo();
    }

    public void switchQuitViewInUIThread() {
        // Called on the caller's thread with no post to the UI thread, unlike setBannerPos.
        AdInst.inst().switchQuitViewInUIThread();
    }

    public void showMoreApps() {
        AdInst.inst().showMoreApps();
    }

    public void share(final String content) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialUtil.share(mActivity, content);
            }
        });
    }

    public void rate() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No package name is passed here, unlike viewAppInMarket; the store comes from
                // UmengParamUtils.getPublishedMarket().
                SocialUtil.viewInMarket(mActivity,  UmengParamUtils.getPublishedMarket());
            }
        });
    }

    public void viewAppInMarket(final String pkgName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialUtil.viewInMarket(mActivity, pkgName, UmengParamUtils.getPublishedMarket());
            }
        });
    }

    @TargetApi(19)
    public void hideSystemUI() {
        // These immersive flags need API 19, so on older devices the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content is laid out under both system bars, the status and navigation bars are
            // hidden, and sticky immersive mode lets a swipe show them only for a moment. The call
            // is not posted to the UI thread.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void onStart() {
        // Each lifecycle method below does nothing but forward to AdInst.inst().
        AdInst.inst().onStart();
    }

    public void onResume() {
        AdInst.inst().onResume();
    }

    public void onPause() {
        AdInst.inst().onPause();
    }

    public void onStop() {
        AdInst.inst().onStop();
    }

    public void onDestroy() {
        AdInst.inst().onDestroy();
    }

    public boolean onBackPressed() {
        return AdInst.inst().onBackPressed();
    }

    public void initAdvancedNative(final NativeAppInstallAdView installAdView, final
    NativeContentAdView contentAdView) {
        AdInst.inst().initAdvancedNative(installAdView, contentAdView);
    }

    public void setFbNative(final View exitView,final View naviteRect) {
        // Only stores the two views on AdInst fields; nothing is shown or loaded here.
        AdInst.inst().fbNativeExit = exitView;
        AdInst.inst().fbNaviteRect = naviteRect;
    }

    public void setFbNativeAdLoadCallback(final FbNativeAdLoad cb) {
        AdInst.inst().fbNativeAdLoad = cb;
    }

    public String getLanguage() {
        // Names the current locale's language in the default locale, so a French locale on an
        // English default gives "French".
        return mActivity.getResources().getConfiguration().locale.getDisplayLanguage();
    }
}
