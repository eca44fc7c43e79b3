/*
 * Static logging switches for the ad plugin: DEBUG gates the d methods, and TIP gates the i and e
 * methods. Both start false, so nothing is written until a caller sets them. The plain
 * two-argument forms log under the shared TAG with the caller's tag as a prefix. The 2-suffixed
 * and Throwable forms log under the caller's tag directly.
 */
package com.torrario.ad.util;

import android.util.Log;

public abstract class LogUtil {
	private static final String TAG = "====AdPlugin====";
	public static boolean DEBUG = false;
	public static boolean TIP = false;

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(TAG, tag + ": " + msg);
	}

	public static void d2(String tag, String msg) {
		if (DEBUG) Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (DEBUG) Log.d(tag, msg, tr);
	}

	public static void i(String msg) {
		if (TIP) Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (TIP) Log.i(TAG, tag + ": " + msg);
	}

	public static void i2(String tag, String msg) {
		if (TIP) Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (TIP) Log.i(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (TIP) Log.e(TAG, tag + ": " + msg);
	}

	public static void e2(String tag, String msg) {
		if (TIP) Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (TIP) Log.e(tag, msg, tr);
	}
}
