package com.torrario.ad.util;

import com.torrario.ad.AdInst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public abstract class NetUtil {
    private static final String TAG = "NetUtil";

    /**
     * Asks fipUrl, in the background, whether ads may show on this device: the answer is a JSON
     * object whose code is stored through AdInst.setFipCode (0 closes all ads from the next start).
     * A failed request stores nothing, so the next start asks again.
     */
    public static void onFips(final int startCount) {
        // sAppInfoNew must be set. fipUrl is read on the calling thread, before the thread starts.
        final String fipUrl = UmengParamUtils.sAppInfoNew.fipUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: "f" becomes "f?count=3", and "f?a=1" becomes "f?a=1&count=3".
                    String url = fipUrl + (fipUrl.contains("?") ? "&" : "?") + "count=" + startCount;
                    // A body that is not an object with an integer code throws. It is logged and
                    // nothing is stored.
                    int code = new JSONObject(get(url)).getInt("code");
                    LogUtil.i(TAG, "fip code:" + code);
                    AdInst.inst().setFipCode(code);
                } catch (Exception e) {
                    LogUtil.e(TAG, "onFips:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * GETs the URL and returns its body as UTF-8 text; any answer but 200 throws.
     */
    public static String get(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        download(url, out);
        // The whole body is held in memory.
        return out.toString("UTF-8");
    }

    /**
     * GETs the URL into out; any answer but 200 throws.
     */
    public static void download(String url, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 s.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // A redirect to another protocol is not followed, so its 3xx status throws here.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(url + " answered " + conn.getResponseCode());
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            in.close();
        } finally {
            // The connection is released even when the status check or the copy throws.
            conn.disconnect();
        }
    }
}
