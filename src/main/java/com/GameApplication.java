/*
 * Sets up the process: it enables multidex, then initialises the ad SDK with the configured app ID
 * and key.
 */
package com;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.anythink.core.api.ATSDK;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load by the time the SDK initialises.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ATSDK.init(this, AdParameter.TOPON_APPID, AdParameter.TOPON_APPKEY);
    }
}
