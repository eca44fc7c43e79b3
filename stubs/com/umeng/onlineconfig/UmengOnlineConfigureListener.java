package com.umeng.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for Umeng's UmengOnlineConfigureListener: told when an update has brought the
 * parameters.
 */
public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
