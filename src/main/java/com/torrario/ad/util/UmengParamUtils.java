/*
 * Reads the ad plugin's online parameters from the Umeng online-config agent or from DataEye,
 * chosen by AdInst.inst().isUmengOnlinceConfig. It turns them into static state: ad weights, ad
 * entries merged from two encoded app-info strings, the AppInfo switches and the op file.
 * initUmengOnlineParam must run first, because initOpFile reads the static context it sets. It
 * parses the values the service returns at call time and then asks the service to refresh. The
 * is/get readers fall back to fixed defaults while nothing has been parsed.
 */
package com.torrario.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.GamerUtils;
import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.DCConfigParams;
import com.torrario.ad.AdInst;
import com.torrario.ad.Constants;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.json.AppInfo;
import com.torrario.ad.json.OnlineWeight;
import com.torrario.ad.json.OpFile;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.Weight;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UmengParamUtils {
	private static final String TAG = "onlineConfig";
	public static Context context;
	public static OnlineWeight sOnlineWeight;
	public static AppInfo sAppInfoNew;
	public static OpFile sOpFile;
	public static JSONArray sAdsJsonArray;
	public static OpInfo sOpInfo;
	
	/**
	 * Fallback share strings, kept unless app_info_new supplies a non-empty share_title or
	 * share_text.
	 */
	public static String sShareTitle = "%s - Best game to Play!";
	public static String sShareText = "Tap %u download from %n.";
	
	public static void initUmengOnlineParam(Context ct) {
		context = ct;
		initPluginConfig(context);
		updateOnlineConfig();
	}

	public static void updateOnlineConfig() {
		// The listeners below only log; nothing here re-parses refreshed values into the static
		// fields.
		if(AdInst.inst().isUmengOnlinceConfig){
			OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
				@Override
				public void onDataReceived(JSONObject data) {
					LogUtil.d(TAG, "onDataReceived, new data: ");
				}
			});
			OnlineConfigAgent.getInstance().updateOnlineConfig(context);
		}else{
			DCConfigParams.setConfigParamsUpdateListener(new ConfigParamsUpdateListener() {
				@Override
				public void callback() {
					LogUtil.d(TAG, "dataeye onDataReceived, new data: ");
				}
			});
			DCConfigParams.update();
		}
	}

	public static void initPluginConfig(Context context) {
		String sOpFileJson;
		String sWeightInfoJson;
		String sAppInfoEnJson;
		String sAppInfoNewJson;
		// The second app-info key is read only on the Umeng path. With DataEye it stays null, and
		// initAppInfo uses app_info_en alone.
		String info1 = null;
		if (AdInst.inst().isUmengOnlinceConfig) {
			sOpFileJson = OnlineConfigAgent.getInstance().getConfigParams(context, "op_file_en");
			sWeightInfoJson = OnlineConfigAgent.getInstance().getConfigParams(context, "online_weight");
			sAppInfoEnJson = OnlineConfigAgent.getInstance().getConfigParams(context, "app_info_en");
			sAppInfoNewJson = OnlineConfigAgent.getInstance().getConfigParams(context, "app_info_new");
			info1 = OnlineConfigAgent.getInstance().getConfigParams(context, "app_info_en1");
		} else {
			sOpFileJson = DCConfigParams.getParameterString("op_file_en", "");
			sWeightInfoJson = DCConfigParams.getParameterString("online_weight", "");
			sAppInfoEnJson = DCConfigParams.getParameterString("app_info_en", "");
			sAppInfoNewJson = DCConfigParams.getParameterString("app_info_new", "");
		}
		// Weights are parsed first and the op file last. initOpFile may reload LocalWeightStrategy
		// and start an op-info request.
		initWeightInfo(sWeightInfoJson);
		initAppInfo(sAppInfoEnJson, info1);
		initAppInfoNew(sAppInfoNewJson);
		initOpFile(sOpFileJson);
	}

	public static boolean isShowBanner() {
		return sAppInfoNew != null ? sAppInfoNew.banner_on != 0 : false;
	}

	public static boolean isShowInterstitial() {
		return sAppInfoNew != null ? sAppInfoNew.interstitial_on != 0 : false;
	}

	public static boolean isShowSplash() {
		return sAppInfoNew != null ? sAppInfoNew.splash_on != 0 : false;
	}

	public static int getPublishedMarket() {
		return sOpFile == null ? 0 : sOpFile.market;
	}

	public static int getInterstitialWeightStrategy() {
		return sAppInfoNew == null ? 0 : sAppInfoNew.interstitial_ws;
	}

	public static int getInterstitialDisplayStrategy() {
		return sAppInfoNew == null ? 0 : sAppInfoNew.interstitial_ds;
	}

	public static int getInterstitialDisplayCount() {
		return sAppInfoNew == null ? AppInfo.INTERSTITIAL_DISPLAY_COUNT : sAppInfoNew.interstitial_count;
	}

	public static int getInterstitialDisplayType() {
		// Without a parsed AppInfo the mask is 0x01 | 0x02 = 3, without the admob bit. A parsed
		// AppInfo lacking interstitial_type keeps its initializer, 7.
		return sAppInfoNew == null ? (AppInfo.INTERSTITIAL_FULLSCREEN | AppInfo.INTERSTITIAL_CHARTBOOST) : sAppInfoNew.interstitial_type;
	}

	public static Weight.AdsWeight[] getInterstitialAdsWeight() {
		// Needs initWeightInfo to have run, since that step makes sOnlineWeight and its
		// interstitial entry non-null.
		return sOnlineWeight.interstitial.ads_weight;
	}

	private static void initAppInfo(String sAppInfoEnJson, String info1) {
		JSONObject jsonInfo0 = null;
		JSONObject jsonInfo1 = null;
		// Each string is decoded with GamerUtils.stringDecode and parsed on its own. A failure is
		// logged and leaves that object null, so the other one is used alone.
		try {
			if (sAppInfoEnJson != null && !sAppInfoEnJson.isEmpty()) {
				String s = GamerUtils.stringDecode(sAppInfoEnJson);
				jsonInfo0 = new JSONObject(s);
			}
		} catch (Exception ex) {
			LogUtil.e("onlineConfig", "initAppInfo 0: " + ex.getMessage());
		}
		try {
			if (info1 != null && !info1.isEmpty()) {
				String s = GamerUtils.stringDecode(info1);
				jsonInfo1 = new JSONObject(s);
			}
		} catch (Exception ex) {
			LogUtil.e("onlineConfig", "initAppInfo 1: " + ex.getMessage());
		}
		try {
			if (jsonInfo0 != null && jsonInfo1 != null) {
				JSONArray ads0 = jsonInfo0.optJSONArray("ads");
				JSONArray ads1 = jsonInfo1.optJSONArray("ads");
				if(ads0!= null && ads1!= null){
					// merge ads1 into ads0
					for(int i = 0 ; i < ads1.length(); i ++){
						JSONObject jo = ads1.optJSONObject(i);
						if(jo != null){
							// Entries without a name are neither merged nor appended.
							String name = jo.optString("ad");
							if(name != null && !name.isEmpty()){
								boolean find = false;
								for(int j = 0 ; j < ads0.length(); j ++){
									JSONObject ijo = ads0.optJSONObject(j);
									if(ijo != null && ijo.optString("ad").equals(name)){
										find = true;
										// copy non-empty values onto the matching entry
									    Iterator<String> iterator = jo.keys();  
									    while(iterator.hasNext()){  
									        String key = iterator.next();
									        // optString turns each copied value into a string, so
									        // a number or nested object from ads1 is stored on the
									        // ads0 entry in its string form.
									        String value = jo.optString(key);
									        if(key != null && value != null && !value.isEmpty() && !key.isEmpty()){
									        	ijo.put(key, value);
									        }
									    }
										break;
									}
								}
								if(!find){
									ads0.put(jo);
								}
							}
						}
					}
				}
				// If only the second object has an ads array, that array is used as is; if neither
				// has one, the result is null.
				if(ads0 == null){
					ads0 = ads1;
				}
				sAdsJsonArray = ads0;
			} else if(jsonInfo0 != null){
				sAdsJsonArray = jsonInfo0.optJSONArray("ads");
			} else if(jsonInfo1 != null){
				sAdsJsonArray = jsonInfo1.optJSONArray("ads");
			}  else {
				// Both app-info strings empty or unparsable clears the array.
				sAdsJsonArray = null;
			}
		} catch (Exception ex) {
			// An error while merging is only logged, and sAdsJsonArray keeps the value it had
			// before this call.
			LogUtil.e("onlineConfig", "initAppInfo 2: " + ex.getMessage());
		}
	}
	
	private static void initAppInfoNew(String sAppInfoNewJson) {
		// Empty input or invalid JSON leaves sAppInfoNew as it was, so an earlier parse survives.
		if (!TextUtils.isEmpty(sAppInfoNewJson)) {
			Gson gson = new Gson();
			try {
				sAppInfoNew = gson.fromJson(sAppInfoNewJson, AppInfo.class);
				LogUtil.i(TAG, String.valueOf(sAppInfoNew));
				if(sAppInfoNew!=null){
					if(!TextUtils.isEmpty(sAppInfoNew.share_title)){
						sShareTitle = sAppInfoNew.share_title;
					}
					if(!TextUtils.isEmpty(sAppInfoNew.share_text)){
						sShareText = sAppInfoNew.share_text;
					}
				}
			} catch (JsonSyntaxException je) {
				LogUtil.e(TAG, "invalid json: " + je.getMessage());
			}
		}
	}

	private static void initWeightInfo(String sWeightInfoJson) {
		try {
			// sOnlineWeight is not cleared first. An empty or invalid string keeps the previous
			// object, and the defaults below only fill categories that are still null.
			if (!TextUtils.isEmpty(sWeightInfoJson)) {
				Gson gson = new Gson();
				sOnlineWeight = gson.fromJson(sWeightInfoJson, OnlineWeight.class);
			}
		} catch (JsonSyntaxException je) {
			LogUtil.e(TAG, "initWeightInfo invalid json: " + je.getMessage());
		}

		// default
		if (sOnlineWeight == null) {
			sOnlineWeight = new OnlineWeight();
		}
		if (sOnlineWeight.interstitial == null) {
			// Default interstitial weights: admob and chartboost at weight 1 each, ad mask 0x04 |
			// 0x02 | 0x01 = 7, op 1.
			Weight.AdsWeight admob = new Weight.AdsWeight();
			admob.id = "admob";
			admob.weight = 1;
			Weight.AdsWeight chartboost = new Weight.AdsWeight();
			chartboost.id = "chartboost";
			chartboost.weight = 1;

			sOnlineWeight.interstitial = new Weight();
			sOnlineWeight.interstitial.ads_weight = new Weight.AdsWeight[] { admob, chartboost };
			sOnlineWeight.interstitial.ad = AppInfo.INTERSTITIAL_ADMOB | AppInfo.INTERSTITIAL_CHARTBOOST | AppInfo.INTERSTITIAL_FULLSCREEN;
			sOnlineWeight.interstitial.op = 1;
		}
		if (sOnlineWeight.vedio == null) {
			Weight.AdsWeight vungle = new Weight.AdsWeight();
			vungle.id = "vungle";
			vungle.weight = 1;
			Weight.AdsWeight unity = new Weight.AdsWeight();
			unity.id = "unity";
			unity.weight = 1;

			sOnlineWeight.vedio = new Weight();
			sOnlineWeight.vedio.ads_weight = new Weight.AdsWeight[] { vungle, unity };
		}
		if (sOnlineWeight.banner == null) {
			Weight.AdsWeight admob = new Weight.AdsWeight();
			admob.id = "admob";
			admob.weight = 1;
			Weight.AdsWeight fb = new Weight.AdsWeight();
			fb.id = "fb";
			fb.weight = 1;

			sOnlineWeight.banner = new Weight();
			sOnlineWeight.banner.ads_weight = new Weight.AdsWeight[] { admob, fb };
		}
		if (sOnlineWeight.quit == null) {
			Weight.AdsWeight admob = new Weight.AdsWeight();
			admob.id = "admob";
			admob.weight = 1;
			Weight.AdsWeight fb = new Weight.AdsWeight();
			fb.id = "fb";
			fb.weight = 1;

			sOnlineWeight.quit = new Weight();
			// The quit and native defaults list fb before admob, while banner lists admob first;
			// all weights are 1.
			sOnlineWeight.quit.ads_weight = new Weight.AdsWeight[] { fb, admob };
		}
		if (sOnlineWeight.nativead == null) {
			Weight.AdsWeight admob = new Weight.AdsWeight();
			admob.id = "admob";
			admob.weight = 1;
			Weight.AdsWeight fb = new Weight.AdsWeight();
			fb.id = "fb";
			fb.weight = 1;

			sOnlineWeight.nativead = new Weight();
			sOnlineWeight.nativead.ads_weight = new Weight.AdsWeight[] { fb, admob };
		}
	}

	private static void initOpFile(String sOpFileJson) {
		if (!TextUtils.isEmpty(sOpFileJson)) {
			try {
				Gson gson = new Gson();
				sOpFile = gson.fromJson(sOpFileJson, OpFile.class);
				// fromJson returns null for input such as "null": there is then no op file.
				if (sOpFile == null) {
					return;
				}
				LogUtil.i(TAG, sOpFile.toString());

				SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
				// The op version and op JSON cached in the default SharedPreferences decide
				// whether op info is fetched again.
				int localOpVersion = mPrefer.getInt("op_version", Constants.OP_VERSION_DEFAULT);
				String jsonText = mPrefer.getString("op_file_json", null);
				if (TextUtils.isEmpty(jsonText)) {
					// With no cached op JSON, op info is requested regardless of version, unless
					// ResourceUtil.sOpInfoInRequest is already set.
					if(!ResourceUtil.sOpInfoInRequest){
						ResourceUtil.initOpInfo(context, sOpFile);
					}
				} else {
					// LocalWeightStrategy is reloaded only when cached op JSON exists.
					LocalWeightStrategy.getInst().reload(context);
					// A cached copy is refreshed when its version is the default marker or older
					// than the online one. Local 3 with online 5 requests again; local 5 with
					// online 5 does not.
					if (Constants.OP_VERSION_DEFAULT == localOpVersion || localOpVersion < sOpFile.op_version) {
						if(!ResourceUtil.sOpInfoInRequest){
							ResourceUtil.initOpInfo(context, sOpFile);
						}
					}
				}
			} catch (JsonSyntaxException je) {
				LogUtil.e(TAG, "invalid json: " + je.getMessage());
			}
		}
	}
}
