/*
 * Acts as the process-wide ad mediator for one host Activity. init reads stored on/off switches
 * and counters from the "adplugin" preferences, loads remote parameters through UmengParamUtils,
 * and then calls initConfig, which builds banner, interstitial, rewarded-video, native and exit
 * adapters from the remote ad JSON array. Built adapters live in static lists and maps keyed by
 * network name, and the selection methods match these against the remote weight tables to pick a
 * ready ad. The isCloseAllAd flag and the per-type switches gate the show methods, and the
 * listener-taking show methods report onShowFinish(0) when they refuse. Most view work is posted
 * to the Activity's UI thread, and the lifecycle methods at the end forward calls to the analytics
 * agents and to adapters that need them.
 */
package com.torrario.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dataeye.DCAgent;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.adapter.AdcolonyRewardVedioAdapter;
import com.torrario.ad.adapter.BannerAdapter;
import com.torrario.ad.adapter.ChartBoostAdapter;
import com.torrario.ad.adapter.ChartBoostVedioAdapter;
import com.torrario.ad.adapter.FbBannerAdapter;
import com.torrario.ad.adapter.FbIntersitialAdapter;
import com.torrario.ad.adapter.FbNativeAdapter;
import com.torrario.ad.adapter.UnityAdapter;
import com.torrario.ad.adapter.VungleAdapter;
import com.torrario.ad.adapter.YouAdapter;
import com.torrario.ad.adapter.admob.AdMobBannerAdapter;
import com.torrario.ad.adapter.admob.AdMobInterstitialAdapter;
import com.torrario.ad.adapter.admob.AdMobMRectAdapter;
import com.torrario.ad.adapter.admob.AdMobRewardVedioAdapter;
import com.torrario.ad.adapter.admob.AdmobNativeAdapter;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.adapter.operation.OpAdapter;
import com.torrario.ad.interstitial.ShowLogic;
import com.torrario.ad.interstitial.ShowLogicFacade;
import com.torrario.ad.json.Weight;
import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.push.Pusher;
import com.torrario.ad.util.DateTimeUtil;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.NetUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.ad.view.MoreAppView;
import com.torrario.ad.view.QuitView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.umeng.analytics.game.UMGameAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInst {
    private static final String TAG = "AdPlugin";

    /**
     * Eagerly created single instance shared through inst(), so all state below is process-wide;
     * init must run first, because most methods dereference mActivity.
     */
    private static AdInst inst = new AdInst();
    private FbNativeAdapter _fbNativeAdapter;
    AdmobNativeAdapter _admobNative;
    public Activity mActivity;
    public String packageName = "";
    public String versionCode = "";
    public boolean isUmengOnlinceConfig = true;
    public String DataEyeAppid = null;
    public String DataEyeChannel = null;

    /**
     * -1 means no position was requested yet. setBannerPos stores values here while no banner
     * adapter exists, and initAdBanner applies them once it creates one.
     */
    int bannerPos = -1;
    int bannerAlign = -1;
    boolean mShowBanner = true;
    boolean mIsSmartBanner = true;
    BannerAdapter mBannerAdapter;

    public String mFbUid;

    AdMobMRectAdapter mAdMobMRectAdapter;

    /**
     * When set, replaces the remote show-time strategy in showInterstitialInCurrentThread.
     */
    protected AdPlugin.InterstitialShowLogic mInterstitialShowLogic;

    /**
     * mMoreAppsView and mRectAdsView are built in initConfig; mRectAdsView is the exit screen's
     * fallback when no native exit view is available.
     */
    View mMoreAppsView;
    View mQuitView;
    View mRectAdsView;

    /**
     * Full-screen layer added to the Activity in init; showNative and hideNative replace its
     * contents.
     */
    public RelativeLayout nativeContainer;
    /**
     * Created on the first call to switchQuitViewInUIThread and reused after that.
     */
    public RelativeLayout quitContainer;
    public AdPlugin.FbNativeAdLoad fbNativeAdLoad;
    /**
     * Prebuilt Facebook native views that are not assigned in this class; showNative offers
     * fbNaviteRect and the quit screen offers fbNativeExit.
     */
    public View fbNaviteRect;
    public View fbNativeExit;

    /**
     * Per-type switches where true means the type may show. init reads them from preferences,
     * where a stored 0 or a missing value means open, and setControl changes them at runtime.
     */
    public boolean isBannerOpen = true;
    public boolean isSplashOpen = true;
    public boolean isInterOpen = true;
    public boolean isVedioOpen = true;
    public boolean isExitAdOpen = true;
    public boolean isNativeAdOpen = true;
    public boolean isRewardAdOpen = true;
    /**
     * Master switch set by initConfig and checkFmy; when true, the show methods refuse, and exit
     * handling finishes the app directly.
     */
    public boolean isCloseAllAd = false;

    /**
     * StartCount is the launch count, incremented and persisted in init and passed to
     * NetUtil.onFips. FipCode is -1 until a value is stored in preferences; after that, initConfig
     * derives isCloseAllAd from it alone.
     */
    public int StartCount = 0;
    public int FipCode = -1;

    /**
     * Daily Facebook request budget used by checkFb: the number of requests in the current window
     * and the millisecond time that window started. Both persist across launches.
     */
    public int FbRequestCount = 0;
    public long FbRequestTime = 0;

    /**
     * Interstitial adapters in creation order. Only lifecycle forwarding walks this list, while
     * selection and onBackPressed go through sInterstitialMap, keyed by network name or op content
     * id. A repeated network name adds a second list entry, but the map keeps only the latest one.
     */
    public static List<AdInterface> sAdInterstitialList = new ArrayList<AdInterface>();

    public static Map<String, AdInterface> sInterstitialMap = new HashMap<String, AdInterface>();

    /**
     * Rewarded-video adapters kept the same way as the interstitial pair: the list for lifecycle
     * calls, the map for lookup by the names in the video weight table.
     */
    public static List<AdInterface> sAdVedioList = new ArrayList<AdInterface>();

    public static Map<String, AdInterface> sVedioMap = new HashMap<String, AdInterface>();

    public static boolean sCancelInterstitial = false;

    public static AdInst inst() {
        return inst;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // A failure while reading package info is swallowed, so versionCode keeps its initial
        // value.
        try {
            packageName = mActivity.getPackageName();
            versionCode = "" + mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0).versionCode;
        } catch (Exception e ) {

        }

        UMGameAgent.setDebugMode(false);
        UMGameAgent.init(mActivity);

        // DataEye starts only when both the app id and the channel were set on this instance
        // before init.
        if(DataEyeAppid != null && DataEyeChannel != null) {
            DCAgent.setDebugMode(true);
            DCAgent.initConfig(mActivity, DataEyeAppid, DataEyeChannel);
        }

        SharedPreferences pref = mActivity.getSharedPreferences("adplugin", Context.MODE_PRIVATE);
        // Each switch is stored as an int where 0 means open, so a fresh install with no stored
        // values has every type enabled.
        this.isBannerOpen = pref.getInt("openBanner", 0) == 0;
        this.isInterOpen = pref.getInt("openInter", 0) == 0;
        this.isVedioOpen = pref.getInt("openVedio", 0) == 0;
        this.isExitAdOpen = pref.getInt("openExit", 0) == 0;
        this.isSplashOpen = pref.getInt("openSplash", 0) == 0;
        this.isNativeAdOpen = pref.getInt("openNative", 0) == 0;
        this.isRewardAdOpen = pref.getInt("openReward", 0) == 0;
        FbRequestCount = pref.getInt("FbRequestCount", 0);
        FbRequestTime = pref.getLong("FbRequestTime", 0);
        FipCode = pref.getInt("FipCode", -1);
        // The launch counter is bumped and committed at once; for example, a stored 4 becomes
        // StartCount 5.
        int startCount = pref.getInt("StartCount", 0);
        StartCount = startCount + 1;
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("StartCount", StartCount);
        ed.commit();

        // init resource util for get resource.
        ResourceUtil.initCacheDir(activity);
        PhoneUtil.load(mActivity);
        showDebugInfo(activity);

        final SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(activity);
        // Records the launch time in the default preferences, a separate file from "adplugin".
        mPrefer.edit().putLong("latest.open", System.currentTimeMillis()).commit();

        // The native adapters and the full-screen container are created before initConfig, which
        // feeds JSON entries into the adapters, and before any showNative call adds views to the
        // container.
        _fbNativeAdapter = new FbNativeAdapter(activity);
        _admobNative = new AdmobNativeAdapter(activity);
        this.nativeContainer = new RelativeLayout(this.mActivity);
        this.nativeContainer.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        mActivity.addContentView(this.nativeContainer, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));

        // Runs before the push check and initConfig, both of which read UmengParamUtils statics.
        UmengParamUtils.initUmengOnlineParam(mActivity);
        // The first push alarm; AdPluginReceiver reschedules it from there.
        if (UmengParamUtils.sAppInfoNew != null && UmengParamUtils.sAppInfoNew.push_on != 0)
            Pusher.schedule(mActivity, mPrefer.getInt(Constants.PREFER_PUSH_INTERVAL, 1));

        // Decides the master switch and builds all adapters from the remote parameters.
        initConfig();

    }

    /**
     * Only persists the value. The FipCode field is not changed here, so initConfig uses the new
     * value only after a later init reads it back.
     */
    public void setFipCode(int v) {
        SharedPreferences pref = mActivity.getSharedPreferences("adplugin", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("FipCode", v);
        ed.commit();
    }

    /**
     * Every entry is written to preferences, including unrecognised keys. Recognised keys, matched
     * ignoring case, also update the in-memory switch: 0 opens the type and any other value closes
     * it. Closing the banner also hides it at once. For example, {openInter=1} stores 1 and sets
     * isInterOpen to false.
     */
    public void setControl(Hashtable<String, Integer> controls) {
        if(controls == null)
            return;
        SharedPreferences pref = mActivity.getSharedPreferences("adplugin", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        Set keys = controls.keySet();
        Iterator it = keys.iterator();
        String key;
        int type;
        while(it.hasNext()) {
            key = (String)it.next();
            type = controls.get(key);
            ed.putInt(key, type);
            if(key.equalsIgnoreCase("openBanner")) {
                this.isBannerOpen = type == 0;
                if(!this.isBannerOpen)
                    this.hideBanner();
            } else if(key.equalsIgnoreCase("openInter")) {
                this.isInterOpen = type == 0;
            } else if(key.equalsIgnoreCase("openVedio")) {
                this.isVedioOpen = type == 0;
            } else if(key.equalsIgnoreCase("openExit")) {
                this.isExitAdOpen = type == 0;
            } else if(key.equalsIgnoreCase("openSplash")) {
                this.isSplashOpen = type == 0;
            } else if(key.equalsIgnoreCase("openNative")) {
                this.isNativeAdOpen = type == 0;
            } else if(key.equalsIgnoreCase("openReward")) {
                this.isRewardAdOpen = type == 0;
            }
        }
        // One commit covers all the entries written in the loop.
        ed.commit();
    }

    /**
     * Level 0 enables both debug and tip logs, 1 enables only tips, 3 enables only debug, and 2 or
     * any other value silences both.
     */
    public void setLogLevel(int level) {
        if (level == 0) {
            LogUtil.DEBUG = true;
            LogUtil.TIP = true;
        } else if (level == 1) {
            LogUtil.DEBUG = false;
            LogUtil.TIP = true;
        } else if (level == 3) {
            LogUtil.DEBUG = true;
            LogUtil.TIP = false;
        } else {
            LogUtil.DEBUG = false;
            LogUtil.TIP = false;
        }
    }

    private void showDebugInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("AdPlugin version:").append("4.1.1.1");
    }

    /**
     * Returns whether Facebook ads may be requested, and counts a request when add is true. With
     * no app info, or fbActivate of zero or less, it returns true and counts nothing. Otherwise
     * the window resets after Constants.ONE_DAY, and requests are allowed while the count is below
     * fbActivate and PhoneUtil reports a US country. For example, with fbActivate 3 and count 2,
     * an add call raises the count to 3 and returns true, and the next call returns false.
     */
    public boolean checkFb(boolean add) {
        boolean isCan = true;
        boolean state = false;
        if (UmengParamUtils.sAppInfoNew != null && UmengParamUtils.sAppInfoNew.fbActivate > 0) {
            long curTime = System.currentTimeMillis();
            if (curTime - FbRequestTime >= Constants.ONE_DAY) {
                FbRequestCount = 0;
                FbRequestTime = curTime;
                SharedPreferences pref = mActivity.getSharedPreferences("adplugin", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = pref.edit();
                ed.putLong("FbRequestTime", FbRequestTime);
                ed.commit();
                // A reset also sets state, so the first call of a new window counts as one request
                // even when add is false or the request is refused.
                state = true;
            }

            if(FbRequestCount < UmengParamUtils.sAppInfoNew.fbActivate && PhoneUtil.isUsCountry(mActivity)) {
                if(add)
                    state = true;
            }
            else
                isCan = false;
        }

        if(state) {
            SharedPreferences pref = mActivity.getSharedPreferences("adplugin", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pref.edit();
            FbRequestCount++;
            ed.putInt("FbRequestCount", FbRequestCount);
            ed.commit();
        }
        return isCan;
    }

    /**
     * Sets isCloseAllAd from the installed versionCode compared with the remote fversion: with
     * fversion 12, versionCode 12 or 13 closes all ads and 11 opens them. An fversion of 0 or
     * below, missing app info, or a lookup failure leaves the flag unchanged.
     */
    public void checkFmy() {
        if(UmengParamUtils.sAppInfoNew != null && UmengParamUtils.sAppInfoNew.fversion > 0) {
            try {
                PackageInfo packInfo= mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0);
                this.isCloseAllAd = packInfo.versionCode >= UmengParamUtils.sAppInfoNew.fversion;
            }catch(Exception e) {

            }
        }
    }

    /**
     * Decides isCloseAllAd and then builds adapters. With no stored FipCode, missing app info
     * closes all ads, an empty fipUrl opens them, and a non-empty fipUrl closes them while
     * NetUtil.onFips runs with the launch count. A stored FipCode of 0 closes all ads, and any
     * other stored value opens them.
     */
    public void initConfig() {
        if(FipCode < 0) {
            if(UmengParamUtils.sAppInfoNew == null) {
                LogUtil.e(TAG, "family ips url is null, close all ad");
                this.isCloseAllAd = true;
            } else if(UmengParamUtils.sAppInfoNew.fipUrl == null || UmengParamUtils.sAppInfoNew.fipUrl.isEmpty()) {
                LogUtil.e(TAG, "family ips url is empty, enable all ad");
                this.isCloseAllAd = false;
            } else {
                this.isCloseAllAd = true;
                NetUtil.onFips(StartCount);
            }
        } else {
            this.isCloseAllAd = FipCode == 0;
        }

        // Adapters are built only when the remote ad array exists, and each kind also needs the
        // master switch to be open at this moment.
        if (UmengParamUtils.sAdsJsonArray != null) {
            if (isBannerOpen && !this.isCloseAllAd)
                mRectAdsView = initAdBanner(UmengParamUtils.sAdsJsonArray);
            // The more-apps view needs op data; its material is prepared before the view is built,
            // and the view is added to the Activity hidden.
            if(isExitAdOpen && !this.isCloseAllAd && UmengParamUtils.sOpInfo != null) {
                ResourceUtil.initOpMaterial(mActivity, UmengParamUtils.sOpInfo);
                mMoreAppsView = initMoreAppsView(UmengParamUtils.sOpInfo.more);
                if(mMoreAppsView != null)
                    mActivity.addContentView(mMoreAppsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // initAdInter checks the interstitial, video and reward switches itself, so only the
            // master switch is tested here.
            if (!this.isCloseAllAd)
                initAdInter(UmengParamUtils.sAdsJsonArray);
            // native ads
            if (isNativeAdOpen && !this.isCloseAllAd) {
                    JSONArray ads = UmengParamUtils.sAdsJsonArray;
                    if (ads != null) {
                        for (int i = 0; i < ads.length(); ++i) {
                            JSONObject jo = ads.optJSONObject(i);
                            if (jo != null) {
                                String name = jo.optString("ad");
                                // Each admob or fb entry configures its native adapter. The fb
                                // adapter is configured only when the SDK level is above
                                // FB_MIN_VERSION and checkFb allows it, and that checkFb call also
                                // counts a request.
                                if (name != null && name.equals("admob")) {
                                    //init admob native
                                    _admobNative.init(jo);

                                } else if (name != null && name.equals("fb") && Build.VERSION.SDK_INT > Constants.FB_MIN_VERSION) {
                                    if(inst().checkFb(true))
                                        _fbNativeAdapter.init(jo);
                                }
                            }
                        }
                    }

            }
        }
    }

    /**
     * Walks the ad array once, creating interstitial and video adapters per network and
     * registering each in its list and map. Interstitial networks are built only when the
     * interstitial or reward switch is open, and video networks only when the video or reward
     * switch is open. Entries need non-empty ids: admob gives an interstitial from id2 and a
     * rewarded video from appid plus id3. fb needs the minimum SDK level and a successful initAd.
     * An exception stops the walk but keeps the adapters already built.
     */
    @SuppressLint("NewApi")
    private void initAdInter(JSONArray ads) {

        try {
            JSONObject ci = null;
            String name, id1, id2, appid, id3;
            boolean showInter = this.isInterOpen || this.isRewardAdOpen;
            boolean showVedio = this.isVedioOpen || this.isRewardAdOpen;
            for (int i = 0; i < ads.length(); ++i) {
                ci = ads.optJSONObject(i);
                if (ci != null) {
                    name = ci.optString("ad");
                    if (name == null || name.isEmpty())
                        continue;
                    if (name.equals("admob") && showInter) {
                        //init admob interstitial
                        id2 = ci.optString("id2");
                        if (id2 != null && !id2.isEmpty()) {
                            AdInterface admob = new AdMobInterstitialAdapter(mActivity, id2);
                            sAdInterstitialList.add(admob);
                            sInterstitialMap.put(name,admob);
                        }
                        //init admob rewardvedio
                        appid = ci.optString("appid");
                        id3 = ci.optString("id3");
                        if (id3 != null && !id3.isEmpty() && appid != null && !appid.isEmpty()) {
                            AdInterface ad = new AdMobRewardVedioAdapter(mActivity, appid, id3);
                            sAdVedioList.add(ad);
                            sVedioMap.put(name, ad);
                        }
                    } else if (name.equals("chartboost") && showInter) {
                        //init chartboost
                        id1 = ci.optString("id1");
                        id2 = ci.optString("id2");
                        if (id1 != null && id2 != null && !id1.isEmpty()
                                && !id2.isEmpty()) {
                            ChartBoostAdapter chartboost = new ChartBoostAdapter(mActivity, id1, id2);
                            sAdInterstitialList.add(chartboost);
                            sInterstitialMap.put(name,chartboost);
                            // The video adapter wraps the interstitial Chartboost adapter instead
                            // of creating a second one.
                            AdInterface ad = new ChartBoostVedioAdapter(chartboost);
                            sAdVedioList.add(ad);
                            sVedioMap.put(name, ad);
                        }
                    } else if (name.equals("fb") && showInter) {
                        //init fbinter
                        if (Build.VERSION.SDK_INT >= Constants.FB_MIN_VERSION) {
                            id2 = ci.optString("id2");
                            FbIntersitialAdapter ad = new FbIntersitialAdapter(mActivity, id2);
                            if (ad.initAd()) {
                                sAdInterstitialList.add(ad);
                                sInterstitialMap.put(name,ad);
                            }
                        }
                    } else if ("unity".equals(name) && showVedio) {
                        id1 = ci.optString("id1");
                        if(id1 != null && !id1.isEmpty()) {
                            AdInterface ad = new UnityAdapter(mActivity, id1);
                            sAdVedioList.add(ad);
                            sVedioMap.put(name, ad);
                        }
                        // Video branches continue past the log line below, so it fires for the
                        // other names, including names that no branch matched.
                        continue;
                    } else if("youapp".equals(name) && showVedio) {
                        id1 = ci.optString("id1");
                        if(id1 != null && !id1.isEmpty()) {
                            AdInterface ad = new YouAdapter(mActivity, id1);
                            sAdVedioList.add(ad);
                            sVedioMap.put(name, ad);
                        }
                        continue;
                    } else if ("adcolony".equals(name) && showVedio) {
                        appid = ci.optString("appid");
                        id1 = ci.optString("id1");
                        if(appid != null && id1 != null && !appid.isEmpty() && !id1.isEmpty()) {
                            AdInterface ad = new AdcolonyRewardVedioAdapter(mActivity, appid, id1);
                            sAdVedioList.add(ad);
                            sVedioMap.put(name, ad);
                        }
                        continue;
                    } else if ("vungle".equals(name) && showVedio) {
                        id1 = ci.optString("id1");
                        if(id1 != null && !id1.isEmpty()) {
                            if (Build.VERSION.SDK_INT >= Constants.VUNGLE_MIN_VERSION) {
                                AdInterface vungle = new VungleAdapter(mActivity, id1);
                                sAdVedioList.add(vungle);
                                sVedioMap.put(name, vungle);
                            }
                        }
                        continue;
                    }
                    LogUtil.i(TAG, "[" + name + "] initialize success!");
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "initAdInter:" + e.getMessage());
        }
    }

    public void setFbUid(String uid) {
        this.mFbUid = uid;
    }

    /**
     * Picks the banner adapter and returns the AdMob medium-rectangle view used as the exit
     * fallback. The first loop records the id1 of the admob and fb entries, keeping the last of
     * each, and creates a rectangle adapter for each admob entry. The second loop walks the remote
     * banner weight order, and the first entry naming a network with an id wins, falling back to
     * the other network inside that entry. For example, with order [fb, admob] and both ids
     * present, fb wins if checkFb allows it, otherwise admob does. Any exception, including
     * missing weights, still returns the rectangle view found so far.
     */
    private View initAdBanner(JSONArray ads) {
        View rectView = null;
        try {
            String admobId = "";
            String fbId = "";
            for (int i = 0; i < ads.length(); ++i) {
                JSONObject jo = ads.optJSONObject(i);
                if (jo != null) {
                    String adName = jo.optString("ad");
                    if (adName == null || adName.isEmpty())
                        continue;

                    if ("admob".equals(adName)) {
                        admobId = jo.optString("id1");
                        mAdMobMRectAdapter = new AdMobMRectAdapter(mActivity, admobId);
                        rectView = mAdMobMRectAdapter.mAdBannerMRect;
                    } else if ("fb".equals(adName)) {
                        fbId = jo.optString("id1");
                    }
                }
            }

            Weight.AdsWeight[] w = UmengParamUtils.sOnlineWeight.banner.ads_weight;
            for (int i = 0; i < w.length; ++i) {
                if ("admob".equals(w[i].id)) {
                    if (admobId != null && !admobId.isEmpty()) {
                        mBannerAdapter = new AdMobBannerAdapter(mActivity, mShowBanner, mIsSmartBanner, admobId);
                        break;
                    }

                    // An admob weight entry without an admob id falls back to the fb banner, and
                    // this path makes no checkFb call.
                    if (fbId != null && !fbId.isEmpty()) {
                        mBannerAdapter = new FbBannerAdapter(mActivity, fbId);
                        break;
                    }
                } else if ("fb".equals(w[i].id)) {
                    if (fbId != null && !fbId.isEmpty() && AdInst.inst().checkFb(true)) {
                        mBannerAdapter = new FbBannerAdapter(mActivity, fbId);
                        break;
                    }

                    if (admobId != null && !admobId.isEmpty()) {
                        mBannerAdapter = new AdMobBannerAdapter(mActivity, mShowBanner, mIsSmartBanner, admobId);
                        break;
                    }

                }
            }

            // Applies a position that was requested through setBannerPos before the adapter
            // existed.
            if (bannerPos != -1 && mBannerAdapter != null) {
                mBannerAdapter.setBannerPos(bannerPos, bannerAlign);
            }
            return rectView;
        } catch (Exception e) {
        }

        return rectView;
    }

    /**
     * The view starts hidden until showMoreApps reveals it.
     */
    private View initMoreAppsView(App[] more) {
        View moreView = MoreAppView.createView(more, mActivity);
        moreView.setVisibility(View.GONE);
        return moreView;
    }

    /**
     * Forwards at once when the banner exists; otherwise it stores the values for initAdBanner.
     */
    public void setBannerPos(int bannerGravityInParent, int bannerAlign) {
        if (mBannerAdapter != null) {
            mBannerAdapter.setBannerPos(bannerGravityInParent, bannerAlign);
        } else {
            this.bannerPos = bannerGravityInParent;
            this.bannerAlign = bannerAlign;
        }
    }

    /**
     * A logic set here replaces the remote display strategy in showInterstitialInCurrentThread.
     */
    public void setInterstitialShowLogic(AdPlugin.InterstitialShowLogic logic) {
        this.mInterstitialShowLogic = logic;
    }

    /**
     * hide banner.
     */

    public void hideBanner() {
        // Posted to the UI thread so it can be called from any thread; nothing happens when no
        // banner adapter was built.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mBannerAdapter != null) {
                    mBannerAdapter.hideBanner();
                }
            }
        });
    }

    /**
     * show banner.
     */

    public void showBanner() {
        // Posts to the UI thread like hideBanner. It does not check isBannerOpen or the master
        // switch, which take effect only through whether initConfig built a banner adapter.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mBannerAdapter != null) {
                    mBannerAdapter.showBanner();
                }
            }
        });
    }


    /**
     * Reports true when the AdMob native adapter returns a non-null result for the requested size.
     */
    public boolean initNative(int width,int height) {
        if (_admobNative != null && _admobNative.init(width,height) != null) {
            return true;
        }
        return false;
    }

    /**
     * Shows a native ad in the full-screen container, trying networks in the remote native weight
     * order. For admob it asks the adapter for a view of the given size; for fb it uses the
     * prebuilt fbNaviteRect. The first non-null view replaces whatever the container held before.
     */
    public boolean showNative(Activity act,int width,int height,int x,int y) {
        if (!this.isNativeAdOpen || this.isCloseAllAd)
            return false;
        View view = null;
        int i;
        Weight.AdsWeight[] w = UmengParamUtils.sOnlineWeight.nativead.ads_weight;
        for (i = 0; i < w.length; ++i) {
            if ("admob".equals(w[i].id)) {
                view = _admobNative.show(width,height);
                if (view != null) {
                    break;
                }
            } else if ("fb".equals(w[i].id)) {
                view = fbNaviteRect;
                if (view != null) {
                    break;
                }
            }
        }
        if (view != null) {
               RelativeLayout.LayoutParams adViewLayoutParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(adViewLayoutParams);
            nativeContainer.setFocusable(false);
            nativeContainer.removeAllViews();
            nativeContainer.addView(view);
                view.measure(0, 0);
                // The view is aligned to the container bottom and offset by x from the left, with
                // a bottom margin of height + y minus its measured height; for example, 300 + 100
                // - 250 = 150. measure(0, 0) uses an unspecified size, so the view reports its
                // natural height.
                int oy = height + y - view.getMeasuredHeight();
                adViewLayoutParams.setMargins(x, 0, 0, oy);
                view.setLayoutParams(adViewLayoutParams);
            return true;
        }
        return false;
    }

    /**
     * Removes whatever native view showNative added; the container itself stays attached.
     */
    public void hideNative() {
        nativeContainer.removeAllViews();
    }

    /**
     * Hands the host's AdMob native layout views to the admob adapter; it does nothing if init has
     * not created that adapter.
     */
    public void initAdvancedNative(NativeAppInstallAdView installAd, NativeContentAdView contentAd) {
        if (_admobNative != null) {
            _admobNative.initAdvancedNative(installAd, contentAd);
        }
    }

    /**
     * **************************** AD CODE STARTS HERE ********************************************
     */
    private AdInterface getInterstialByOrder(boolean isLoad) {
        // Strict-priority pick: walks the remote interstitial weight list in order, skips weights
        // of zero or less and names without an adapter, and returns the first ready adapter. With
        // isLoad true, each unready adapter it passes is told to load on the calling thread, so a
        // later call may find it ready.
        AdInterface ai = null;
        if(UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.interstitial == null)
            return ai;
        for(Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.interstitial.ads_weight) {
            if(aw.weight <= 0)
                continue;
            ai = sInterstitialMap.get(aw.id);
            if(ai == null)
                continue;
            if(ai.isReady())
                return ai;
            else if(isLoad)
                ai.load();
        }
        return null;
    }

    private AdInterface selectInterstial() {
        // Chooses between op content and network ads. With no weight data it uses op only, and
        // with no op data it uses networks only. Inside the op date window, a draw over the op +
        // ad weights picks the side: op 30 and ad 70 give a draw of 0 to 99, where 0 to 29 tries
        // op first. The other side is the fallback. Outside the window, only networks are tried.
        AdInterface adapter = null;
        if (UmengParamUtils.sOnlineWeight == null) {
            adapter = selectOpInterstial();
        } else if(UmengParamUtils.sOpInfo == null) {
            adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
        } else {
            try{
                Calendar start = DateTimeUtil.toCalendar(UmengParamUtils.sOpInfo.interstitial.start);
                Calendar end = DateTimeUtil.toCalendar(UmengParamUtils.sOpInfo.interstitial.end);
                Calendar now = Calendar.getInstance();
                if(now.after(start) && now.before(end)){
                    int totalWeight = UmengParamUtils.sOnlineWeight.interstitial.op
                            + UmengParamUtils.sOnlineWeight.interstitial.ad;
                    // A zero total means neither side may show; nextInt would also reject a zero
                    // bound with an exception.
                    if (totalWeight == 0) {
                        return null;
                    }
                    Random random = new Random();
                    int randomInt = random.nextInt(totalWeight);
                    if (randomInt < UmengParamUtils.sOnlineWeight.interstitial.op) {
                        adapter = selectOpInterstial();
                        if(adapter == null)
                            adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
                    } else {
                        adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
                        if(adapter == null)
                            adapter = selectOpInterstial();
                    }
                } else {
                    adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
                }
            }catch(ParseException e) {
                LogUtil.e(TAG, e.getMessage());
                int totalWeight = UmengParamUtils.sOnlineWeight.interstitial.op
                        + UmengParamUtils.sOnlineWeight.interstitial.ad;
                if (totalWeight == 0) {
                    return null;
                }
                Random random = new Random();
                int randomInt = random.nextInt(totalWeight);
                if (randomInt < UmengParamUtils.sOnlineWeight.interstitial.op) {
                    adapter = selectOpInterstial();
                    if(adapter == null)
                        adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
                } else {
                    adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
                    if(adapter == null)
                        adapter = selectOpInterstial();
                }
            }
        }

        return adapter;
    }

    /**
     * Selects op content with the remote interstitial strategy rather than the splash one.
     */
    public AdInterface selectOpInterstial() {
        return selectOpInterstial(false);
    }

    /**
     * Picks op content through LocalWeightStrategy and returns its adapter. On first use it
     * creates an OpAdapter and caches it in sInterstitialMap under the content id, so later
     * selections reuse it. Returns null when no content is available.
     */
    public AdInterface selectOpInterstial(boolean isSplash) {
        AdInterface ai = null;
        // strategy 2 is used for the splash
        Interstitial.Content interstitial = LocalWeightStrategy.getInst().selectAd(isSplash ? 2 : UmengParamUtils.getInterstitialWeightStrategy());
        if (interstitial != null) {
            ai = sInterstitialMap.get(interstitial.id);
            if (ai == null) {
                ai = new OpAdapter(mActivity, interstitial);
                sInterstitialMap.put(interstitial.id, ai);
            }
        } else {
            LogUtil.i(TAG, "No op available");
        }
        return ai;
    }


    /**
     * Weighted draw over the entries that have a registered interstitial adapter. For example,
     * admob 50, fb 30 and chartboost 20 with no chartboost adapter give a total of 80; a draw of
     * 60 passes admob (60 - 50 = 10) and lands on fb because 10 < 30. Entries with weight 0 are
     * never picked, and a total of zero or less returns null.
     */
    private Weight.AdsWeight selectRandomAd(Weight.AdsWeight[] adsWeightArray) {
        int totalWeight = 0;
        for (Weight.AdsWeight adWeight : adsWeightArray) {
            AdInterface ai = sInterstitialMap.get(adWeight.id);
            if (ai != null) {
                totalWeight += adWeight.weight;
            }
        }
        if (totalWeight <= 0) {
            return null;
        }
        Random random = new Random();
        int randomInt = random.nextInt(totalWeight);
        for (Weight.AdsWeight weight : adsWeightArray) {
            AdInterface ai = sInterstitialMap.get(weight.id);
            if (ai == null) {
                continue;
            }
            if (randomInt < weight.weight) {
                return weight;
            }
            randomInt -= weight.weight;
        }

        return null;
    }

    /**
     * Draws an entry and returns its adapter if it is ready. Otherwise it posts a load to the UI
     * thread and repeats the draw on a copy without that entry, so one call tries each drawable
     * entry at most once. If the last remaining entry is unready, it returns null.
     */
    private AdInterface selectAdInterstial(Weight.AdsWeight[] adsWeightArray) {
        Weight.AdsWeight selectedAdsWeight = selectRandomAd(adsWeightArray);
        if (selectedAdsWeight == null) {
            return null;
        }
        AdInterface selectedAd = sInterstitialMap.get(selectedAdsWeight.id);
        if (selectedAd == null) {
            return null;
        } else {
            if (!selectedAd.isReady()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedAd.load();
                    }
                });
                // The copy drops the drawn entry by reference and is one element shorter, so the
                // loop below fills it exactly.
                int newAdsCount = adsWeightArray.length - 1;
                if (newAdsCount <= 0) {
                    return null;
                }
                Weight.AdsWeight[] newAdsWeightArray = new Weight.AdsWeight[newAdsCount];
                int i = 0;
                for (Weight.AdsWeight adsWeight : adsWeightArray) {
                    if (adsWeight != selectedAdsWeight) {
                        newAdsWeightArray[i] = adsWeight;
                        i++;
                    }
                }
                return selectAdInterstial(newAdsWeightArray);
            } else {
                return selectedAd;
            }
        }
    }

    /**
     * Returns 0 once a splash show is posted to the UI thread, and -1 when a switch is off, op
     * data is missing, or no ready op content exists. Only op content is used, selected with
     * strategy 2.
     */
    public int showSplashInterstitial() {
        if (!this.isSplashOpen || this.isCloseAllAd)
            return -1;
        if (!UmengParamUtils.isShowSplash()) {
            LogUtil.i(TAG, "splash switch is off!");
            return -1;
        }
        if(UmengParamUtils.sOpInfo == null) {
            LogUtil.i(TAG, "splash OP not ready");
            return -1;
        }

        // The cast requires the map entry for the selected content id to be an OpAdapter.
        final OpAdapter insterstial = (OpAdapter) selectOpInterstial(true);
        if (insterstial != null && insterstial.isReady()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    insterstial.showSplash(UmengParamUtils.sAppInfoNew.splash);
                }
            });
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * show interstitial.
     */
    public int showInterstitial() {
        return showInterstitial(null);
    }

    /**
     * Always returns 0, whether or not anything shows. The real checks run later on the UI thread
     * in showInterstitialInCurrentThread, so callers get no result from them.
     */
    public int showInterstitial(final String location) {
        if(!this.isInterOpen || this.isCloseAllAd)
            return 0;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialInCurrentThread(location);
            }
        });
        return 0;
    }

    /**
     * Returns the selected interstitial only when it is ready; location plays no part in the
     * choice.
     */
    public AdInterface getInterstitial(final String location) {
        AdInterface insterstial = selectInterstial();
        if(insterstial == null || !insterstial.isReady())
            return null;
        return insterstial;
    }

    /**
     * Checks the remote interstitial switch first, then the show-time rule: the host logic from
     * setInterstitialShowLogic if one is set, otherwise the strategy picked by the remote display
     * setting. Selection, and the loads it starts, happen only after both checks pass. The show is
     * posted again to the UI thread with no listener.
     */
    public void showInterstitialInCurrentThread(final String location) {
        if (!UmengParamUtils.isShowInterstitial()) {
            LogUtil.i(TAG, "interstitail switch is off!");
            return;
        }
        if (mInterstitialShowLogic != null) {
            if (!mInterstitialShowLogic.isShowTime(location)) {
                return ;
            }
        } else {
            ShowLogic showLogic = ShowLogicFacade.getShowLogic(UmengParamUtils.getInterstitialDisplayStrategy());
            if (!showLogic.isShowTime(location)) {
                LogUtil.i(TAG, "it is not show time, wait next call");
                return;
            }
        }
        final AdInterface insterstial = getInterstitial(location);
        if(insterstial != null && insterstial.isReady())
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    insterstial.show(null);
                }
            });
    }


    /**
     * Gated by the reward switch rather than isInterOpen, like showInterstitialAd. It checks
     * readiness in priority order without starting any loads.
     */
    public boolean canShowInterstitial() {
        if(!this.isRewardAdOpen || this.isCloseAllAd)
            return false;
        AdInterface insterstial = getInterstialByOrder(false);
        if(insterstial == null || !insterstial.isReady())
            return false;
        return true;
    }

    /**
     * show interstitial.
     */
    public boolean showInterstitialAd(final AdPlugin.adShowListener listener) {
        // Each refusal calls onShowFinish(0) synchronously and returns false. On success, the
        // ready adapter's show receives the listener on the UI thread, and true is returned at
        // once.
        if(!this.isRewardAdOpen || this.isCloseAllAd) {
            if(listener != null)
                listener.onShowFinish(0);
            return false;
        }
        // Unready adapters passed in the walk start loading, so a refused call can still prepare
        // an ad for the next one.
        final AdInterface ad = getInterstialByOrder(true);
        if (ad != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.show(listener);
                }
            });
        } else {
            if(listener != null)
                listener.onShowFinish(0);
            return false;
        }

        return true;
    }

    /**
     * The same priority walk as getInterstialByOrder, over the video weights and sVedioMap, except
     * that loads are posted to the UI thread.
     */
    private AdInterface getVideoByOrder(boolean isLoad) {
        AdInterface ai = null;
        if(UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.vedio == null)
            return ai;
        for(Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight) {
            if(aw.weight <= 0)
                continue;
            ai = sVedioMap.get(aw.id);
            if(ai == null)
                continue;
            if(ai.isReady())
                return ai;
            else if(isLoad){
                final AdInterface ad = ai;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.load();
                    }
                });
            }

        }
        return null;
    }


    /**
     * Weighted draw over ready video adapters; unready ones start loading directly on the calling
     * thread. Ready adapters are stored in tmp under their weight as a decimal string, and the
     * draw subtracts each key's weight while walking the keys until it falls below one. For
     * example, weights 40 and 60 give a draw of 0 to 99.
     */
    private AdInterface getVideoAdByWeight() {
        AdInterface vedioAd = null;
        if(UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.vedio == null
                || UmengParamUtils.sOnlineWeight.vedio.ads_weight == null) return vedioAd;
        int sum = 0;

        Map<String, AdInterface> tmp = new HashMap<String, AdInterface>();

        for(Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight) {
            AdInterface ad = sVedioMap.get(aw.id);
            if(ad != null) {
                if (ad.isReady()) {
                    sum += aw.weight;
                    tmp.put(Integer.toString(aw.weight), ad);
                } else {
                    ad.load();
                }
            }
        }

        if(sum > 0) {
            int rand = new Random().nextInt(sum);
            Iterator keyIterator = tmp.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                if (rand < Integer.parseInt(key)) {
                    vedioAd = tmp.get(key);
                    break;
                }
                rand -= Integer.parseInt(key);
            }
        }
        return vedioAd;
    }

    /**
     * Allowed when the video or reward switch is open, the master switch is open, and the remote
     * vedio_on is 1 or there is no app info. Readiness is checked without starting loads.
     */
    public boolean canShowVideo() {
        if(!(this.isVedioOpen || this.isRewardAdOpen) || this.isCloseAllAd)
            return false;
        if(UmengParamUtils.sAppInfoNew != null && UmengParamUtils.sAppInfoNew.vedio_on != 1)
            return false;

        return getVideoByOrder(false) != null;
    }

    /**
     * Returns the adapter's own show result when one is ready; otherwise it calls onShowFinish(0)
     * and returns false. Unlike the interstitial paths, show runs on the caller's thread.
     */
    public boolean showVideoAd(AdPlugin.adShowListener listener) {
        boolean state = false;
        if((this.isVedioOpen || this.isRewardAdOpen) && !this.isCloseAllAd
                && (UmengParamUtils.sAppInfoNew == null || UmengParamUtils.sAppInfoNew.vedio_on == 1)) {
            final AdInterface ad = getVideoByOrder(true);
            if (ad != null)
                return ad.show(listener);
        }
        if(listener != null)
            listener.onShowFinish(0);
        return state;
    }

    /**
     * onStart.
     */
    public void onStart() {
        // Only Chartboost interstitial adapters receive onStart.
        for (AdInterface adVender : sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onStart();
            }
        }
    }

    /**
     * onResume.
     */
    public void onResume() {
        // Resumes both analytics agents, then Chartboost from the interstitial list, then the
        // Vungle, YouAdapter, AdMob rewarded and AdColony adapters from the video list.
        DCAgent.onResume(mActivity);
        UMGameAgent.onResume(mActivity);
        for (AdInterface adVender : sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onResume();
            }
        }
        for(AdInterface adVender : sAdVedioList) {
            if(adVender instanceof VungleAdapter)
                ((VungleAdapter)adVender).onResume();
            if(adVender instanceof YouAdapter)
                ((YouAdapter)adVender).onResume();
            if(adVender instanceof AdMobRewardVedioAdapter)
                ((AdMobRewardVedioAdapter)adVender).onResume();
            if(adVender instanceof AdcolonyRewardVedioAdapter)
                ((AdcolonyRewardVedioAdapter)adVender).onResume();
        }
    }

    /**
     * onPause.
     */
    public void onPause() {
        // Pauses both analytics agents, Chartboost, and the Vungle, YouAdapter and AdMob rewarded
        // video adapters.
        DCAgent.onPause(mActivity);
        UMGameAgent.onPause(mActivity);
        for (AdInterface adVender : sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onPause();
            }
        }
        for(AdInterface adVender : sAdVedioList) {
            if(adVender instanceof VungleAdapter)
                ((VungleAdapter)adVender).onPause();
            if(adVender instanceof YouAdapter)
                ((YouAdapter)adVender).onPause();
            if(adVender instanceof AdMobRewardVedioAdapter)
                ((AdMobRewardVedioAdapter)adVender).onPause();
        }
    }

    /**
     * onStop.
     */
    public void onStop() {
        // Only Chartboost interstitial adapters receive onStop.
        for (AdInterface adVender : sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onStop();
            }
        }
    }

    /**
     * onDestroy.
     */
    public void onDestroy() {

        // Destroys adapters of the listed types found in the interstitial list, then YouAdapter
        // video adapters, then the banner and rectangle adapters held in fields, and finally calls
        // DCAgent.uploadNow. The static lists and maps are not cleared, so destroyed adapters stay
        // registered.
        for (AdInterface adVender : sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onDestroy();
            }
            if (adVender instanceof AdMobBannerAdapter) {
                ((AdMobBannerAdapter) adVender).onDestroy();
            }
            if (adVender instanceof AdMobMRectAdapter) {
                ((AdMobMRectAdapter) adVender).onDestroy();
            }
            if (adVender instanceof FbIntersitialAdapter) {
                ((FbIntersitialAdapter) adVender).onDestroy();
            }
            if (adVender instanceof FbBannerAdapter) {
                ((FbBannerAdapter) adVender).onDestroy();
            }
        }

        for(AdInterface adVender : sAdVedioList) {
            if(adVender instanceof YouAdapter)
                ((YouAdapter)adVender).onDestory();
        }
        if (mBannerAdapter != null) mBannerAdapter.onDestroy();
        if (mAdMobMRectAdapter != null) mAdMobMRectAdapter.onDestroy();

        DCAgent.uploadNow();
    }

    /**
     * Finishes the Activity, notifies DataEye, then ends the whole process with System.exit(0), so
     * no code after a call to exit runs.
     */
    private void exit() {
        mActivity.finish();
        DCAgent.onKillProcessOrExit();
        System.exit(0);
    }

    /**
     * Exits at once when exit ads or all ads are off. Otherwise, on the UI thread, it picks an
     * exit ad in the remote quit weight order: admob advanced native, else the prebuilt fb exit
     * view, else the medium-rectangle view. It shows the chosen view inside a QuitView in a
     * full-screen container.
     */
    public void switchQuitViewInUIThread() {
        if(!this.isExitAdOpen || this.isCloseAllAd) {
            exit();
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = null;
                int i;
                Weight.AdsWeight[] w = UmengParamUtils.sOnlineWeight.quit.ads_weight;
                for (i = 0; i < w.length; ++i) {
                    if ("admob".equals(w[i].id)) {
                        view = _admobNative.getAdvanced(true);
                        if (view != null) {
                            break;
                        }
                    } else if ("fb".equals(w[i].id)) {
                        view = fbNativeExit;
                        if (view != null) {
                            break;
                        }
                    }
                }
                if (view == null)
                    view = mRectAdsView;
                // A view can have only one parent, so it is detached first; removeAllViews also
                // empties that old parent of any other children.
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }

                // The container is created on the first call and cleared and reused after that.
                // The more-apps view is brought to the front so it stays above the newly added
                // container.
                if (quitContainer == null) {
                    quitContainer = new RelativeLayout(mActivity);
                    quitContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                    mActivity.addContentView(quitContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                    if (mMoreAppsView != null) {
                        mMoreAppsView.bringToFront();
                    }
                } else {
                    quitContainer.removeAllViews();
                }

                View qview = QuitView.createAdQuitView(view, AdInst.this, mMoreAppsView != null);
                quitContainer.addView(qview);
            }
        });
    }

    /**
     * Does nothing when initConfig did not build the more-apps view; otherwise it reveals the view
     * on the UI thread.
     */
    public void showMoreApps() {
        if(mMoreAppsView == null)
            return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMoreAppsView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns false only after calling exit, which ends the process. Otherwise it returns true,
     * after giving Chartboost the first chance to consume the press and opening the quit screen
     * only when Chartboost did not.
     */
    public boolean onBackPressed() {
        if (!this.isExitAdOpen || this.isCloseAllAd) {
            exit();
            return false;
        }
        boolean isChartBoostDealed = false;
        if (sInterstitialMap.get("chartboost") != null) {
            ChartBoostAdapter chartBoost = (ChartBoostAdapter) sInterstitialMap.get("chartboost");
            isChartBoostDealed = chartBoost.onBackPressed();
        }
        if (!isChartBoostDealed) {
            switchQuitViewInUIThread();
        }
        return true;
    }
}
