package com;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Application class that enables MultiDex before anything else runs.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed right after the base context is attached, before any class
        // from a secondary dex is loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
