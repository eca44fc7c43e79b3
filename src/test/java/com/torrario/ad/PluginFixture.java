package com.torrario.ad;

import com.sun.net.httpserver.HttpServer;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * What the plugin's tests share: the online parameters this device holds, op files served from
 * this machine, and a fresh plugin state for each test (its statics outlive a test).
 */
public final class PluginFixture {

    private PluginFixture() {
    }

    /** Writes the online parameters (key to string value) and points online.config at them. */
    public static void params(Map<String, String> params) throws IOException {
        File file = File.createTempFile("online", ".json");
        // The file outlives reset, which clears only the property; it is deleted when the JVM
        // exits.
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("online.config", file.getPath());
    }

    /** Serves the files (path to body) on 127.0.0.1, 404 for any other path; the base URL ends with '/'. */
    public static String serve(final Map<String, byte[]> files) throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading '/' is dropped, so a request for /ops/a.json looks up key ops/a.json.
            byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
            // A length of -1 sends no body; 0 would mean a chunked one.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Ends the exchange on the 404 path too, where no body stream was opened.
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Clears the parameters and the plugin's static state. */
    public static void reset() throws Exception {
        System.clearProperty("online.config");
        // Set through reflection, so the next test's plugin calls find a new AdInst.
        Field inst = AdInst.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, new AdInst());
        AdInst.sAdInterstitialList.clear();
        AdInst.sInterstitialMap.clear();
        AdInst.sAdVedioList.clear();
        AdInst.sVedioMap.clear();
        AdInst.sCancelInterstitial = false;
        UmengParamUtils.context = null;
        UmengParamUtils.sOnlineWeight = null;
        UmengParamUtils.sAppInfoNew = null;
        UmengParamUtils.sOpFile = null;
        UmengParamUtils.sAdsJsonArray = null;
        UmengParamUtils.sOpInfo = null;
        ResourceUtil.sOpInfoInRequest = false;
    }
}
