/*
 * Plain public fields that Gson fills from the app_info_new online parameter. The field
 * initializers supply defaults for keys the JSON leaves out.
 */
package com.torrario.ad.json;

import com.torrario.ad.Constants;

public class AppInfo {
	public static final int INTERSTITIAL_FULLSCREEN = 0x01;
	public static final int INTERSTITIAL_CHARTBOOST = 0x02;
	public static final int INTERSTITIAL_ADMOB = 0x04;
	public static final int INTERSTITIAL_DISPLAY_COUNT = 0x02;
	public static final int WEIGHT_STRATEGY_RANDOM = 0x0;
	public static final int WEIGHT_STRATEGY_SORT = 0x1;
	public static final int WEIGHT_STRATEGY_RANDOM_NODOWN = 0x2;
	public int interstitial_ds = WEIGHT_STRATEGY_RANDOM;
	public int interstitial_ws = INTERSTITIAL_DISPLAY_COUNT;
	public int interstitial_count = INTERSTITIAL_DISPLAY_COUNT;
	/**
	 * Bits combine by OR: 0x01 | 0x02 | 0x04 = 7, so all three interstitial kinds are on by
	 * default.
	 */
	public int interstitial_type = INTERSTITIAL_FULLSCREEN | INTERSTITIAL_CHARTBOOST | INTERSTITIAL_ADMOB;
	public int banner_on;
	public int banner_ds = 0;
	public int splash_on;
	public int splash = Constants.DEFAULT_SPLASH_DURATION;
	public int interstitial_on;
	public int push_on;
	public int vedio_on;
	public int op_show = Constants.DEFAULT_INTERSTITIAL_MAX_TIMES;
	public int back_key = Constants.VIEW_BACK_KEY_ENABLED;
	public int fversion = 0;
	public String fipUrl;
	public String share_title;
	public String share_text;
	public int fbActivate = 0;
	public AdInfo[] ads;
	public String[] tags;
}
