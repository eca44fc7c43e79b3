/*
 * Drives the ad plugin through AdPlugin.inst the way a host app would, under Robolectric, and
 * checks the state it leaves in AdInst, UmengParamUtils, ResourceUtil and the preferences. Each
 * test builds online parameters as a string map of weights, network ids and switches, and hands
 * them to PluginFixture. It then builds ExampleActivity and lets the main looper settle before
 * asserting. PluginFixture.reset runs before every test and again inside restart. A second start
 * in one test still reads what the first stored in preferences, which the controls and fip tests
 * depend on.
 */
package com.torrario.ad;

import static com.MainLooper.settle;
import static com.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.adapter.AdcolonyRewardVedioAdapter;
import com.torrario.ad.adapter.ChartBoostAdapter;
import com.torrario.ad.adapter.FbIntersitialAdapter;
import com.torrario.ad.example.ExampleActivity;
import com.torrario.ad.json.Weight;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The ad plugin's jobs, driven as a host game drives AdPlugin.inst, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {

    /**
     * Ids for seven networks. The interstitial and video maps get only the networks that are also
     * named in the weights, so chartboost appears in both while youapp appears only among the
     * videos.
     */
    private static final String ADS = """
        {"ads":[{"ad":"admob","appid":"admob-app","id1":"admob-banner","id2":"admob-inter","id3":"admob-reward",
        "advancedid":"admob-advanced","expressids":["admob-express"]},{"ad":"youapp","id1":"garleno-app"},
        {"ad":"fb","id1":"fb-banner","id2":"fb-inter","nativeid":"fb-native"},{"ad":"unity","id1":"unity-game"},
        {"ad":"vungle","id1":"vungle-app"},{"ad":"adcolony","appid":"adcolony-app","id1":"adcolony-zone"},
        {"ad":"chartboost","id1":"cb-app","id2":"cb-signature"}]}""";
    /**
     * One list serves three uses: building the video weights, giving the expected keys of
     * sVedioMap, and setting the order in which the video test walks the networks.
     */
    private static final String VIDEOS = "unity,vungle,adcolony,admob,chartboost,youapp";
    /**
     * Replacing each comma with ":1," and appending ":1" turns "unity,vungle,…,youapp" into
     * "unity:1,vungle:1,…,youapp:1", which gives every video network weight 1.
     */
    private static final String WEIGHTS = weights("admob:1,chartboost:1,fb:1", VIDEOS.replace(",", ":1,") + ":1", "admob:1,fb:1");

    /**
     * Holds each answer a listener receives, in order. The tests read 0 as no show and 1 as a
     * video watched to the end.
     */
    private final List<Integer> mAnswers = new ArrayList<>();
    private final AdPlugin.adShowListener mListener = mAnswers::add;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // The plugin keeps its maps and singleton in static fields, so without this reset one
        // test's adapters would carry into the next.
        PluginFixture.reset();
        // Set before any start. The tests that count ShadowLog lines read messages logged at this
        // level.
        AdPlugin.inst.setLogLevel(0);
    }

    @After
    public void tearDown() throws Exception {
        settle(); // the loads under way arrive: the SDK stand-ins' state outlives a test
    }

    /**
     * Builds online_weight with four sections. The nativead section is always fb and admob at
     * weight 1.
     */
    private static String weights(String inter, String vedio, String banner) {
        return "{\"interstitial\":" + w(inter) + ",\"vedio\":" + w(vedio) + ",\"banner\":" + w(banner)
                + ",\"nativead\":" + w("fb:1,admob:1") + "}";
    }

    /**
     * The regex turns each "name:digit" into {"id":"name","weight":digit}. It matches only a
     * single digit, so weights must be 0 to 9. "a:10" would leave a stray 0 after the object and
     * break the JSON.
     */
    private static String w(String spec) {
        return "{\"op\":0,\"ad\":1,\"ads_weight\":[" + spec.replaceAll("(\\w+):(\\d)", "{\"id\":\"$1\",\"weight\":$2}") + "]}";
    }

    /**
     * Turns the banner, interstitial and video switches on. fipUrl goes into app_info_new as
     * given, empty or not.
     */
    private static Map<String, String> full(String weights, String fipUrl) {
        Map<String, String> p = new HashMap<>();
        p.put("online_weight", weights);
        p.put("app_info_en", ADS);
        p.put("app_info_new", "{\"banner_on\":1,\"interstitial_on\":1,\"vedio_on\":1,\"fipUrl\":\"" + fipUrl + "\"}");
        return p;
    }

    /**
     * With null, no parameters are handed to the fixture, which the first test uses to see the
     * plugin start with no config. settle runs the work that setup posted.
     */
    private void start(Map<String, String> params) throws Exception {
        if (params != null) {
            PluginFixture.params(params);
        }
        mActivity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        settle();
    }

    private void restart(Map<String, String> params) throws Exception {
        PluginFixture.reset();
        start(params);
    }

    /**
     * The plugin's own preference file. StartCount, openExit and FipCode are read and written
     * here.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("adplugin", 0);
    }

    private View banner(Class<? extends View> type) {
        return find(mActivity.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first pre-order search that stops at the first match. It returns the root itself if
     * the root matches, and null when nothing does.
     */
    private static View find(View v, Class<? extends View> type) {
        View found = type.isInstance(v) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    /**
     * The tests treat a ColorDrawable background as the sign that an ad view has been filled.
     */
    private static boolean drawn(View v) {
        return v.getBackground() instanceof ColorDrawable;
    }

    /**
     * Counts the interstitial adapters across all networks that report ready. Showing one drops
     * the count by one until that adapter loads again.
     */
    private static long readyInterstitials() {
        return AdInst.sInterstitialMap.values().stream().filter(ad -> ad.isReady()).count();
    }

    @Test
    public void startReadsTheConfigAndCreatesTheAdapters() throws Exception {
        // The first half runs with no parameters: no adapters, no banner, and every call is
        // harmless. The video listener gets 0 at once.
        start(null);
        assertTrue(AdInst.sInterstitialMap.isEmpty() && AdInst.sVedioMap.isEmpty());
        assertNull(banner(AdView.class));
        AdPlugin.inst.showBanner();
        AdPlugin.inst.hideBanner();
        AdPlugin.inst.setBannerPos(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        assertFalse(AdPlugin.inst.showNative(mActivity, 300, 100, 0, 0));
        assertFalse(AdPlugin.inst.canShowVideo());
        AdPlugin.inst.showVideoAd(mListener);
        assertEquals(Arrays.asList(0), mAnswers);

        // Served names follow img_<id>_portrait, img_<id>_landscape and ic_<id> for more-apps
        // icons. That makes three png files here, which is the cache count awaited at the end.
        Map<String, byte[]> files = new HashMap<>();
        files.put("op.json", """
                {"more":[{"id":"com.example.more","name":"More"}],"interstitial":{"start":"01/01/2020 00:00",
                 "end":"01/01/2099 00:00","contents":[{"id":"com.example.op","locale":"en","weight":1}]}}""".getBytes());
        for (String f : "img_com.example.op_portrait,img_com.example.op_landscape,ic_com.example.more".split(",")) {
            files.put(f + ".png", new byte[] {1, 2, 3});
        }
        String base = PluginFixture.serve(files);
        Map<String, String> params = full(WEIGHTS, "");
        params.put("op_file_en", "{\"market\":0,\"op_version\":3,\"url\":\"" + base + "\"}");
        // commit writes synchronously, so restart reads StartCount 4, which becomes 5, and
        // openExit 1, which still leaves isExitAdOpen false.
        prefs().edit().putInt("StartCount", 4).putInt("openExit", 1).commit();
        restart(params);

        assertEquals(5, prefs().getInt("StartCount", 0));
        assertFalse(AdInst.inst().isExitAdOpen);
        assertEquals(Set.of("admob", "chartboost", "fb"), AdInst.sInterstitialMap.keySet());
        assertEquals(Set.of(VIDEOS.split(",")), AdInst.sVedioMap.keySet());
        assertEquals(3, AdInst.sAdInterstitialList.size());
        assertEquals(6, AdInst.sAdVedioList.size());

        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // The op file arrives after start returns. The test waits for the stored version 3 and for
        // the request flag to clear before reading op_file_json and sOpInfo.
        waitFor(() -> defaults.getInt("op_version", -1) == 3 && !ResourceUtil.sOpInfoInRequest);
        assertTrue(defaults.getString("op_file_json", "").contains("com.example.op"));
        assertEquals("com.example.more", UmengParamUtils.sOpInfo.more[0].id);
        waitFor(() -> ResourceUtil.sCacheDir.list((dir, name) -> name.endsWith(".png")).length == 3);
    }

    @Test
    public void setControlsTurnsAdsOffAndOnAndKeepsThem() throws Exception {
        start(full(WEIGHTS, ""));
        View banner = banner(AdView.class);
        // Two of the three interstitial networks become ready here. The assertions below count
        // shows by how far that number drops.
        waitFor(() -> readyInterstitials() == 2);
        Hashtable<String, Integer> controls = new Hashtable<>();
        controls.put("openBanner", 1);
        controls.put("openInter", 1);
        // With openBanner and openInter both at 1, the banner turns GONE and showInterstitial
        // consumes nothing, so two stay ready.
        AdPlugin.inst.setControls(controls);
        assertEquals(View.GONE, banner.getVisibility());
        AdPlugin.inst.showInterstitial("level");
        assertEquals(2, readyInterstitials());

        controls.put("openInter", 0);
        // With openInter at 0, one show goes through and the ready count falls from 2 to 1.
        AdPlugin.inst.setControls(controls);
        AdPlugin.inst.showInterstitial("level");
        assertEquals(1, readyInterstitials());

        // The controls outlive a restart: isBannerOpen stays false, isInterOpen stays true and no
        // admob banner is placed.
        restart(full(WEIGHTS, ""));
        assertFalse(AdInst.inst().isBannerOpen);
        assertTrue(AdInst.inst().isInterOpen);
        assertNull(banner(AdView.class));
    }

    @Test
    public void bannerShowsHidesAndMoves() throws Exception {
        start(full(WEIGHTS, ""));
        View banner = banner(AdView.class);
        assertTrue(banner.isAttachedToWindow() && banner.isShown() && drawn(banner));

        AdPlugin.inst.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        AdPlugin.inst.showBanner();
        assertTrue(banner.isShown());

        // Moving to the top sets ALIGN_PARENT_TOP and clears the bottom rule. Without the clear, a
        // banner would be pinned to both edges.
        AdPlugin.inst.setBannerPos(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void videoFromEachNetworkIsWatchedToTheEnd() throws Exception {
        start(full(WEIGHTS, ""));
        for (String net : VIDEOS.split(",")) {
            // Edits the parsed weights in place so that only net has weight 1. The next show then
            // has to pick that network.
            for (Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight) {
                aw.weight = aw.id.equals(net) ? 1 : 0;
            }
            waitFor(() -> AdPlugin.inst.canShowVideo());
            mAnswers.clear();
            // Each network, in VIDEOS order, must claim the show and then answer exactly one 1
            // once the looper settles. The network name is the assertion message.
            assertTrue(AdPlugin.inst.showVideoAd(mListener));
            settle();
            assertEquals(net, Arrays.asList(1), mAnswers);
        }

        // A show with nothing loaded answers 0 at once and claims no show.
        AdInterface admob = AdInst.sVedioMap.get("admob");
        waitFor(admob::isReady);
        mAnswers.clear();
        assertTrue(admob.show(mListener));
        assertFalse(admob.show(mListener));
        settle();
        // The failing second show answers 0 at once, before the first show's 1 arrives on settle.
        assertEquals(Arrays.asList(0, 1), mAnswers);

        // An interstitial shown at a location does not answer the earlier reward video's listener.
        ChartBoostAdapter chartboost = (ChartBoostAdapter) AdInst.sInterstitialMap.get("chartboost");
        waitFor(chartboost::isReady);
        mAnswers.clear();
        // Shown with a null location right after the admob video. The listener that video used
        // must get nothing from it.
        chartboost.showInterstitial(null);
        settle();
        assertEquals(Arrays.asList(), mAnswers);
    }

    @Test
    public void nativeExpressFacebookAndAdvanced() throws Exception {
        List<Object> fbLoaded = new ArrayList<>();
        // Registered before start so the single facebook native load during start reaches it.
        AdPlugin.inst.setFbNativeAdLoadCallback(ad -> fbLoaded.add(ad));
        start(full(WEIGHTS, ""));
        assertEquals(1, fbLoaded.size());

        RelativeLayout container = AdInst.inst().nativeContainer;
        assertTrue(AdPlugin.inst.showNative(mActivity, 600, 200, 10, 20));
        // An express ad goes in as child 0 of nativeContainer. hideNative empties the container.
        View express = container.getChildAt(0);
        assertTrue(express instanceof NativeExpressAdView);
        settle();
        assertTrue(express.isAttachedToWindow() && drawn(express));
        AdPlugin.inst.hideNative();
        assertEquals(0, container.getChildCount());

        View rect = new View(mActivity);
        // Once a facebook native view pair is set, showNative places the second view, rect, in the
        // container, and hideNative detaches it again.
        AdPlugin.inst.setFbNative(new View(mActivity), rect);
        assertTrue(AdPlugin.inst.showNative(mActivity, 600, 200, 10, 20));
        assertSame(container, rect.getParent());
        AdPlugin.inst.hideNative();
        assertNull(rect.getParent());

        NativeAppInstallAdView install = new NativeAppInstallAdView(mActivity);
        install.setHeadlineView(new TextView(mActivity));
        install.setBodyView(new TextView(mActivity));
        install.setCallToActionView(new Button(mActivity));
        install.setIconView(new ImageView(mActivity));
        install.setImageView(new ImageView(mActivity));
        install.setStarRatingView(new RatingBar(mActivity));
        // Only the install view is checked. After settle its headline has text and its icon has a
        // drawable.
        AdPlugin.inst.initAdvancedNative(install, new NativeContentAdView(mActivity));
        settle();
        assertTrue(((TextView) install.getHeadlineView()).getText().length() > 0);
        assertNotNull(((ImageView) install.getIconView()).getDrawable());
    }

    @Test
    public void zeroWeightNetworksAreNeverChosen() throws Exception {
        // Weights: interstitial fb 0 and chartboost 1, video unity 0 and admob 1, banner fb and
        // admob 1 each. Under these the facebook banner is placed and no admob one.
        start(full(weights("fb:0,chartboost:1", "unity:0,admob:1", "fb:1,admob:1"), ""));
        assertNotNull(banner(com.facebook.ads.AdView.class));
        assertNull(banner(AdView.class));

        // Five rounds, each waiting until both interstitials are ready again. Every show uses
        // chartboost, while the zero-weight fb stays loaded.
        for (int i = 0; i < 5; i++) {
            waitFor(() -> readyInterstitials() == 2);
            AdPlugin.inst.showInterstitial("level");
            assertTrue(AdInst.sInterstitialMap.get("fb").isReady());
            assertFalse(AdInst.sInterstitialMap.get("chartboost").isReady());
        }

        waitFor(() -> AdInst.sVedioMap.get("unity").isReady() && AdInst.sVedioMap.get("admob").isReady());
        AdPlugin.inst.showVideoAd(mListener);
        // The zero-weight unity video stays ready, while admob is consumed.
        assertTrue(AdInst.sVedioMap.get("unity").isReady());
        assertFalse(AdInst.sVedioMap.get("admob").isReady());
    }

    @Test
    public void aLoadThatFoundNoAdIsAskedAgain() throws Exception {
        start(null);
        // Built with ids that find no ad. Between them, the two adapters must log exactly two load
        // errors and two load requests.
        FbIntersitialAdapter fb = new FbIntersitialAdapter(mActivity, "YOUR_FB_INTERSTITIAL");
        fb.initAd();
        AdcolonyRewardVedioAdapter adcolony = new AdcolonyRewardVedioAdapter(mActivity, "adcolony-app", "YOUR_ZONE");
        settle();
        fb.load();
        adcolony.onResume();
        settle();
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("load error:")).count());
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("load request")).count());
    }

    @Test
    public void fipAnswerZeroClosesAdsFromTheNextStart() throws Exception {
        // Only the path fip answers, with code 0. base + "missing" gets no answer.
        String base = PluginFixture.serve(Map.of("fip", "{\"code\":0}".getBytes()));
        start(full(WEIGHTS, base + "missing"));
        // isCloseAllAd is already true during the first start. After the unanswered request
        // FipCode stays unset at -1.
        assertTrue(AdInst.inst().isCloseAllAd);
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onFips:")));
        assertEquals(-1, prefs().getInt("FipCode", -1));

        restart(full(WEIGHTS, base + "fip"));
        waitFor(() -> prefs().getInt("FipCode", -1) == 0);

        // With an empty fipUrl, the FipCode 0 stored earlier closes every ad: no adapters and no
        // banner.
        restart(full(WEIGHTS, ""));
        assertTrue(AdInst.inst().isCloseAllAd);
        assertTrue(AdInst.sInterstitialMap.isEmpty() && AdInst.sVedioMap.isEmpty());
        assertNull(banner(AdView.class));
    }

    @Test
    public void malformedParametersFallBackToDefaults() throws Exception {
        // online_weight has the wrong shape, app_info_new is an array and op_file_en is JSON null.
        // FipCode 1 is stored beforehand.
        Map<String, String> params = full("{\"vedio\":5}", "");
        params.put("app_info_new", "[1]");
        params.put("op_file_en", "null");
        prefs().edit().putInt("FipCode", 1).commit();
        start(params);
        // The bad sections parse to null, yet the banner still fills, a video becomes showable and
        // vungle leads the video weights.
        assertNull(UmengParamUtils.sAppInfoNew);
        assertNull(UmengParamUtils.sOpFile);
        assertTrue(drawn(banner(AdView.class)));
        waitFor(() -> AdPlugin.inst.canShowVideo());
        assertEquals("vungle", UmengParamUtils.sOnlineWeight.vedio.ads_weight[0].id);
    }
}
