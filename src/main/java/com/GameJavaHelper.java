/*
 * Bridges a Cocos2d-x game to Android services. The native side calls static entry points, which
 * route to rewarded-video, interstitial and banner ads from the ad SDK, to Google Play Billing
 * purchases, and to store and exit actions. Results go back through the native methods, posted
 * onto the GL thread, while view and ad work is posted onto the UI thread. The constructor must
 * run first: it sets the static sHelper and mainAct that the static entry points dereference,
 * starts billing, restores the remove-ads flag and schedules ad setup. Ad state sits in static
 * fields that SDK callbacks write and game queries read, and lifecycle methods time how long the
 * app was away to decide on a splash ad.
 */
package com;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameJavaHelper {
    public static String TAG = "GameAdHelper";
    /**
     * The activity passed to the constructor; static methods use it for threads, views, intents
     * and preferences, so none of them can run before an instance exists.
     */
    public static Cocos2dxActivity mainAct;
    /**
     * Set to the most recently constructed instance; static entry points reach instance methods
     * such as onSocialEvent and onAdEvent1 through it.
     */
    public static GameJavaHelper sHelper;
    /**
     * Set on the first initAd call so later calls return at once instead of creating the ad
     * objects again.
     */
    private static boolean mInitAdStatus;
    /**
     * Restored from the "atw" preferences in the constructor and set by removeAds; when true,
     * splash ads, banner show and hide, and the interstitial cases of onAdEvent1 return early.
     */
    private static boolean mhasRemoveAds;
    private static boolean mSplashShowed;
    private static boolean mSplashAdFinished;
    /**
     * Incremented in onStart and decremented in onStop; when it reaches 0, isBackground is set.
     */
    public static int activityActive;
    /**
     * Seconds since the epoch at the last pause, ad close or resume; onResume subtracts it from
     * the current time to measure time away.
     */
    public static long mPauseTimer = 0;
    public static boolean isBackground;
    /**
     * True between onResume and onPause; the shown code only writes it.
     */
    public static boolean canJump;
    /**
     * Set once the billing connection reports OK; until then DoBilling returns without doing
     * anything.
     */
    public static boolean mBillingInitFlag = false;
    public static BillingClient mBillingClient;

    public static ATRewardVideoAd mRewardVideoAd = null;
    public static int sVideoADStatus = 0; // 0 not ready 1 ready
    /**
     * onReward sets 1, onRewardedVideoAdClosed turns any other value into 2 and reports it, and
     * playVideoAD resets it to 0 before each show.
     */
    public static int sVideoADPlayStatus = 0; // 0 play 1 success 2 fail
    private static final String VEDIO_TAG = "VedioADDebug";
    /**
     * Milliseconds; hasVideoAd waits 2 * 5000 = 10000 ms before retrying a load.
     */
    private static int RELOAD_DELAY = 5 * 1000;

    public static ATInterstitial mInterstitialAd = null;
    private static final String INTER_TAG = "IntADDebug";

    private static ATBannerView mBannerView;
    private static LinearLayout mBannerLayout;
    private static final String BANNER_TAG = "BannerADDebug";
    /**
     * onBannerLoaded sets 1, a successful showBanner or removeBanner sets 0, and hideBanner sets
     * 2; showBanner only starts a new load while the value is 2.
     */
    public static int sBannerAdStatus = 2; // 0 shown or removed 1 Ready 2 not shown
    /**
     * Set when showBanner cannot attach a banner right away, so that the next onBannerLoaded shows
     * it; hideBanner and removeBanner clear it.
     */
    public static boolean sBannerNeedAutoShow = false;

    /**
     * Product id to SkuDetails, filled by querySkuDetailsAsync; until that query returns,
     * getSkuDetails yields null and GetIAPLocalInfo yields "".
     */
    public static Map<String, SkuDetails> mSkuDetailsMap;

    /**
     * Registered on the billing client, so it receives the outcome of every purchase flow started
     * by DoBilling.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {
            int response = billingResult.getResponseCode();

            // Only PURCHASED entries are consumed and reported; purchases in any other state, such
            // as pending, are passed over here without a callback to the game.
            if (response == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        handlePurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                DoBillingCallBack(0, "000", "");
            } else {
                DoBillingCallBack(0, "000", "");
            }
        }
    };

    // from native cocos2dx
    public static void onCallFromGame(String message) {
        Log.e(TAG, "onCallFromGame " + message);
        try {
            // Expects JSON with a "call" field, for example {"call":"showBanner"}; an unknown name
            // does nothing, and bad JSON or a missing field ends in the catch below, which only
            // logs.
            JSONObject root = new JSONObject(message);
            String funcName = root.getString("call");
            if (funcName.equals("showNative")) {
                // Shows an interstitial when one is ready; this path does not consult
                // mhasRemoveAds.
                sHelper.showInterstitalAd("Level_pause");
            }
            else if (funcName.equals("hideNative")) {
           // 隐藏原生广告
                mainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            else if (funcName.equals("showBanner")) {
                showBanner();
            }
            else if (funcName.equals("hideBanner")) {
                hideBanner();
            }
            else if (funcName.equals("removeAds")) {
                removeAds();
            }
        } catch (Exception e) {
            Log.e(TAG, "onCallFromGame " + message + " exception:" + e.getMessage());
        }
    }


    public void rewardAdCallBack(int eid, int flag) {
    }

    //Cocos2dx 端调用
    public static int getAdState(int type) {
        // 1 interstial,2 video
        int ret = 0;
        // Type 1 asks about the interstitial, type 2 about the video, and any other type returns
        // 0. Each query also triggers a load or creation when no ad is ready, so polling this
        // method drives loading.
        if (type == 1)
            ret = sHelper.hasInterstitialAd() ? 1 : 0;
        else if (type == 2)
            ret = sHelper.hasVideoAd() ? 1 : 0;
        String sret = ret == 1 ? " ok " : " fail";
        String atype = type == 1 ? "interstial" : "video";
        Log.d("GameAdHelper", " getAdState " + atype + " return:" + sret);
        return ret;
    }

    public static int getSocialState() {
        // ret is fixed at 0, so this returns 0 and logs " not sigh" in every case.
        int ret = 0;
        String sret = ret == 1 ? " ok " : " not sigh";
        Log.d("GameAdHelper", " getSocialState " + " return:" + sret);
        return ret;
    }


    /**
     * Event ids of 1000 and up are billing events keyed by eid - 1000. For example, 1002 buys
     * product key, and 1003 sends the price of key back through onIAPProdectsCall with val as its
     * integer. Lower ids go to onSocialEvent on the UI thread.
     */
    public static void onPlayEvent(final int eid, final String key, final String val) {
        String log = "onPlayEvent eid= " + eid + " key = " + key + " val = " + val;
        Log.d("GameAdHelper", log);

        // billing events
        if (eid >= 1000) {
            final int iPid = eid - 1000;
            switch (iPid) {
                case 1:
                    break;
                case 2:
                    DoBilling(key);
                    break;
                case 3:
                {
                    String text = GetIAPLocalInfo(key);
                    if(text == "")
                        text = "Network error!";
                    // Integer.parseInt throws NumberFormatException when val is not an integer,
                    // and nothing here catches it, so the exception reaches the caller.
                    onIAPProdectsCall(3, text, Integer.parseInt(val));
                    break;
                }
            }
        } else // social events
        {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sHelper.onSocialEvent(eid, key, val);
                }
            });
        }
    }

    /**
     * onAdEvent1 shows ads and starts activities, so it is posted to the UI thread rather than run
     * on the calling native thread.
     */
    public static void onAdEvent(final int key) {
            // 接收 cocos2dx 的回调函数
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sHelper.onAdEvent1(key);

                }
            });

        }


    // 输出log的一个函数
    public static void onStatisticsEvent(String message) {
        Log.e(TAG, "callEvent " + message);
        try {
            HashMap<String, String> ret = new HashMap<String, String>();
            // Needs a "name" field. The level and prop events read their fields into locals, and
            // any other name must carry a "values" array of {"key","val"} objects. A missing field
            // or a non-integer val1 or val2 lands in the catch, which only logs.
            JSONObject root = new JSONObject(message);
            String eventname = root.getString("name");
            if(eventname.equals("TRACK_START_LEVEL"))
            {
                String values = root.getString("values");
            }
            else if(eventname.equals("TRACK_CLEAR_LEVEL"))
            {
                String values = root.getString("values");
            }
            else if(eventname.equals("TRACK_FAILD_LEVEL"))
            {
                String values = root.getString("values");
            }
            else if(eventname.equals("TRACK_USE_PROP"))
            {
                String propname = root.getString("propname");
                int count = Integer.parseInt(root.getString("val1"));
                int level = Integer.parseInt(root.getString("val2"));
            }
            else if(eventname.equals("TRACK_IAP"))
            {
                String propname = root.getString("propname");
                int count = Integer.parseInt(root.getString("val1"));
                int level = Integer.parseInt(root.getString("val2"));
            }
            else {
                JSONArray jsons = root.getJSONArray("values");
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject item = jsons.getJSONObject(i);
                    String key = item.getString("key");
                    String val = item.getString("val");
                    ret.put(key, val);
                }
            }


        } catch (Exception e) {
            Log.d(TAG, "callEvent " + message + " exception:" + e.getMessage());
        }
    }


    public static void callFaceBook(String url) {
            // With no activity able to handle the URL, startActivity throws
            // ActivityNotFoundException, and nothing here catches it, unlike viewInMarket.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mainAct.startActivity(intent);
    }

    public static void onSocial(String message) {
        Log.d("onSocial", message);
    }

    public void onSocialRet(String result) {
        mainAct.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Forwards eventRet to native code as the flag, with function id 0.
     */
    public void onSocialCall(int enum_id, String param, int eventRet) {
        onGameCallInGameThread(0, eventRet);
    }

    // c++ map   event to java function
    public static native void onGameCall(int eid, int flag);
    public static final int RE_VIDEO_ADCALL = 1;
    public static final int RE_INTERSTITIAL_ADCALL = 2;
    public native static void IAPSuccessCallBackAndroid(String orderId, String productId);
    /**
     * Type 1 reports the product query (status 1 list received, 0 none) and type 2 reports a
     * purchase (1 consumed, 0 failed or cancelled).
     */
    public native static void onIAPResoultCall(int type, int status, String productId);
    /**
     * Used with type 3 to hand the game a price string, or "Network error!" when no price is
     * known.
     */
    public native static void onIAPProdectsCall(int type, String info, int value);


    public GameJavaHelper(MainActivity active) {
        // Both statics are assigned before initBilling and the delayed initAd run, because those
        // paths and their callbacks dereference mainAct and sHelper.
        sHelper = this;
        mainAct = active;
        // Seeds the pause time so that the first onResume after launch sees a small delta and
        // shows no resume splash.
        mPauseTimer = System.currentTimeMillis() / 1000;
        initBilling();
        SharedPreferences prefs = mainAct.getSharedPreferences("atw", 0);
        // The flag is stored as the string "true"; an absent key defaults to "false", which leaves
        // ads on.
        String hasRemoveAds = prefs.getString("hasRemoveAds", "false");
        if(hasRemoveAds.equals("true"))
        {
            Log.d("GameAdHelper", "removeAds: true");
            mhasRemoveAds = true;
        }
        // Ad setup waits 3000 ms and then runs on the Timer's background thread, not the UI
        // thread.
        delayInitAd(3000);
    }

    private void initBilling() {
        mSkuDetailsMap = new HashMap<>();
        // enablePendingPurchases is set on the builder before build, and the listener is attached
        // here so that purchase results reach purchasesUpdatedListener.
        mBillingClient = BillingClient.newBuilder(mainAct).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        startConnectionBilling();
        // startConnection returns before setup finishes, so this query runs while the connection
        // may still be opening.
        billingQueryPurchases();
    }

    private void startConnectionBilling() {
        // On OK, this marks billing ready and fetches product details. On a disconnect, it
        // reconnects at once by calling this same method again.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                Log.d("GameAdHelper", "billing connect code:" + code);
                if (code == BillingClient.BillingResponseCode.OK) {
                    mBillingInitFlag = true;
                    querySkuDetailsAsync();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                startConnectionBilling();
            }
        });
    }

    /**
     * Queries owned in-app purchases synchronously; it is called at startup and on each onResume,
     * and the result stays in a local.
     */
    public void billingQueryPurchases() {
        if (mBillingClient != null) {
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
    }

    /**
     * Consuming the purchase lets the same product be bought again. Only an OK consume reports
     * success to the game, with the sku and token, and any other consume result sends no callback.
     */
    public static void handlePurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int code = billingResult.getResponseCode();
                if (code == BillingClient.BillingResponseCode.OK) {
                    DoBillingCallBack(1, purchase.getSku(), purchaseToken);
                }
            }
        };


        mBillingClient.consumeAsync(params, listener);

    }

    private void querySkuDetailsAsync() {
        // A fixed list of four product ids; only products returned for these ids can later be
        // bought or priced.
        List<String> skuList = new ArrayList<>();
        skuList.add("iap_coin_01");
        skuList.add("iap_coin_02");
        skuList.add("iap_coin_03");
        skuList.add("iap_coin_04");


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A non-null list counts as success even when it is empty. The native call
                        // runs directly on the billing callback thread, not through runOnGLThread
                        // as DoBillingCallBack does.
                        if (skuDetailsList != null) {
                            for (int i = 0; i < skuDetailsList.size(); ++i) {
                                SkuDetails detals = skuDetailsList.get(i);
                                String sku = detals.getSku();
                                mSkuDetailsMap.put(sku, detals);
                            }
                            onIAPResoultCall(1, 1, "");
                        } else {
                            onIAPResoultCall(1, 0, "");
                        }
                    }
                }
        );
    }

    // helper function to return a sku details object given a sku
    static public SkuDetails getSkuDetails(String sku) {
        // Returns null for an id that is unknown or not yet loaded into the map.
        return mSkuDetailsMap.get(sku);
    }

    // iapID = commodity
    public static void DoBilling(final String iapID) {
        // Returns without a callback before billing connects, and the UI-thread step below also
        // ends silently when no details exist for iapID. Otherwise the outcome arrives later in
        // purchasesUpdatedListener.
        if (!mBillingInitFlag)
            return;
        // start call
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SkuDetails skuDetails = getSkuDetails(iapID);
                if (skuDetails != null) {
                    BillingFlowParams billingParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    int responseCode = mBillingClient.launchBillingFlow(mainAct, billingParams).getResponseCode();
                }
            }
        });
    }

    /**
     * Posts to the GL thread so native code runs on the game thread; couponToken is not forwarded,
     * and only result and sku reach onIAPResoultCall with type 2.
     */
    public static void DoBillingCallBack(int result, String sku, String couponToken) {
        // iap cb iap status call back
        mainAct.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onIAPResoultCall(2, result, sku);
            }
        });
    }

    public static String GetIAPLocalInfo(String commodity) {
        SkuDetails skuDetails = getSkuDetails(commodity);
        // getPrice returns the store's formatted price text for the product.
        if (skuDetails != null)
            return skuDetails.getPrice();
        return "";
    }

    public void delayInitAd(int time) {
        // The Timer is created per call, and initAd runs on its thread once time milliseconds have
        // passed.
        TimerTask task = new TimerTask() {
            public void run() {
                initAd();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, time);
    }

    public void initAd() {
        if (mInitAdStatus) {
            return;
        }
        Log.d("TouTiao_debug","initAd");
        mInitAdStatus = true;
        initVideoAD();
        initInterstitial();
        loadBanner();
    }

    /**
     * Creates the rewarded ad for placement AdParameter.Vedio_Id, wires the listener that drives
     * sVideoADStatus and sVideoADPlayStatus, and starts the first load.
     */
    public void initVideoAD() {
        mRewardVideoAd = new ATRewardVideoAd(mainAct, AdParameter.Vedio_Id);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(VEDIO_TAG,"onAdReady");
                sVideoADStatus = 1;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(VEDIO_TAG,"onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e(VEDIO_TAG,"onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // onReward is expected to run before close; if it did not, the close is reported
                // to the game as failure 2.
                if(sVideoADPlayStatus != 1) // 不是播放成功返回的，那么就是播放失败了
                {
                    sVideoADPlayStatus = 2;
                    // 通知游戏
                    onGameCallInGameThread(RE_VIDEO_ADCALL, sVideoADPlayStatus);
                }
                // 0 * 5000 = 0 ms, so the next video starts loading right after the close.
                reloadVideo(0 * RELOAD_DELAY);
                // The pause stamp is reset on close, so the following onResume measures from here
                // instead of from the pause when the ad opened; a long ad therefore does not count
                // as time away.
                mPauseTimer = System.currentTimeMillis() / 1000;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Setting 1 before the close callback keeps onRewardedVideoAdClosed from also
                // reporting failure.
                sVideoADPlayStatus = 1;
                // 通知游戏
                onGameCallInGameThread(RE_VIDEO_ADCALL, sVideoADPlayStatus);
            }
        });
        loadVideo();
    }

    /**
     * Returns true only when the SDK reports the ad ready. Otherwise it schedules a load in 10000
     * ms if none is running, or creates the ad when it is null (creation starts its own load), and
     * returns false either way.
     */
    private boolean hasVideoAd() {
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isAdReady()) {
                return true;
            } else {
                if(!mRewardVideoAd.checkAdStatus().isLoading())
                    reloadVideo(2 * RELOAD_DELAY);
            }
        } else {
            initVideoAD();
        }
        return false;
    }

    public void reloadVideo(int time) {
        // Each call uses its own Timer, which cancels itself after loading so its thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                loadVideo();
                timer.cancel();
            }
        };
        timer.schedule(task, time);
    }

    public void loadVideo() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.load();
        }
    }

    public void playVideoAD(String coin) {
        // Does nothing and sends no callback when the ad is not ready; on show, both status fields
        // return to 0.
        if (mRewardVideoAd.isAdReady()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd.show(mainAct);
                    sVideoADStatus = 0;
                    sVideoADPlayStatus = 0;
                }
            });

        }
    }

    private void showSplashAd(String situation) {
        if(mhasRemoveAds)
            return;
        loadSplashActivity(situation);
    }

    private void loadSplashActivity(String situation) {
        // Opens SplashActivity with "splash_open" or "splash_resume" in the "splashSituation"
        // extra.
        final Intent intent = new Intent(mainAct, SplashActivity.class);
        intent.putExtra("splashSituation", situation);
        mainAct.startActivity(intent);
    }

    /**
     * Mirrors hasVideoAd, but it reloads immediately instead of after a delay.
     */
    public boolean hasInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.checkAdStatus().isReady()) {
                return true;
            } else {
                if(!mInterstitialAd.checkAdStatus().isLoading())
                    loadInterstitial();
            }
        } else {
            initInterstitial();
        }
        return false;
    }

    public void showInterstitalAd(String coin) {
        // Shows only when ready; otherwise the hasInterstitialAd call has already started a load
        // and the game receives no callback.
        if (hasInterstitialAd()) {
            mInterstitialAd.show(mainAct);
            Log.d(INTER_TAG, "InterAd show");
        }
    }

    public void reloadInterstitial(int time) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                loadInterstitial();
                timer.cancel();
            }
        };
        timer.schedule(task, time);
    }

    public void loadInterstitial() {
        mInterstitialAd.load();

    }

    public void initInterstitial() {
        mInterstitialAd = new ATInterstitial(mainAct, AdParameter.Inter_Id);
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Resetting the pause stamp here keeps the return from the ad from triggering a
                // resume splash in onResume.
                mPauseTimer = System.currentTimeMillis() / 1000;
                reloadInterstitial(0);
                //  通知游戏
                onGameCallInGameThread(RE_INTERSTITIAL_ADCALL, 1);
                Log.d(INTER_TAG,"插屏广告被关闭");
            }

            @Override
            public void onInterstitialAdLoaded() {
                Log.d(INTER_TAG,"插屏加载到");
                Log.d(INTER_TAG,"ready:"+mInterstitialAd.isAdReady()+"");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(INTER_TAG,"onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(INTER_TAG,"onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }
        });
        loadInterstitial();
        Log.d(INTER_TAG,"静态插屏开始请求");
    }

    public static void reloadBanner(int time) {
        // Same self-cancelling one-shot Timer pattern as reloadVideo.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                loadBanner();
                timer.cancel();
            }
        };
        timer.schedule(task, time);
    }

    /**
     * Each call creates a new banner view and adds a new container to the activity's content view
     * at the bottom. The container's height is screen width / 6.4; for example, 1080 px wide gives
     * (int) 168.75 = 168 px.
     */
    public static void loadBanner() {

        mBannerView = new ATBannerView(mainAct);
        if(mBannerView == null)
            return;
        mBannerView.setPlacementId(AdParameter.Banner_Id);

        //screen pixels width
        int screenWidth = mainAct.getResources().getDisplayMetrics().widthPixels;

        final int mBannerHeight = (int) (screenWidth / 6.4f);

        final LinearLayout mContaintView = new LinearLayout(mainAct);
        mContaintView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        rlParams.gravity = Gravity.BOTTOM;
        // View changes are posted to the UI thread in order, so the container is added to the
        // content view before mBannerLayout is added inside it.
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainAct.addContentView(mContaintView, rlParams);
            }
        });

        mBannerLayout = new LinearLayout(mainAct);
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
                mContaintView.addView(mBannerLayout, bannerParams);
            }
        });
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {
                Log.i(BANNER_TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b1);

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onBannerLoaded() {
                // If showBanner asked for the banner while it was loading, the banner is shown now
                // that it is ready.
                Log.i(BANNER_TAG, "Banner onAdReady, needShow=" + sBannerNeedAutoShow);
                sBannerAdStatus = 1;
                if(sBannerNeedAutoShow)
                    showBanner();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(BANNER_TAG, "onBannerFailed: " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i(BANNER_TAG, "onBannerClicked:" + atAdInfo.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i(BANNER_TAG, "onBannerShow:" + atAdInfo.toString());
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i(BANNER_TAG, "onBannerClose:" + atAdInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.i(BANNER_TAG, "onBannerAutoRefreshed:" + atAdInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(BANNER_TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });
        mBannerView.loadAd();
    }

    /**
     * If the banner is ready and not already shown, attaching is posted and the method returns.
     * Otherwise it reloads only when not loading and the status is 2, or creates the banner when
     * it is null, and then marks auto-show so onBannerLoaded finishes the job.
     */
    static public void showBanner() {
        Log.d(BANNER_TAG,"showBanner");
        if(mhasRemoveAds)
            return;
        if (mBannerView != null) {
            if (mBannerView.checkAdStatus().isReady()) {
                if(sBannerAdStatus != 0) {
                    mainAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(BANNER_TAG, "showBanner creat layout");
                            // The view may still be attached from an earlier show, and adding a
                            // child that already has a parent throws IllegalStateException, so the
                            // layout is cleared first.
                            mBannerLayout.removeAllViews();
                            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            mBannerLayout.addView(mBannerView, adParams);
                            sBannerAdStatus = 0;
                        }
                    });
                    return;
                }
            } else {
                if(!mBannerView.checkAdStatus().isLoading() && sBannerAdStatus == 2)
                    mBannerView.loadAd();
            }
        } else {
            loadBanner();
        }
        sBannerNeedAutoShow = true;
    }

    /**
     * Detaches the banner but keeps mBannerView, so a later showBanner can reattach it without a
     * new load.
     */
    static public void hideBanner() {
        if(mhasRemoveAds)
            return;
        if (mBannerView != null && mBannerLayout != null) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sBannerAdStatus = 2;
                    sBannerNeedAutoShow = false;
                    mBannerLayout.removeAllViews();
                    Log.e(BANNER_TAG,"hideBanner");
                }
            });
        }
    }

    /**
     * Unlike hideBanner, this destroys the view and nulls it, so any later display needs
     * loadBanner.
     */
    static public void removeBanner() {
        if (mBannerView != null && mBannerLayout != null) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sBannerAdStatus = 0;
                    sBannerNeedAutoShow = false;
                    mBannerLayout.removeAllViews();
                    mBannerView.destroy();
                    mBannerView = null;
                    Log.e(BANNER_TAG,"hideBanner");
                }
            });
        }
    }

    public static void removeAds() {
        SharedPreferences prefs = mainAct.getSharedPreferences("atw", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("hasRemoveAds","true");
        // commit writes synchronously, so the flag is on disk before the banner is removed; the
        // constructor restores it on the next launch.
        editor.commit();
        mhasRemoveAds = true;
        removeBanner();
    }

    public void onAdEvent1(int event) {
        Log.e("GameAdHelper", " onAdEvent:" + event);
        // Event codes come from the game; codes not listed here are ignored.
        switch (event) {
            case 0: // 小游戏初始化完成
                showSplashAd("splash_open");
                break;
            case 2: // 暂停游戏
                if(!mhasRemoveAds)
                {
                    showInterstitalAd("Level_pause");
                }
                break;
            case 3: // 结束游戏
                // 结束游戏就播广告了
                if(!mhasRemoveAds)
                    showInterstitalAd("Level_finish");
                break;
            case 4: // 胜利播广告
                if(!mhasRemoveAds)
                {
                    showInterstitalAd("Level_finish");
                }
                break;
            case 5: // 退出游戏
                GoogleExitGame();
                break;
            case 11: // 去谷歌五星好评
                GoogleLike();
                break;
            case 14: // 播放视频广告
                playVideoAD("");
                break;
            case 15: // 显示插屏广告
                showInterstitalAd("");
                break;
        }

    }

    public static void viewInMarket(Context context, final String packageName,
                                    final String marketPackageName) {
        // The market: scheme opens the store page for packageName. A null marketPackageName lets
        // any app handling that URI answer.
        String uriStr = "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriStr));

        if (marketPackageName != null) {
            intent.setPackage(marketPackageName);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Do nothing.
        }
    }

    public static void GoogleLike() { // 五星好评
        viewInMarket(mainAct, mainAct.getPackageName(), null);
    }
    public static void GoogleExitGame() { // 强制退出游戏
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish alone would leave the process alive; System.exit(0) then ends it.
                mainAct.finish();
                System.exit(0);
            }
        });
    }

    public void onSocialEvent(final int eid, final String key, final String val) {
        Log.e("GamePlayHelper", "onSocialEvent eid:" + eid + " key:" + key + " val:" + val);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStart() {
        // Counts started activities so that onStop can tell when none remain visible.
        activityActive++;
        isBackground = false;
    }

    public void onResume() {
        // Each return to the foreground queries owned purchases again.
        billingQueryPurchases();
        long curTime = System.currentTimeMillis() / 1000;
        // Seconds away. For example, paused at 100 and resumed at 120 gives 20 > 15, so a splash
        // opens; resumed at 110 gives 10, or exactly at 115 gives 15, and neither shows one.
        long deltatime = curTime - mPauseTimer;
        mPauseTimer = System.currentTimeMillis() / 1000;
        Log.e("TouTiao_debug", "onResume deltatime:" + deltatime);
        // 切到後台打开开始广告
        if(deltatime > 15 && !mhasRemoveAds) // 不超过十五秒不弹
            showSplashAd("splash_resume");
        canJump = true;
    }

    public void onPause() {
        // Stamps the pause time that onResume later subtracts.
        mPauseTimer = System.currentTimeMillis() / 1000;
        canJump = false;
    }

    public void onStop() {
        activityActive--;
        if (activityActive == 0) {
            isBackground = true;
        }
    }

    public boolean onBackPressed() {
        // Returns true on every call.
        return true;
    }

    public void onDestroy() {
        // Destroys the banner but leaves mBannerView set.
        if (null != mBannerView) {
            mBannerView.destroy();
        }
    }

    /**
     * Native game code is called on the Cocos2d-x GL thread, so callbacks from SDK and billing
     * threads are posted there.
     */
    public void onGameCallInGameThread(final int functionid, final int flag) {
        mainAct.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onGameCall(functionid, flag);
            }
        });
    }
}
