/*
 * Covers op interstitials taken from the app's own op file, the PluginActivity screen that shows
 * them, the quit and more-apps views, and the share, rate, market and host helpers. start turns
 * key and value pairs into online parameters, writing ' for ". serve publishes op.json, one icon
 * and a creative pair per id through PluginFixture, and returns the op_file_en value that points
 * at them. The tests wait for the op info and images to be cached, then read started intents, the
 * default preferences and the UMGameAgent log.
 */
package com.torrario.ad;

import static com.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.example.ExampleActivity;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.ad.view.PluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** Op (operation) interstitials, the op interstitial screen, quit, more apps and the social calls. */
@RunWith(RobolectricTestRunner.class)
public class OpAdsTest {

    /**
     * WEIGHT sets admob at weight 1 with op 1 and ad 0. APP turns on interstitials and the splash,
     * and its 'splash':2 comes back as view.duration 2.
     */
    private static final String ADS = "{'ads':[{'ad':'admob','id1':'ca-rect-1','id2':'ca-inter-1'}]}";
    private static final String WEIGHT = "{'interstitial':{'ads_weight':[{'id':'admob','weight':1}],'op':1,'ad':0}}";
    private static final String APP = "{'interstitial_on':1,'splash_on':1,'splash':2}";
    /**
     * Milliseconds in a day, 86,400,000. The 24L keeps the product and its multiples in long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private ExampleActivity mActivity;
    private SharedPreferences mPrefer;

    @Before
    public void setUp() throws Exception {
        PluginFixture.reset();
        // The default preferences hold op_version, op_file_json and the per-content show and click
        // counters.
        mPrefer = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Online parameters as key, value pairs, JSON written with ' for ". */
    private void start(String... keyValues) throws Exception {
        // Takes the arguments in pairs, so an odd count throws on keyValues[i + 1]. Unlike
        // AdPluginTest, there is no settle here: callers wait on waitFor instead.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            params.put(keyValues[i], keyValues[i + 1].replace('\'', '"'));
        PluginFixture.params(params);
        mActivity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    private static String date(long offset) {
        // Formats now plus offset with the package's DATE_TIME_PATTERN in a US locale. A negative
        // offset gives a time in the past.
        return new SimpleDateFormat(Constants.DATE_TIME_PATTERN, Locale.US).format(new Date(System.currentTimeMillis() + offset));
    }

    /** op.json: the more-apps list (com.op.more) and the op interstitial window with its contents. */
    private static String opInfo(long start, long end, String contents) {
        return ("{'more':[{'id':'com.op.more','name':'Op More'}],'interstitial':{'start':'" + date(start)
                + "','end':'" + date(end) + "','contents':[" + contents + "]}}").replace('\'', '"');
    }

    /** Serves op.json, the icon of com.op.more and the creatives of the ids; returns op_file_en. */
    private static String serve(String opJson, String... ids) throws Exception {
        // A 7x5 RGB png serves as the icon and every creative. Its width of 7 is what showsServed
        // looks for.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, byte[]> files = new HashMap<>();
        files.put("op.json", opJson.getBytes("UTF-8"));
        files.put("ic_com.op.more.png", png.toByteArray());
        for (String id : ids) {
            files.put("img_" + id + "_portrait.png", png.toByteArray());
            files.put("img_" + id + "_landscape.png", png.toByteArray());
        }
        // market 0 and op_version 1, with url pointing at the files just served.
        return "{'market':0,'op_version':1,'url':'" + PluginFixture.serve(files) + "'}";
    }

    private void startWithOp(String app, long start, long end) throws Exception {
        // One content, com.op.a at weight 1, in the window from start to end. The call returns
        // only once both its creatives are cached.
        start("app_info_new", app, "online_weight", WEIGHT, "op_file_en", serve(opInfo(start, end, "{'id':'com.op.a','weight':1}"), "com.op.a"));
        waitFor(() -> cached("com.op.a"));
    }

    private static boolean cached(String id) {
        // A content counts as cached only when sOpInfo is parsed and both orientations exist in
        // sCacheDir.
        return UmengParamUtils.sOpInfo != null && new File(ResourceUtil.sCacheDir, "img_" + id + "_portrait.png").exists()
                && new File(ResourceUtil.sCacheDir, "img_" + id + "_landscape.png").exists();
    }

    /** Starts with the op info stored by an earlier start, the admob ads and the icon served. */
    private void startWithStoredOpInfo() throws Exception {
        String op = opInfo(-DAY, DAY, "");
        // Stores the same op file and version 1 that serve advertises. Its contents list is empty,
        // so only the more-apps entry matters.
        mPrefer.edit().putString("op_file_json", op).putInt("op_version", 1).commit();
        start("app_info_new", APP, "app_info_en", ADS, "op_file_en", serve(op));
        waitFor(() -> new File(ResourceUtil.sCacheDir, "ic_com.op.more.png").exists());
    }

    private Intent started() {
        // Each call takes the next started intent off the queue, and returns null once none is
        // left.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        // Collects matches in pre-order, the root included. The quit and more-apps tests rely on
        // that order when they pick buttons by index.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** Shows the served 7x5 image, not the placeholder of a creative or icon not cached. */
    private static boolean showsServed(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 7;
    }

    private static boolean logged(String event) {
        // Looks for an "onEvent <event>" line under the UMGameAgent tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent"))
            if (item.msg.startsWith("onEvent " + event))
                return true;
        return false;
    }

    @Test
    public void networkInterstitialAndItsListener() throws Exception {
        start("app_info_new", APP, "app_info_en", ADS, "online_weight", WEIGHT);
        final int[] answer = {-1};
        // Before any load the interstitial cannot show. The listener gets 0 at once and the call
        // returns false.
        assertFalse(AdPlugin.inst.canShowInterstitial());
        assertFalse(AdPlugin.inst.showInterstitialAd(r -> answer[0] = r));
        assertEquals(0, answer[0]);

        waitFor(() -> AdPlugin.inst.canShowInterstitial());
        AdPlugin.inst.showInterstitial("level_end");
        // A show consumes the loaded interstitial. The test waits for a reload before showing with
        // a listener, which then answers 1.
        assertFalse(AdPlugin.inst.canShowInterstitial());

        waitFor(() -> AdPlugin.inst.canShowInterstitial());
        assertTrue(AdPlugin.inst.showInterstitialAd(r -> answer[0] = r));
        waitFor(() -> answer[0] == 1);
    }

    @Test
    public void opInterstitialOnEveryThirdCall() throws Exception {
        startWithOp("{'interstitial_on':1,'interstitial_ds':1,'interstitial_count':3}", -DAY, DAY);
        // The count runs on from earlier calls: call until one shows, then it is every third call.
        for (int i = 0; started() == null; i++) {
            assertTrue(i < 3);
            AdPlugin.inst.showInterstitial("level_end");
        }
        // With interstitial_count 3, after one op show the next two calls start nothing and the
        // third starts PluginActivity for com.op.a.
        for (int i = 1; i <= 3; i++) {
            AdPlugin.inst.showInterstitial("level_end");
            Intent intent = started();
            assertEquals(i == 3, intent != null);
            if (intent != null) {
                assertEquals(PluginActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("com.op.a", intent.getStringExtra("content.id"));
            }
        }
    }

    @Test
    public void pluginActivityCountsReportsAndClosesOnItsTimer() throws Exception {
        startWithOp(APP, -DAY, DAY);
        AdPlugin.inst.showSplashInterstitial();
        Intent intent = started();
        // The splash value 2 from APP comes through as view.duration.
        assertEquals(2, intent.getIntExtra("view.duration", 0));

        PluginActivity shown = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
        assertTrue(showsServed(all(shown.findViewById(android.R.id.content), ImageView.class).get(0)));
        // The show counter is kept under the key that ResourceUtil.enodeText makes from
        // "com.op.a_s". The click counter below is kept under the plain "com.op.a_c".
        assertEquals(1, mPrefer.getInt(ResourceUtil.enodeText("com.op.a_s"), 0));
        assertTrue(logged("op_show"));
        assertFalse(shown.isFinishing());
        // Two seconds of main-looper time, the view.duration, is enough for the activity to finish
        // by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown.isFinishing());

        PluginActivity clicked = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
        // A click counts, logs op_click, opens the market page for the content's id and finishes
        // the screen.
        all(clicked.findViewById(android.R.id.content), ImageView.class).get(0).performClick();
        assertEquals(1, mPrefer.getInt("com.op.a_c", 0));
        assertTrue(logged("op_click"));
        assertEquals("market://details?id=com.op.a", shadowOf(clicked).getNextStartedActivity().getDataString());
        assertTrue(clicked.isFinishing());
    }

    @Test
    public void backShowsQuitViewWithAnAd() throws Exception {
        startWithStoredOpInfo();
        mActivity.onBackPressed();
        // The quit view is child 0 of quitContainer and holds mRectAdsView. In pre-order, button 1
        // opens more apps and button 0 hides the quit view.
        View quit = AdInst.inst().quitContainer.getChildAt(0);
        assertTrue(all(quit, View.class).contains(AdInst.inst().mRectAdsView));
        List<Button> buttons = all(quit, Button.class);

        buttons.get(1).performClick();
        assertEquals(View.VISIBLE, AdInst.inst().mMoreAppsView.getVisibility());
        buttons.get(0).performClick();
        assertEquals(View.GONE, quit.getVisibility());
    }

    @Test
    public void moreAppsListsTheOpApps() throws Exception {
        startWithStoredOpInfo();
        View more = AdInst.inst().mMoreAppsView;
        assertEquals(View.GONE, more.getVisibility());
        AdPlugin.inst.showMoreApps();
        assertEquals(View.VISIBLE, more.getVisibility());

        // The one more-apps entry shows the served icon. Clicking the row that holds its name
        // opens the market page for com.op.more.
        List<ImageView> icons = all(more, ImageView.class);
        assertEquals(1, icons.size());
        assertTrue(showsServed(icons.get(0)));
        TextView name = null;
        for (TextView text : all(more, TextView.class))
            if ("Op More".equals(text.getText().toString()))
                name = text;
        ((View) name.getParent()).performClick();
        assertEquals("market://details?id=com.op.more", started().getDataString());

        all(more, Button.class).get(0).performClick();
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void shareRateMarketAndHostHelpers() throws Exception {
        start();
        AdPlugin.inst.share("Play it");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Play it", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        AdPlugin.inst.rate();
        assertEquals("market://details?id=" + mActivity.getPackageName(), started().getDataString());
        AdPlugin.inst.viewAppInMarket("com.other.game");
        assertEquals("market://details?id=com.other.game", started().getDataString());

        AdPlugin.inst.hideSystemUI();
        assertTrue((mActivity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals("English", AdPlugin.inst.getLanguage());
        // Level 1 leaves only TIP on, and level 2 turns both off.
        AdPlugin.inst.setLogLevel(1);
        assertTrue(LogUtil.TIP && !LogUtil.DEBUG);
        AdPlugin.inst.setLogLevel(2);
        assertFalse(LogUtil.TIP || LogUtil.DEBUG);
    }

    @Test
    public void opInterstitialOnlyWithinItsWindow() throws Exception {
        // The window lies from two days ago to one day ago, so nothing starts.
        startWithOp(APP, -2 * DAY, -DAY);
        AdPlugin.inst.showInterstitial("past");
        assertNull(started());

        // Edits the parsed window in place. The next showInterstitial reads the new dates.
        Interstitial window = UmengParamUtils.sOpInfo.interstitial;
        window.start = date(DAY);
        window.end = date(2 * DAY);
        AdPlugin.inst.showInterstitial("future");
        assertNull(started());

        // A malformed window does not hold the op back: op and ad weights decide.
        window.end = "soon";
        AdPlugin.inst.showInterstitial("malformed");
        assertEquals("com.op.a", started().getStringExtra("content.id"));
    }

    @Test
    public void localWeightStrategySkipsAndStrategies() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.op.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Marks com.op.shown as already shown three times, under the encoded key the plugin reads.
        mPrefer.edit().putInt(ResourceUtil.enodeText("com.op.shown_s"), 3).commit();
        start("app_info_new", APP, "online_weight", WEIGHT, "op_file_en", serve(opInfo(-DAY, DAY, "{'id':'com.op.a','weight':2},"
                + "{'id':'com.op.b','weight':3},{'id':'com.op.installed','weight':9},{'id':'com.op.shown','weight':8}"),
                "com.op.a", "com.op.installed", "com.op.shown"));
        waitFor(() -> cached("com.op.a") && cached("com.op.installed") && cached("com.op.shown"));

        // com.op.installed, though weighted 9, and com.op.shown, weighted 8, are never returned.
        // Strategy 1 returns com.op.b, strategy 2 always returns com.op.a, and strategy 0 draws
        // only from those two.
        LocalWeightStrategy strategy = LocalWeightStrategy.getInst();
        assertEquals("com.op.b", strategy.selectAd(1).id);
        Set<String> drawn = new HashSet<>();
        // With weights 2 and 3, sixty draws miss com.op.b with odds (2/5)^60 and miss com.op.a
        // with odds (3/5)^60, so both almost surely appear.
        for (int i = 0; i < 60; i++) {
            drawn.add(strategy.selectAd(0).id);
            assertEquals("com.op.a", strategy.selectAd(2).id);
        }
        assertEquals(new HashSet<>(Arrays.asList("com.op.a", "com.op.b")), drawn);
    }
}
