/*
 * Runs MainActivity under Robolectric and drives GameJavaHelper's static entry points: splash,
 * interstitial, rewarded video, banner, remove-ads, billing, links and statistics. Every result
 * the game would receive is matched as text in mGameCalls, the buffer that replaces System.err.
 * GameJavaHelper's fields are static and outlive each test, so setUp resets the ad ids, the
 * billing lists and the remove-ads flag, and tearDown waits for reloads to end. Tests run in name
 * order because of that shared state, and loads are awaited through MainLooper.waitFor.
 */
package com;

import static com.MainLooper.settle;
import static com.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The game's jobs, driven as the C++ game drives GameJavaHelper. What the helper tells the game
 * arrives through the native stand-in, which writes it to System.err.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJavaHelperTest {

    /**
     * Collects everything written to System.err during a test; toString decodes it with the
     * platform charset.
     */
    private final ByteArrayOutputStream mGameCalls = new ByteArrayOutputStream();
    /**
     * The original stream, restored in tearDown.
     */
    private PrintStream mErr;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Real-looking ids, as a user puts in AdParameter; the placeholders never fill.
        AdParameter.Splash_Id = "b5f1e7c3a2d9";
        AdParameter.Vedio_Id = "b5f1e7c3a2e0";
        AdParameter.Inter_Id = "b5f1e7c3a2e1";
        AdParameter.Banner_Id = "b5f1e7c3a2e2";
        // The store prices iap_coin_01 at $0.99; other ids, such as iap_coin_04, have no price.
        BillingClient.STORE_PRICES.put("iap_coin_01", "$0.99");
        // Cleared so that a SKU paid for in one test can't make a purchase in another succeed.
        BillingClient.PAID_SKUS.clear();
        // removeAdsIsKeptAndStopsAds sets this static flag; without the reset, every later test
        // would run with ads off.
        setRemovedAds(false);
        mErr = System.err;
        // Autoflush makes each println reach the buffer at once, so waitFor sees it.
        System.setErr(new PrintStream(mGameCalls, true));
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        // The helper starts the ads 3 s after the first start; later starts find them running.
        waitFor(() -> GameJavaHelper.mRewardVideoAd != null && GameJavaHelper.mInterstitialAd != null);
    }

    @After
    public void tearDown() throws Exception {
        // Robolectric drops what is still queued on the main looper at the end of a test: let the
        // reloads that closing an ad started arrive first.
        settle();
        waitFor(() -> !GameJavaHelper.mInterstitialAd.checkAdStatus().isLoading()
                && !GameJavaHelper.mRewardVideoAd.checkAdStatus().isLoading());
        System.setErr(mErr);
    }

    private static void setRemovedAds(boolean removed) throws Exception {
        // Reflection reaches the private static field; set and get take null because no instance
        // is involved.
        Field field = GameJavaHelper.class.getDeclaredField("mhasRemoveAds");
        field.setAccessible(true);
        field.set(null, removed);
    }

    private static Object bannerView() throws Exception {
        Field field = GameJavaHelper.class.getDeclaredField("mBannerView");
        field.setAccessible(true);
        return field.get(null);
    }

    private String gameCalls() {
        return mGameCalls.toString();
    }

    private int count(String call) {
        // Limit -1 keeps trailing empty pieces, so a call at the very end still counts:
        // "onGameCall(2,1)onGameCall(2,1)" splits into 3 pieces, which gives 2. Pattern.quote
        // stops the parentheses from acting as regex groups.
        return gameCalls().split(java.util.regex.Pattern.quote(call), -1).length - 1;
    }

    // By name, this runs before the tests that show the banner or remove the ads.
    @Test
    public void adsLoadAndBillingConnectsAtStart() throws Exception {
        // Billing's set-up reaches the game as onIAPResoultCall(1,1,). The next wait needs both
        // full-screen ads loaded, a banner created and sBannerAdStatus at 1.
        waitFor(() -> gameCalls().contains("onIAPResoultCall(1,1,)"));
        waitFor(() -> GameJavaHelper.mRewardVideoAd.isAdReady() && GameJavaHelper.mInterstitialAd.isAdReady()
                && bannerView() != null && GameJavaHelper.sBannerAdStatus == 1);
    }

    @Test
    public void splashWaitsToShowItsAdAndShowsAReadyOneAtOnce() throws Exception {
        GameJavaHelper.onAdEvent(0);
        // Robolectric records started activities instead of launching them, so each splash screen
        // is built here from the recorded intent.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("splash_open", intent.getStringExtra("splashSituation"));
        SplashActivity loading = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertFalse(loading.isFinishing());

        // The load ends, shows that ad here and dismisses it, then the screen leaves and the next
        // ad loads for a later launch.
        settle();
        assertEquals(1, splashAds(loading));
        // idleFor moves the looper clock 6 s forward and runs the delayed messages, after which
        // the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(loading.isFinishing());
        // The ad that loaded after the first screen is ready now, so this screen shows it on
        // creation without a settle.
        GameJavaHelper.onAdEvent(0);
        SplashActivity ready = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        assertEquals(1, splashAds(ready));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ready.isFinishing());
        // Once finished, the screen holds no ad view.
        assertEquals(0, splashAds(ready));

        // No ad fills: the waiting screen leaves.
        AdParameter.Splash_Id = "YOUR_SPLASH_ID";
        GameJavaHelper.onAdEvent(0);
        SplashActivity unfilled = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(unfilled.isFinishing());
    }

    private static int splashAds(SplashActivity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout the splash screen set; its child
        // count is the number of ad views in it.
        return ((ViewGroup) content.getChildAt(0)).getChildCount();
    }

    @Test
    public void splashOnlyAfterFifteenSecondsAway() {
        // An immediate pause and resume is too short an absence to start a splash.
        mController.pause().resume();
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        mController.pause();
        // Moving the recorded pause time back by 16 makes the absence longer than the 15 the test
        // name gives as the limit.
        GameJavaHelper.mPauseTimer -= 16;
        mController.resume();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("splash_resume", intent.getStringExtra("splashSituation"));
    }

    @Test
    public void interstitialShowsAndTellsTheGameOnClose() throws Exception {
        // Five ways the game asks for an interstitial: events 2, 3, 4 and 15, and the showNative
        // call.
        Runnable[] triggers = {
                () -> GameJavaHelper.onAdEvent(2),
                () -> GameJavaHelper.onAdEvent(3),
                () -> GameJavaHelper.onAdEvent(4),
                () -> GameJavaHelper.onAdEvent(15),
                () -> GameJavaHelper.onCallFromGame("{\"call\":\"showNative\"}"),
        };
        for (int i = 0; i < triggers.length; i++) {
            // Each show uses up the loaded ad, so the next trigger first waits for the reload.
            waitFor(() -> GameJavaHelper.mInterstitialAd.isAdReady());
            triggers[i].run();
            // Copied to a final local for the lambda. Waiting for exactly i + 1 reports means a
            // trigger that reported twice would time out.
            final int shown = i + 1;
            waitFor(() -> count("onGameCall(2,1)") == shown);
        }
    }

    @Test
    public void rewardedVideoWatchedToTheEndRewards() throws Exception {
        waitFor(() -> GameJavaHelper.mRewardVideoAd.isAdReady());
        // Event 14 shows the rewarded video.
        GameJavaHelper.onAdEvent(14);
        waitFor(() -> gameCalls().contains("onGameCall(1,1)"));
        // Watching to the end reports only onGameCall(1,1), never (1,2).
        assertFalse(gameCalls().contains("onGameCall(1,2)"));
        waitFor(() -> GameJavaHelper.mRewardVideoAd.isAdReady());
    }

    @Test
    public void adStateAnswersReadyOrStartsALoad() throws Exception {
        waitFor(() -> GameJavaHelper.mInterstitialAd.isAdReady() && GameJavaHelper.mRewardVideoAd.isAdReady());
        // Both kinds of ad asked about answer 1 while loaded.
        assertEquals(1, GameJavaHelper.getAdState(1));
        assertEquals(1, GameJavaHelper.getAdState(2));

        GameJavaHelper.mInterstitialAd.show(mActivity);
        GameJavaHelper.mRewardVideoAd.show(mActivity);
        // Showing uses up the ads: getAdState now answers 0, and as the next check shows, a load
        // has started.
        assertEquals(0, GameJavaHelper.getAdState(1));
        assertEquals(0, GameJavaHelper.getAdState(2));
        assertTrue(GameJavaHelper.mInterstitialAd.checkAdStatus().isLoading());
        waitFor(() -> GameJavaHelper.getAdState(1) == 1);
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        // Starts from no banner, so the waits below can only be met by the banner showBanner
        // attaches.
        GameJavaHelper.removeBanner();
        settle();
        GameJavaHelper.onCallFromGame("{\"call\":\"showBanner\"}");
        waitFor(() -> bannerView() != null && ((View) bannerView()).isAttachedToWindow());
        View banner = (View) bannerView();
        // The banner sits in the activity's own window.
        assertTrue(banner.getRootView() == mActivity.getWindow().getDecorView());

        GameJavaHelper.onCallFromGame("{\"call\":\"hideBanner\"}");
        // hideBanner detaches the banner at once, with no looper run needed.
        assertFalse(banner.isAttachedToWindow());
    }

    @Test
    public void removeAdsIsKeptAndStopsAds() throws Exception {
        GameJavaHelper.onCallFromGame("{\"call\":\"removeAds\"}");
        assertNull(bannerView());
        // The choice is stored as the string "true" under hasRemoveAds in the "atw" preferences.
        assertEquals("true", mActivity.getSharedPreferences("atw", 0).getString("hasRemoveAds", ""));

        // After a restart the stored choice is read back.
        setRemovedAds(false);
        mController.pause().stop().destroy();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        waitFor(() -> GameJavaHelper.mInterstitialAd.isAdReady());
        // A splash request and an interstitial request. With ads removed, neither starts a screen,
        // uses up the ready ad or reports a close.
        GameJavaHelper.onAdEvent(0);
        GameJavaHelper.onAdEvent(2);
        settle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(GameJavaHelper.mInterstitialAd.isAdReady());
        assertFalse(gameCalls().contains("onGameCall(2,1)"));
    }

    @Test
    public void purchasePaidIsConsumedAndUnpaidFails() throws Exception {
        waitFor(() -> gameCalls().contains("onIAPResoultCall(1,1,)"));
        // ExampleTest checks that a purchase empties PAID_SKUS, so the repeated buy below is
        // unpaid.
        BillingClient.PAID_SKUS.add("iap_coin_01");
        // Event 1002 buys the given product.
        GameJavaHelper.onPlayEvent(1002, "iap_coin_01", "");
        waitFor(() -> gameCalls().contains("onIAPResoultCall(2,1,iap_coin_01)"));

        GameJavaHelper.onPlayEvent(1002, "iap_coin_01", "");
        // The unpaid buy fails with 0, and 000 appears in place of the id.
        waitFor(() -> gameCalls().contains("onIAPResoultCall(2,0,000)"));
    }

    @Test
    public void priceKnownOrNetworkError() throws Exception {
        waitFor(() -> gameCalls().contains("onIAPResoultCall(1,1,)"));
        // Event 1003 asks for a price. The third argument comes back as the last field, so the two
        // answers can be told apart.
        GameJavaHelper.onPlayEvent(1003, "iap_coin_01", "7");
        GameJavaHelper.onPlayEvent(1003, "iap_coin_04", "8");
        // Both answers are checked with no wait after the calls, so they are already in the buffer
        // when onPlayEvent returns.
        assertTrue(gameCalls().contains("onIAPProdectsCall(3,$0.99,7)"));
        assertTrue(gameCalls().contains("onIAPProdectsCall(3,Network error!,8)"));
    }

    @Test
    public void rateAndLinkOpenTheirPages() {
        // Event 11 opens this app's own market page.
        GameJavaHelper.onAdEvent(11);
        Intent rate = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + mActivity.getPackageName(), rate.getDataString());

        // The link is opened exactly as given.
        GameJavaHelper.callFaceBook("https://www.facebook.com/example");
        assertEquals("https://www.facebook.com/example", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void statisticsEventsAreParsedAndBadOnesCaught() {
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_USE_PROP\",\"propname\":\"bomb\",\"val1\":\"2\",\"val2\":\"5\"}");
        GameJavaHelper.onStatisticsEvent("{\"name\":\"custom\",\"values\":[{\"key\":\"k\",\"val\":\"v\"}]}");
        assertTrue(ShadowLog.getLogsForTag(GameJavaHelper.TAG).stream().noneMatch(l -> l.msg.contains("exception")));

        // No propname and a non-numeric val1: the helper logs an exception under its TAG, and the
        // call still returns normally.
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_USE_PROP\",\"val1\":\"x\"}");
        assertTrue(ShadowLog.getLogsForTag(GameJavaHelper.TAG).stream().anyMatch(l -> l.msg.contains("exception")));
    }
}
