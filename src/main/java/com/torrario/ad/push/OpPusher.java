/*
 * Posts one notification for the first app in the more-apps list that is not installed. If the op
 * info is not in memory yet, it is loaded from preferences first. A later push reuses
 * NOTIFICATION_ID and request code 0, so it replaces the earlier notification and its pending
 * intent rather than adding another.
 */
package com.torrario.ad.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.json.op.App;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.SocialUtil;
import com.torrario.ad.util.UmengParamUtils;

/**
 * The op push: a notification for the first app of the more-apps list that is not installed; a
 * tap opens its market page.
 */
public abstract class OpPusher {
    private static final String TAG = "OpPusher";
    private static final int NOTIFICATION_ID = 1002;

    public static void doPush(Context ctx) {
        if (UmengParamUtils.sOpInfo == null)
            LocalWeightStrategy.getInst().reload(ctx);
        if (UmengParamUtils.sOpInfo == null || UmengParamUtils.sOpInfo.more == null) {
            LogUtil.i(TAG, "no op info, no op push");
            return;
        }
        for (App app : UmengParamUtils.sOpInfo.more) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so reaching
                // continue means the app is installed and is skipped.
                ctx.getPackageManager().getPackageInfo(app.id, 0);
                continue;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: push it
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(SocialUtil.getMarketUrl(app.id, UmengParamUtils.getPublishedMarket())));
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Returning right after the first post keeps it to one op notification per call.
            Pusher.notify(ctx, NOTIFICATION_ID, app.name, "Try " + app.name + " now, it's free!", pi);
            return;
        }
        // Also reached when the more-apps list is empty.
        LogUtil.i(TAG, "every op app is installed");
    }
}
