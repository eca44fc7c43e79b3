/*
 * Shared constants for the ad plugin: ad network ids, default switch values, preference keys,
 * broadcast actions, store URI prefixes and stat event names. As interface fields they are all
 * public, static and final.
 */
package com.torrario.ad;

public interface Constants {
    boolean DEBUG = false;
    String PLUGIN_PROPERTY = "cos.play";
    String PLUGIN_VERSION = "4.1.1.1";
    String PLUGIN_RECEIVER = "com.telmeren.ad.AdPluginReceiver";
    String PLUGIN_ACTIVITY = "com.telmeren.ad.view.PluginActivity";

    // sdk id
    String ADMOB_ID = "admob";
    String FB_ID = "fb";
    String UNITY_ID = "unity";
    String ADCOLONY_ID = "adcolony";
    String YOUAPP = "youapp";
    String VUNGLE_ID = "vungle";
    String APPLOVIN_ID = "applovin";
    String CHARTBOOST_ID = "chartboost";

    int SWITCH_OFF = 0;
    /**
     * Each of these four defaults is 0, the value of SWITCH_OFF, whatever its name says.
     */
    int DEFAULT_SPLASH_OFF = SWITCH_OFF;
    int DEFAULT_BANNER_ON = SWITCH_OFF;
    int DEFAULT_INTERSTITIAL_ON = SWITCH_OFF;
    int DEFAULT_PUSH_OFF = SWITCH_OFF;

    int DEFAULT_INTERSTITIAL_MAX_TIMES = 3;
    int DEFAULT_SPLASH_DURATION = 5;
    String DATE_TIME_PATTERN = "MM/dd/yyyy HH:mm";

    // umeng param for view
    String VIEW_CONTENT = "content.id";
    String VIEW_STYLE = "view.style";
    String VIEW_DURATION = "view.duration";
    String VIEW_BACK_KEY = "view.back.key";
    /**
     * Same string as PREFER_OP_PUSH_ACTION; AdPluginReceiver compares incoming actions with this
     * one.
     */
    String OP_PUSH_ACTION = "com.telmeren.OP_PUSH_ACTION";
    int VIEW_DURATION_DEFAULT = 0; // view duration, 0s
    int VIEW_BACK_KEY_ENABLED = 1;

    int FB_MIN_VERSION = 11;
    int VUNGLE_MIN_VERSION = 11;

    // xml key for launcher
    String UMENG_APPKEY = "UMENG_APPKEY";

    boolean FB_TEST = false;
    int ALPHA_QUIT_UI = 208;
    /**
     * 24 × 3,600 × 1,000 = 86,400,000 ms, and the L keeps the product in long arithmetic.
     */
    long ONE_DAY = 24L * 3600 * 1000;

    String PREFER_LAST_OPEN = "latest.open";
    String PREFER_PUSH_ACTION = "com.telmeren.PUSH_ACTION";
    String PREFER_PUSH_INTERVAL = "push.interval";
    String PREFER_OP_VERSION = "op_version";
    String PREFER_OP_INFO_JSON = "op_file_json";
    String PREFER_OP_INTERSTIAL_VERSON = "interstitial_version";
    /**
     * Name of the preference file that AdPluginReceiver reads on install to find the time of each
     * package's ad click.
     */
    String PREFER_INTERSTIAL_CLICK = "interstitial_clik";
    String PREFER_OP_PUSH_ACTION = "com.telmeren.OP_PUSH_ACTION";


    /**
     * Same string as PREFER_PUSH_ACTION; AdPluginReceiver matches push alarms against this one.
     */
    String PUSH_ACTION = "com.telmeren.PUSH_ACTION";
    String URL_IMAGE_PREFIX = "img_";
    String URL_ICON_PREFIX = "ic_";
    // push url config
    String URL_RESOURCE_PREFIX = "http://resources.example/d2/";

    String GOOGLE_MARKET_PKG = "com.android.vending";
    String GOOGLE_MARKET_PREFIX = "market://details?id=";
    String AMAZON_MARKET_PREFIX = "amzn://apps/android?p=";
    String GOOGLE_PLAY_NAME = "Google Play";
    String AMAZON_MARKET_NAME = "Amazon Appstore";
    int GOOGLE_MARKET = 0;
    int AMAZON_MARKET = 1;
    int OP_VERSION_DEFAULT = -1;
    String STAT_CLICK = "click";
    String STAT_SHOW = "show";
    /**
     * Sent by AdPluginReceiver when an install follows an ad click within 30 minutes.
     */
    String STAT_INSTALL = "install";
    int STAT_DEFAULT_VALUE = 0;

    String OP_INTENT_DOWN = "down";

    // cache key
    String STAT_SHOW_PREFIX = "_s";
    String STAT_CLICK_PREFIX = "_c";

    String PLAY_GAMES_APP_ID = "com.google.android.gms.games.APP_ID";
}
