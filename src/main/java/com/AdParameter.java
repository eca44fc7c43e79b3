/*
 * Central ad configuration: the app ID and key read when the ad SDK starts, and the placement ID
 * for each ad format, kept as mutable public statics.
 */
package com;

public class AdParameter {
    //appid、appkey、所有广告代码位ID在此修改
    public static String TOPON_APPID = "YOUR_TOPON_APP_ID";
    public static String TOPON_APPKEY = "YOUR_TOPON_APP_KEY";
    public static String Splash_Id = "YOUR_SPLASH_PLACEMENT_ID";
    public static String Vedio_Id = "YOUR_VIDEO_PLACEMENT_ID";
    public static String Inter_Id = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String Banner_Id = "YOUR_BANNER_PLACEMENT_ID";
}
