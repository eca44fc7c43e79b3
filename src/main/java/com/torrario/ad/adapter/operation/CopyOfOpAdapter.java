/*
 * Serves one in-house interstitial described by an Interstitial.Content, using the owning
 * AdPlugin's Activity. load starts caching the creative image for the current orientation. isReady
 * checks whether the app is installed, a stored show count, the locale rule and whether the cached
 * file exists. The show methods launch PluginActivity with a style, duration and back-key setting
 * passed as extras. The file must have been cached by load before isReady can return true.
 */
package com.torrario.ad.adapter.operation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.PreferencesUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.ad.view.PluginActivity;

import java.io.File;
import java.util.Random;

public class CopyOfOpAdapter implements AdInterface {

    private static final String TAG = "OpAdapter";

    public Interstitial.Content mContent;
    public Activity mActivity;
    public AdPlugin mAdPlugin;

    public CopyOfOpAdapter(AdPlugin adPlugin, Interstitial.Content content) {
        mAdPlugin = adPlugin;
        mActivity = adPlugin.mActivity;
        mContent = content;
    }

    @Override
    public boolean load() {
        // Nothing is cached when the app is already installed or has reached the show limit, since
        // isReady rejects both cases anyway.
        if (PhoneUtil.isInstalled(mContent.id)) {
            //应用已安装，不加载
        } else if (isShowTimes(mContent.id)) {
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
        } else if (!isShowTimes(mContent.id)) {
            return false;
        } else if (!isValidLocale(mContent.locale)) {
            LogUtil.i(TAG, "app(" + mContent.id + ", locale:" + mContent.locale + ")  is not in valid locale");
            return false;
        } else {
            return new File(getFilePath()).exists();
        }
    }

    /**
     * The count is read under the key built by ResourceUtil.enodeText from the id plus "_s". With
     * no stored value it is 0, so new content passes whenever op_show is above 0.
     */
    private boolean isShowTimes(String id) {
        String preferNmae = ResourceUtil.enodeText(id + "_s");
        int showTimes = PreferencesUtil.getInt(preferNmae, 0);
        if (showTimes < UmengParamUtils.sAppInfoNew.op_show) {
            return true;
        } else {
            LogUtil.i(TAG, "app(" + mContent.id + ") show too many times["
                    + showTimes + ", " + UmengParamUtils.sAppInfoNew.op_show + "], user is no intersting");
            return false;
        }
    }

    /**
     * Traced case by case: 0 always passes, 1 passes only when PhoneUtil.sInChinaPRC is true, 129
     * passes only when it is false, and any other value passes.
     */
    private boolean isValidLocale(int locale) {
        boolean inChina = PhoneUtil.sInChinaPRC;

        switch (locale) {
            case 0:
                return true;
            case 1:
                return inChina;
            case 129:
                return !inChina;
        }
        return true;
    }

    /**
     * Any orientation other than portrait, not only landscape, resolves to the landscape creative.
     */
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
        // Picks style 0, 1 or 2 with equal chance; only style 1 gets the fade transition in show.
        int randomInt = random.nextInt(length);
        return show(0, UmengParamUtils.sAppInfoNew.back_key, randomInt);
    }

    public boolean showSplash(int delay) {
        int length = 3;

        Random random = new Random();
        int randomInt = random.nextInt(length);
        // Maps 1 to 3, so a splash uses style 0, 2 or 3 and never gets the fade transition. The
        // back key is fixed at 1 here.
        randomInt = randomInt != 1 ? randomInt : 3;
        return show(delay, 1, randomInt);
    }

    private boolean show(int delay, int backKey, int style) {
        Intent intent = new Intent();
        intent.setClass(mActivity, PluginActivity.class);
        intent.putExtra("view.style", style);
        intent.putExtra("view.duration", delay);
        intent.putExtra("content.id", mContent.id);
        intent.putExtra("view.back.key", backKey);

        mActivity.startActivity(intent);

        // overridePendingTransition has to follow startActivity to apply to that launch.
        switch (style) {
            case 1:
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return false;
    }
}
