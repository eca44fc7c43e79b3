/*
 * Keeps UmengParamUtils.sOpInfo in step with the op info text stored in the default preferences,
 * and picks one op interstitial content from it. reload also remembers the application context,
 * which selectAd prefers over UmengParamUtils.context. Selection first filters the contents into
 * candidates, then applies the strategy to those candidates.
 */
package com.torrario.ad.adapter.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.torrario.ad.Constants;
import com.torrario.ad.json.AppInfo;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Chooses the op interstitial content to show from the op info stored in the default preferences.
 */
public class LocalWeightStrategy {
    private static final String TAG = "LocalWeightStrategy";
    private static LocalWeightStrategy sInst = new LocalWeightStrategy();
    private Context mContext;

    public static LocalWeightStrategy getInst() {
        return sInst;
    }

    /**
     * Reads the stored op info back into UmengParamUtils.sOpInfo. A malformed text keeps the op
     * info as it was.
     */
    public void reload(Context context) {
        // The application context is kept rather than the caller's, so this singleton never holds
        // on to an activity.
        mContext = context.getApplicationContext();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREFER_OP_INFO_JSON, null);
        // No stored text leaves sOpInfo untouched, as does a parse that yields null.
        if (TextUtils.isEmpty(json))
            return;
        try {
            OpInfo info = new Gson().fromJson(json, OpInfo.class);
            if (info != null)
                UmengParamUtils.sOpInfo = info;
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, "invalid op info: " + e.getMessage());
        }
    }

    /**
     * Strategy 0 (AppInfo.WEIGHT_STRATEGY_RANDOM) draws by weight, 1 (SORT) takes the highest
     * weight, 2 (RANDOM_NODOWN, the splash's) draws by weight among the contents whose creative is
     * cached. Installed apps and contents shown op_show times are never chosen; null when none is
     * left.
     */
    public Interstitial.Content selectAd(int strategy) {
        OpInfo info = UmengParamUtils.sOpInfo;
        Context context = mContext != null ? mContext : UmengParamUtils.context;
        if (context == null || info == null || info.interstitial == null || info.interstitial.contents == null)
            return null;
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
        // The show cap comes from the online app info, or from AppInfo's default when none has
        // arrived.
        int maxShow = UmengParamUtils.sAppInfoNew != null ? UmengParamUtils.sAppInfoNew.op_show : new AppInfo().op_show;
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        List<Interstitial.Content> candidates = new ArrayList<Interstitial.Content>();
        for (Interstitial.Content content : info.interstitial.contents) {
            if (PhoneUtil.isInstalled(content.id))
                continue;
            // Show counts are stored under the hex key of id plus STAT_SHOW_PREFIX; a content that
            // has never been shown counts as 0.
            if (prefer.getInt(ResourceUtil.enodeText(content.id + Constants.STAT_SHOW_PREFIX), 0) >= maxShow)
                continue;
            if (strategy == AppInfo.WEIGHT_STRATEGY_RANDOM_NODOWN) {
                Interstitial.Creative creative = content.getCreative();
                // The creative for the current orientation must already be cached under its file
                // name; otherwise the content is skipped.
                if (!new File(ResourceUtil.getLocalPath(portrait ? creative.portrait : creative.landscape)).exists())
                    continue;
            }
            candidates.add(content);
        }

        Interstitial.Content selected = null;
        if (strategy == AppInfo.WEIGHT_STRATEGY_SORT) {
            for (Interstitial.Content content : candidates) {
                // Strict greater-than keeps the first content among equal weights; an empty
                // candidate list returns null.
                if (selected == null || content.weight > selected.weight)
                    selected = content;
            }
            return selected;
        }
        int totalWeight = 0;
        for (Interstitial.Content content : candidates)
            totalWeight += content.weight;
        // No candidates, or weights that sum to zero or less, leave nothing to draw.
        if (totalWeight <= 0)
            return null;
        // Example: weights 3 and 1 give a total of 4. Draws 0 to 2 pick the first. A draw of 3
        // fails 3<3, drops to 0 after subtracting, and picks the second, so the odds are 3:1.
        int randomInt = new Random().nextInt(totalWeight);
        for (Interstitial.Content content : candidates) {
            if (randomInt < content.weight)
                return content;
            randomInt -= content.weight;
        }
        return null;
    }
}
