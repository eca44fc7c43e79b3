/*
 * Builds and starts the intents behind sharing and market pages. share fills the text's %s, %u and
 * %n from the app's label, getMarketUrl and the published market, then wraps an ACTION_SEND in a
 * chooser. viewInMarket opens the address getMarketUrl returns. Both end in start, which adds
 * FLAG_ACTIVITY_NEW_TASK and only logs when nothing can handle the intent. The market id passed in
 * chooses between the Constants.AMAZON_MARKET prefix and the Google one.
 */
package com.torrario.ad.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrario.ad.Constants;

public abstract class SocialUtil {
    private static final String TAG = "SocialUtil";

    /**
     * Shares content, or when it is empty UmengParamUtils.sShareText, under sShareTitle: %s is the
     * app's name, %u its market page, %n the market's name.
     */
    public static void share(Context context, String content) {
        int market = UmengParamUtils.getPublishedMarket();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String text = TextUtils.isEmpty(content) ? UmengParamUtils.sShareText : content;
        // %s is replaced first, then %u and %n; the subject below only gets %s.
        text = text.replace("%s", appName)
                .replace("%u", getMarketUrl(context.getPackageName(), market))
                .replace("%n", market == Constants.AMAZON_MARKET ? Constants.AMAZON_MARKET_NAME : Constants.GOOGLE_PLAY_NAME);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, UmengParamUtils.sShareTitle.replace("%s", appName));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title lets the system use its default title.
        start(context, Intent.createChooser(intent, null));
    }

    /**
     * Opens this app's page in the market (rate).
     */
    public static void viewInMarket(Context context, int market) {
        viewInMarket(context, context.getPackageName(), market);
    }

    public static void viewInMarket(Context context, String pkgName, int market) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(pkgName, market)));
        // Pinning Constants.GOOGLE_MARKET_PKG sends the view straight to that store app. With
        // Constants.AMAZON_MARKET, or when PhoneUtil.sGooglePlayInstalled is false, the system
        // picks any handler for the URL.
        if (market != Constants.AMAZON_MARKET && PhoneUtil.sGooglePlayInstalled)
            intent.setPackage(Constants.GOOGLE_MARKET_PKG);
        start(context, intent);
    }

    public static String getMarketUrl(String pkgName, int market) {
        return (market == Constants.AMAZON_MARKET ? Constants.AMAZON_MARKET_PREFIX : Constants.GOOGLE_MARKET_PREFIX) + pkgName;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a Context that is not an Activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no activity for " + intent);
        }
    }
}
