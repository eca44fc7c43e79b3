package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

import standin.OnlineParams;
import standin.StandIn;

/**
 * Stand-in for Umeng's OnlineConfigAgent: the online parameters are those of standin.OnlineParams
 * (the file named by the system property online.config); an update reads them again and hands
 * them to the listener on the main looper.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private UmengOnlineConfigureListener mListener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        mListener = listener;
    }

    public void updateOnlineConfig(Context context) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = OnlineParams.read();
                if (mListener != null) {
                    mListener.onDataReceived(params);
                }
            }
        });
    }

    /** The value held for key; null when there is none. */
    public String getConfigParams(Context context, String key) {
        return OnlineParams.get(key, null);
    }
}
