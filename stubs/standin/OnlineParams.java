package standin;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in helper, part of no SDK: the online parameters this device holds, shared by the Umeng
 * (OnlineConfigAgent) and DataEye (DCConfigParams) stand-ins. They are the JSON object (key ->
 * string value) in the file named by the system property {@code online.config}, read on every
 * ask; there are none when the property is unset or the file cannot be read.
 */
public final class OnlineParams {

    private OnlineParams() {
    }

    /** The parameters as the file holds them now; an empty object when there are none. */
    public static JSONObject read() {
        String path = System.getProperty("online.config");
        if (path != null) {
            try {
                return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            } catch (Exception e) {
                Log.w("OnlineParams", "cannot read " + path + ": " + e);
            }
        }
        return new JSONObject();
    }

    /** The value held for key, or fallback when there is none. */
    public static String get(String key, String fallback) {
        return read().optString(key, fallback);
    }
}
