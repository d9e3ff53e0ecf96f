// Stand-in for ByteDance AppLog (头条 attribution SDK), not the real SDK: runs the header collectors and keeps the header.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.header.AppConfig;
import com.bytedance.applog.header.InfoProvider;
import com.bytedance.applog.util.Log2;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLog {
    private static volatile JSONObject header;

    /**
     * Only builds and stores a header locally, with device_id, install_id and ssid made up as
     * random values kept in preferences. The real AppLog registers the device with its server and
     * reports events from then on.
     */
    public static void init(Context context, InitConfig config) {
        AppConfig appConfig = new AppConfig(context);
        JSONObject json = InfoProvider.loadHeader(context, appConfig);
        try {
            json.put("aid", config.aid);
            json.put("channel", config.channel);
            json.put("device_id", storedId(appConfig.prefs, "device_id", false));
            json.put("install_id", storedId(appConfig.prefs, "install_id", false));
            json.put("ssid", storedId(appConfig.prefs, "ssid", true));
        } catch (JSONException e) {
            Log2.error(e);
        }
        header = json;
        Log.i("AppLog", "init " + config + " header=" + json);
    }

    private static String storedId(SharedPreferences prefs, String key, boolean uuid) {
        String id = prefs.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = uuid ? UUID.randomUUID().toString() : String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public static JSONObject getHeader() {
        return header;
    }

    public static String getDid() {
        return header == null ? "" : header.optString("device_id");
    }

    public static String getIid() {
        return header == null ? "" : header.optString("install_id");
    }

    public static String getSsid() {
        return header == null ? "" : header.optString("ssid");
    }

    public static void setUserUniqueID(String id) {
        if (header != null) {
            try {
                header.put("user_unique_id", id);
            } catch (JSONException e) {
                Log2.error(e);
            }
        }
        Log.i("AppLog", "setUserUniqueID " + id);
    }
}
