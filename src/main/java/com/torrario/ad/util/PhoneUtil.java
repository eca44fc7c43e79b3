/*
 * Collects device facts into static fields in one pass. load reads the installed package list,
 * builds the SystemInfo snapshot, runs the tablet and density checks and the PRC locale test, and
 * probes for the Play Store package. Callers then read those fields or call isInstalled. Until
 * load runs, the fields keep their defaults: isInstalled is false for any id not added through
 * updateNewApp, and sPhoneDensity stays 160. Kernel and CPU strings come from the first line of
 * /proc files and fall back to "Unavailable" when reading fails.
 */
package com.torrario.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public abstract class PhoneUtil {
	private static final String TAG="====PhoneUtil====";
	/**
	 * Used as a set: each package name maps to itself, so only the keys matter and a repeated name
	 * just overwrites its own entry.
	 */
	private static Map<String, String> sInstalledAppMap = new HashMap<String, String>();
	public static SystemInfo sSystemInfo;
	public static boolean sIsPad = false;
	public static int sPhoneDensity = 160;
	public static boolean sInChinaPRC = false;
	public static boolean sGooglePlayInstalled = false;

	/**
	 * Device snapshot built by querySystemInfo. The telephony fields stay null on devices without
	 * telephony.
	 */
	static class SystemInfo {
		public String manufacturer;
		public String brand;
		public String model;
		public String phoneType;
		public String meidEsn;
		public String simSerial;
		public String operator;
		public String country;
		public String firmware;
		public Object kernel;
		public String display;
		public String cpuModel;
		public long memory;

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			// Pairs are appended with no separator between them, and country and display are not
			// included.
			sb
					.append("manufacturer=").append(this.manufacturer)
					.append("brand=").append(this.brand)
					.append("model=").append(this.model)
					.append("phoneType=").append(this.phoneType)
					.append("meidEsn=").append(this.meidEsn)
					.append("simSerial=").append(this.simSerial)
					.append("operator=").append(this.operator)
					.append("firmware=").append(this.firmware)
					.append("kernel=").append(this.kernel)
					.append("cpuModel=").append(this.cpuModel)
					.append("memory=").append(this.memory);
			return sb.toString();
		}
	}

	public static void load(Context ctx) {
		// load installed application id
		List<PackageInfo> installedPackageList = ctx.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pkg : installedPackageList) {
			sInstalledAppMap.put(pkg.packageName, pkg.packageName);
		}

		sSystemInfo = querySystemInfo(ctx);
		sIsPad = PhoneUtil.isPad(ctx);
		sPhoneDensity = queryPhoneDensity(ctx);
		// Exact Locale equality: only language zh with country CN matches, so zh_TW or en_CN give
		// false.
		sInChinaPRC = Locale.PRC.equals(Locale.getDefault());
		// google play installed?
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// sGooglePlayInstalled at its previous value.
			ctx.getPackageManager().getPackageInfo("com.android.vending", 0);
			sGooglePlayInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.i(TAG, "google play not installed");
		}
	}

	public static boolean isUsCountry(Context ctx) {
		String locale = Locale.getDefault().getCountry();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String simCounty = tm.getSimCountryIso();
		// Both the default locale country and the SIM country must be US, ignoring case. Locale US
		// with SIM "us" gives true, while an empty SIM country gives false.
		return locale.equalsIgnoreCase("US") && locale.equalsIgnoreCase(simCounty);
	}

	private static boolean isPad(Context activity) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();
		DisplayMetrics mMetric = new DisplayMetrics();
		mDisplay.getMetrics(mMetric);
		// Uses the shorter side, so orientation does not matter. 1200x1920 at density 2.0 is 600
		// dp and counts as a pad, while 720x1280 at 2.0 is 360 dp and does not.
		int pixels = Math.min(mDisplay.getHeight(), mDisplay.getWidth());
		int dp = (int) (pixels / mMetric.density);
		return dp >= 600;
	}

	private static int queryPhoneDensity(Context activity) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();
		DisplayMetrics mMetric = new DisplayMetrics();
		mDisplay.getMetrics(mMetric);
		return mMetric.densityDpi;
	}

	public static boolean isInstalled(String id) {
		return sInstalledAppMap.containsKey(id);
	}

	public static void updateNewApp(String newApp) {
		// Records a package installed after load so isInstalled sees it without a fresh scan.
		sInstalledAppMap.put(newApp, newApp);
	}

	public static SystemInfo querySystemInfo(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		SystemInfo info = new SystemInfo();
		info.manufacturer = android.os.Build.MANUFACTURER;
		info.brand = android.os.Build.BRAND;
		info.model = Build.MODEL;
		// Telephony fields are read only when the device reports the feature. SIM serial and
		// operator also need a SIM present; otherwise they stay null.
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.PHONE_TYPE_CDMA == tManager.getPhoneType()) {
				info.phoneType = "CDMA";
				info.meidEsn = tManager.getDeviceId();
			} else {
				info.phoneType = "GSM";
				info.meidEsn = tManager.getDeviceId();
			}
			if (TelephonyManager.SIM_STATE_ABSENT != tManager.getSimState()) {
				info.simSerial = tManager.getSimSerialNumber();
				info.operator = tManager.getNetworkOperator();
			}
			info.country = tManager.getSimCountryIso();
		}
		info.firmware = android.os.Build.VERSION.RELEASE;
		info.kernel = getFormattedKernelVersion();
		info.display = ctx.getResources().getDisplayMetrics().widthPixels + "x" + ctx.getResources().getDisplayMetrics().heightPixels;
		info.cpuModel = getFormattedCpuInfo();
		// totalMemory is the heap currently reserved by this process's runtime, not the device's
		// RAM.
		info.memory = Runtime.getRuntime().totalMemory();
		return info;
	}

	private static String getFormattedKernelVersion() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/version"), 256);
			String procVersionStr;
			try {
				procVersionStr = br.readLine();
			} finally {
				br.close();
			}

			// Group 1 is the third whitespace-separated token, so a line starting "Linux version
			// 3.4.0 (" yields "3.4.0". This happens only if the whole line fits the pattern.
			final String PROC_VERSION_REGEX = "\\w+\\s+\\w+\\s+([^\\s]+)\\s+\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+\\(.*?(?:\\(.*?\\)).*?\\)\\s+([^\\s]+)\\s+(?:PREEMPT\\s+)?(.+)";

			Pattern p = Pattern.compile(PROC_VERSION_REGEX);
			Matcher m = p.matcher(procVersionStr);

			if (!m.matches()) {
				Log.e(TAG, "Regex did not match on /proc/version: " + procVersionStr);
				return "Unavailable";
			} else if (m.groupCount() < 4) {
				Log.e(TAG, "Regex match on /proc/version only returned " + m.groupCount() + " groups");
				return "Unavailable";
			} else {
				StringBuilder ver = new StringBuilder();
				ver.append(m.group(1));
				return ver.toString();
			}
		} catch (IOException e) {
			Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);

			return "Unavailable";
		}
	}

	private static String getFormattedCpuInfo() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"), 256);
			try {
				String str = br.readLine();
				// Returns the text between the first colon and the next one (or line end),
				// trimmed: "Processor : ARMv7" yields "ARMv7".
				String[] args = str.split(":");
				return args[1].trim();
			} finally {
				br.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);
			return "Unavailable";
		}
	}
}
