package com.dataeye;

import standin.OnlineParams;
import standin.StandIn;

/**
 * Stand-in for DataEye's DCConfigParams: the online parameters are those of standin.OnlineParams
 * (the file named by the system property online.config), read on every ask, so an update has
 * nothing to fetch: it tells the listener on the main looper.
 */
public class DCConfigParams {

    private static ConfigParamsUpdateListener sListener;

    public static void setConfigParamsUpdateListener(ConfigParamsUpdateListener listener) {
        sListener = listener;
    }

    public static void update() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.callback();
                }
            }
        });
    }

    /** The value held for key, or defaultValue when there is none. */
    public static String getParameterString(String key, String defaultValue) {
        return OnlineParams.get(key, defaultValue);
    }
}
