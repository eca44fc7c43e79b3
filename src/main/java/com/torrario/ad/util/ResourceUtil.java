package com.torrario.ad.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.torrario.ad.Constants;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.json.OpFile;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The op files: op.json (the op info), creatives and icons, all under one base URL and cached in
 * the cache dir under their file names.
 */
public abstract class ResourceUtil {
    private static final String TAG = "ResourceUtil";
    private static final String OP_INFO_FILE = "op.json";
    public static File sCacheDir;
    /**
     * Volatile because it is set on the caller's thread and cleared on the download thread.
     */
    public static volatile boolean sOpInfoInRequest = false;

    public static void initCacheDir(Context context) {
        sCacheDir = new File(context.getCacheDir(), "adplugin");
        // Must run before getLocalPath and the cache downloads, which resolve files under
        // sCacheDir.
        sCacheDir.mkdirs();
    }

    /**
     * The base URL of the op files: op_file_en's url, else Constants.URL_RESOURCE_PREFIX.
     */
    public static String getBaseUrl() {
        OpFile opFile = UmengParamUtils.sOpFile;
        if (opFile == null || TextUtils.isEmpty(opFile.url))
            return Constants.URL_RESOURCE_PREFIX;
        // Example: "a/b" becomes "a/b/", so prefixes can be appended directly.
        return opFile.url.endsWith("/") ? opFile.url : opFile.url + "/";
    }

    public static String getLocalPath(String url) {
        // Only the text after the last '/' names the file, so two URLs ending alike share one
        // cache file. A URL without '/' uses all its text.
        return new File(sCacheDir, url.substring(url.lastIndexOf('/') + 1)).getPath();
    }

    /**
     * Downloads the URL into the cache dir in the background, unless it is there already. The
     * file appears only once complete.
     */
    public static void cacheResourceInThread(final String url) {
        final File file = new File(getLocalPath(url));
        if (file.exists())
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = null;
                try {
                    // The temp file is in the same directory, so the rename stays on one
                    // filesystem and readers such as selectAd's exists check never see a partial
                    // file.
                    tmp = File.createTempFile("download", ".tmp", sCacheDir);
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        NetUtil.download(url, out);
                    } finally {
                        out.close();
                    }
                    // After a rename the temp path is gone. The delete in finally then removes
                    // only a failed or partial download.
                    if (tmp.renameTo(file))
                        LogUtil.i(TAG, "cached " + url);
                } catch (Exception e) {
                    LogUtil.e(TAG, "cache " + url + ":" + e.getMessage());
                } finally {
                    if (tmp != null)
                        tmp.delete();
                }
            }
        }).start();
    }

    /**
     * Fetches the op info in the background; when it parses, stores it with the op version in the
     * default preferences, reloads the op contents and caches their materials.
     */
    public static void initOpInfo(final Context context, final OpFile opFile) {
        // Set before the thread starts, so a check right after the call sees the request in
        // flight. It is cleared in finally whatever happens.
        sOpInfoInRequest = true;
        // Resolved now, from op_file_en as it stands at call time.
        final String url = getBaseUrl() + OP_INFO_FILE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = NetUtil.get(url);
                    OpInfo info = new Gson().fromJson(json, OpInfo.class);
                    // Gson gives null for an empty body, so nothing is stored. Malformed text
                    // throws and is caught.
                    if (info == null)
                        return;
                    // commit blocks until written, which is fine here off the main thread.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString(Constants.PREFER_OP_INFO_JSON, json)
                            .putInt(Constants.PREFER_OP_VERSION, opFile.op_version)
                            .commit();
                    // reload parses the stored text again, so sOpInfo is what was saved.
                    LocalWeightStrategy.getInst().reload(context);
                    initOpMaterial(context, info);
                } catch (Exception e) {
                    LogUtil.e(TAG, "initOpInfo " + url + ":" + e.getMessage());
                } finally {
                    sOpInfoInRequest = false;
                }
            }
        }).start();
    }

    /**
     * Caches the creatives of the op interstitials and the icons of the more-apps list.
     */
    public static void initOpMaterial(Context context, OpInfo info) {
        if (info.interstitial != null && info.interstitial.contents != null) {
            for (Interstitial.Content content : info.interstitial.contents) {
                // Both orientations are cached, since selectAd picks by the orientation at show
                // time.
                cacheResourceInThread(content.getCreative().portrait);
                cacheResourceInThread(content.getCreative().landscape);
            }
        }
        if (info.more != null) {
            for (App app : info.more)
                cacheResourceInThread(app.getIcon());
        }
    }

    /**
     * The plugin's preference key for a text: the hex of its UTF-8 bytes.
     */
    public static String enodeText(String text) {
        // Example: "ab" gives "6162" and "é" gives "c3a9". Null text throws.
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.Charset.forName("UTF-8")))
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
