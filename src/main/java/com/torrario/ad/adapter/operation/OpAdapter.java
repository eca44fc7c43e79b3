/*
 * Serves one in-house interstitial, described by a Content and bound to a given Activity, through
 * PluginActivity. load caches the creative for the current orientation unless the app is already
 * installed. isReady needs the app to be uninstalled and the cached file to exist. show picks a
 * display style allowed by a bit mask from UmengParamUtils before launching the activity, while
 * splash shows use style 0 with a duration given by the caller.
 */
package com.torrario.ad.adapter.operation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.Constants;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.ad.view.PluginActivity;

import java.io.File;
import java.util.Random;

public class OpAdapter implements AdInterface {

    private static final String TAG = "OpAdapter";

    public Interstitial.Content mContent;
    public Activity mActivity;

    public OpAdapter(Activity activity, Interstitial.Content content) {
        mActivity = activity;
        mContent = content;
    }

    @Override
    public boolean load() {
        // Nothing is cached for an installed app, since isReady rejects it before looking for the
        // file.
        if (PhoneUtil.isInstalled(mContent.id)) {
            //应用已安装，不加载
        } else {
            String urlStr = mContent.getCreative().portrait;
            Configuration cf = mActivity.getResources().getConfiguration();
            if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                urlStr = mContent.getCreative().landscape;
            }
            ResourceUtil.cacheResourceInThread(urlStr);
        }
        return false;
    }

    @Override
    public boolean isReady() {
        if (PhoneUtil.isInstalled(mContent.id)) {
            LogUtil.i(TAG, "app(" + mContent.id + ")  is already installed");
            return false;
        } else {
            // Depends on load having finished caching the file; until then this returns false.
            return new File(getFilePath()).exists();
        }
    }

    public String getFilePath() {
        Configuration cf = mActivity.getResources().getConfiguration();

        if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ResourceUtil.getLocalPath(mContent.getCreative().portrait);
        } else {
            return ResourceUtil.getLocalPath(mContent.getCreative().landscape);
        }
    }

    @Override
    public boolean show(AdPlugin.adShowListener e) {
        int length = 3;

        Random random = new Random();
        int randomInt = random.nextInt(length);
        // In this mask, bit 1 allows style 0, bit 2 allows style 1 and bit 4 allows style 2. The
        // random style is kept when its bit is set; otherwise the switch moves to one of the other
        // two styles.
        int intDisplayType = UmengParamUtils.getInterstitialDisplayType();
        LogUtil.i(TAG, "Interstitial randomInt:" + randomInt);
        LogUtil.i(TAG, "Interstitial type config:" + intDisplayType);
        switch (randomInt) {
            case 1:
                if ((intDisplayType & 2) == 2) {
                    //default
                } else {
                    LogUtil.i(TAG, "original random:" + randomInt + ", but it's no config");
                    // The first fallback is checked against the mask, but the last one is used
                    // without a check. With mask 4, random 1 becomes 2, which is allowed; with
                    // mask 0, random 1 also becomes 2.
                    if ((intDisplayType & 1) == 1) {
                        randomInt = 0;
                    } else {
                        randomInt = 2;
                    }
                }
                break;
            case 2:
                if ((intDisplayType & 4) == 4) {
                    //default
                } else {
                    LogUtil.i(TAG, "original random:" + randomInt + ", but it's no config");
                    if ((intDisplayType & 1) == 1) {
                        randomInt = 0;
                    } else {
                        randomInt = 1;
                    }
                }
                break;
            // Handles random 0. Mask 4 turns 0 into 2, and mask 0 also gives 2, so an empty mask
            // yields style 2 for random 0 or 1 and style 1 for random 2.
            default:
                if ((intDisplayType & 1) == 1) {
                    //default
                } else {
                    LogUtil.i(TAG, "original random:" + randomInt + ", but it's no config");
                    if ((intDisplayType & 2) == 2) {
                        randomInt = 1;
                    } else {
                        randomInt = 2;
                    }
                }
                break;
        }
        return show(0, UmengParamUtils.sAppInfoNew.back_key, randomInt);
    }

    public boolean showSplash(int delay) {
        LogUtil.d(TAG, "duration:" + delay);
        // A splash always uses style 0, so it never gets the fade, and takes its back-key setting
        // from Constants.VIEW_BACK_KEY_ENABLED.
        return show(delay, Constants.VIEW_BACK_KEY_ENABLED, 0);
    }

    /**
     * The duration reaches PluginActivity as the "view.duration" extra; the interstitial path
     * always passes 0 for it.
     */
    private boolean show(int duration, int backKey, int style) {
        Intent intent = new Intent();
        intent.setClass(mActivity, PluginActivity.class);
        intent.putExtra("view.style", style);
        intent.putExtra("view.duration", duration);
        intent.putExtra("content.id", mContent.id);
        intent.putExtra("view.back.key", backKey);

        mActivity.startActivity(intent);

        switch (style) {
            case 1:
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return false;
    }
}
