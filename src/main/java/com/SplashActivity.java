/*
 * Decides at launch whether to show a splash ad, then finishes itself. onCreate reads the intent's
 * situation extra, and loadStartAd skips ads when the stored remove-ads flag is set. loadSplashAd
 * builds a full-screen container, sizes the ad request from the real display metrics, and either
 * shows a ready ad or starts a load. The listener callbacks share static flags with the activity:
 * autoShowSplash decides whether a late load is shown or a failure ends the screen, and
 * hasShowSplash records that an outcome arrived. The permission methods store a granted flag and
 * then call loadStartAd again.
 */
package com;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launch screen that shows a splash ad, waits for one that is to show by itself once it loads, or
 * finishes itself at once. Most state is static, so it outlives a single instance of this activity.
 */
public class SplashActivity extends Activity {

    /**
     * Armed by onResume and next(), and cleared by onPause and onStop. If it is already true when
     * onResume or next() runs, the screen finishes.
     */
    private boolean mCanJump = false;

    private static String tag = "SplashDebug";

    private static String ad_type = "splash";
    private static String ad_situation = "Open";

    /**
     * Static so that the listener callbacks, which run after loadSplashAd returns, and onResume
     * can reach it. Each loadSplashAd call replaces it.
     */
    private static ATSplashAd mSplashAd;
    /**
     * Every show call, including those from the listener and onResume, draws into this container,
     * which is the one most recently created.
     */
    private static FrameLayout mContaintView;

    /**
     * Starts true and is set true again for any non-empty situation extra. When it is false,
     * loadStartAd leaves without requesting an ad.
     */
    private static boolean needShowSplash = true;
    /**
     * Set true on every loadStartAd call, before the remove-ads check.
     */
    public static boolean hasPermission = false;

    /**
     * Every listener callback writes 1 to it.
     */
    public static int splashStatus = 1;
    /**
     * Becomes true once the ad shows, is clicked, closes, times out or fails to load. A successful
     * load alone leaves it unchanged.
     */
    public static boolean hasShowSplash = false;

    //看是否是在后台
    boolean inForeBackground;
    //  用于判断是否需要，展示开屏广告
    boolean needShowSplashAd;

    /**
     * Only the situation "splash_open" sets it true. A cached show, a non-timeout load, a timeout
     * or a load error each reset it to false.
     */
    private static boolean autoShowSplash = false;

    /**
     * The newest created screen. Listener callbacks and leaveIfWaitingToShow act on it, even when
     * they come from a request made by an earlier instance.
     */
    private static SplashActivity mInstance;

    /**
     * The "atw" preferences in mode 0 (private), where the remove-ads and permission flags are
     * kept as the strings "true" or "false".
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any load, so that listener callbacks that use mInstance find this screen.
        mInstance = this;
        sp = getSharedPreferences("atw", 0);
        String situation = getIntent().getStringExtra("splashSituation");
        // A null or empty extra leaves the static ad_situation and autoShowSplash as an earlier
        // launch left them. Any non-empty value other than "splash_open" only updates ad_situation
        // and needShowSplash.
        if (situation != null && !situation.equals("")) {

            ad_situation=situation;
            needShowSplash = true;

            if(situation.equals("splash_open")){
                autoShowSplash = true;
                Log.d(tag, "need show splash");
            }
        }

        loadStartAd();
    }

    public void loadStartAd(){
        Log.d(tag, "loadStartAd");
        hasPermission = true;
        // The flag is a string, so only the exact value "true" skips ads; a missing key reads as
        // "false".
        String hasRemoveAds = sp.getString("hasRemoveAds", "false");

        if (hasRemoveAds.equals("true")){
            toNextActivity();
            return;
        }
        if (needShowSplash){
            loadSplashAd();
        }else{
            toNextActivity();
        }
    }
    public void loadSplashAd( ) {
        Log.d(tag, "start load");

        // A new container is added over the current content on each call, and the static field
        // then points to it.
        mContaintView = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addContentView(mContaintView, layoutParams);



        int screenWidth;
        int screenHeight;

        int orientation = getResources().getConfiguration().orientation;
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics gives the full display size without subtracting system bars. For example,
        // a 1080x2400 portrait display makes the container and the request extras 1080 wide and
        // 2400 high.
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        int widthPixels = metric.widthPixels;
        int heightPixels = metric.heightPixels;
        // The three branches differ only in the orientation lock: landscape locks to sensor
        // landscape, while portrait and any other value lock to sensor portrait.
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            screenWidth = widthPixels;
            screenHeight = heightPixels;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        }
        else if(orientation==Configuration.ORIENTATION_PORTRAIT){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            screenWidth = widthPixels;
            screenHeight = heightPixels;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        }
        else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            screenWidth = widthPixels;
            screenHeight = heightPixels;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        }

        Log.d(tag,"layoutParams.width:"+layoutParams.width+"layoutParams.height"+layoutParams.height);

        ATSplashAdListener mATSplashAdListener = new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {

                splashStatus = 1;
                // A load reported as timed out is not shown by this callback, even when
                // autoShowSplash is set.
                if (!isTimeout) {
                    // Posted to the UI thread of the newest instance, which owns mContaintView.
                    mInstance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载完成
                            Log.d(tag, "splash loaded");
                            if (autoShowSplash) {
                                // Cleared before showing, so later load results for this request
                                // do not show the ad again.
                                autoShowSplash = false;
                                //展示广告
                                mSplashAd.show(mInstance, mContaintView);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdLoadTimeout() {
                Log.e(tag, "Timeout");
                splashStatus = 1;
                // A timeout and a load error are handled the same way: the splash counts as
                // handled, and a screen waiting to auto-show finishes.
                hasShowSplash = true;
                leaveIfWaitingToShow();
            }

            @Override
            public void onNoAdError(AdError adError) {

                splashStatus = 1;
                hasShowSplash = true;
                Log.e(tag, "error:" + adError.getDesc());
                leaveIfWaitingToShow();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                //广告展示
                Log.d(tag, "广告展示成功");
                splashStatus = 1;
                hasShowSplash = true;
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                //广告点击了
                Log.e(tag, "onADClicked");
                splashStatus = 1;
                hasShowSplash = true;
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
                //广告消失
                Log.e(tag, "关闭");
                // 关闭广告后，加载下一个广告
                splashStatus = 1;
                hasShowSplash = true;
                // Requests the next ad on the same static object before this screen finishes.
                mSplashAd.loadAd();
                toNextActivity();
            }

        };


        // 5000 is the load timeout in milliseconds that the isTimeout flag and onAdLoadTimeout
        // refer to.
        mSplashAd = new ATSplashAd(this, AdParameter.Splash_Id, mATSplashAdListener, 5000, "");
        // Reports entry into this placement's ad scenario before the ready check below.
        ATSplashAd.entryAdScenario(AdParameter.Splash_Id, "");

        Map<String, Object> extra = new HashMap<>();
        // The requested ad size is the container size in pixels computed above.
        extra.put("key_width", layoutParams.width);
        extra.put("key_height", layoutParams.height);
        extra.put("ad_click_confirm_status",true);

        mSplashAd.setLocalExtra(extra);
        // A cached ad is shown immediately. Otherwise the request continues in the background: with
        // auto-show the activity waits to show that ad and leaves when it fails or times out,
        // else it leaves without waiting.
        boolean isReady = mSplashAd.isAdReady();
        if (isReady ) {
            Log.i(tag, "mSplashAd is ready to show.");
            autoShowSplash = false;
            mSplashAd.show(this, mContaintView);
        } else {
            Log.i(tag, "mSplashAd isn't ready to show, start to request.");
            mSplashAd.loadAd();
            if (!autoShowSplash) {
                toNextActivity();
            }
        }
    }


    /**
     * A screen that waits to show its ad by itself leaves when that ad fails to load.
     */
    private static void leaveIfWaitingToShow() {
        // Clearing the flag first makes a second failure report for the same request do nothing.
        if (autoShowSplash) {
            autoShowSplash = false;
            mInstance.toNextActivity();
        }
    }

    private void toNextActivity() {
        // From API 21 the task is also removed from the recent-apps list; older versions only
        // finish the activity.
        if(Build.VERSION.SDK_INT >=21) {
            finishAndRemoveTask();
        }else{
            finish();
        }
        Log.i(tag, "toNextActivity");
    }

    private void next() {
        // The first call only arms mCanJump, so leaving takes two calls unless onResume has
        // already armed it.
        if (mCanJump) {
            toNextActivity();
        } else {
            mCanJump = true;
        }
    }


    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each permission not yet granted is collected. With both granted, the list is empty and
        // the flow goes straight to loadStartAd.
        if (!(checkSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("hasPermissions", "true");
            // commit writes synchronously, so the flag is stored before the ad flow starts.
            editor.commit();

            loadStartAd();
            Log.e("获取权限", "1");
        } else {
            Log.e("获取权限", "2");
            // 否则，建立权限申请，回调处理在onRequestPermissionsResult里
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);

            // 1024 is the request code that onRequestPermissionsResult matches; the user's answer
            // arrives there later.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array finds no denial and therefore counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any single denial, leads to the settings branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("hasPermissions", "true");
            editor.commit();
            Log.e("获取权限", "3");
            loadStartAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            // Opens this app's system details page through a package: URI built from the package
            // name, while this screen stays underneath.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeBackground = false;
        mCanJump = false;
    }

    @Override
    protected void onResume() {
        Log.d("TouTiao_debug", "splash resume");
        super.onResume();
        // Because onPause and onStop clear mCanJump, it is true here only if next() armed it while
        // the screen was away. In that case the screen finishes on return; the first resume after
        // onCreate only arms it.
        if (mCanJump) {
            toNextActivity();
        }
        mCanJump = true;

        // needShowSplashAd is a per-instance flag that starts false. When it is set, a ready ad is
        // shown once on resume; if no ad is ready, the flag is still cleared and nothing shows.
        if (needShowSplashAd) {
            needShowSplashAd = false;
            boolean isReady = mSplashAd.isAdReady();
            if (isReady) {
                mSplashAd.show(this, mContaintView);
            }
        }
    }

    @Override
    protected void onStop() {
        Log.d("TouTiao_debug", "splash stop");
        super.onStop();
        mCanJump = false;
    }

    @Override
    protected void onDestroy() {
        Log.d("TouTiao_debug", "splash destroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //全屏广告界面，按返回键和HOME键无效
        if ((keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME)){
            // Consuming the key stops back from closing the splash; every other key gets the
            // default handling.
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
