// Stand-in for ByteDance AppLog's header Params (device ids and value helpers), not the real SDK.
package com.bytedance.applog.header;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class Params {

    final DeviceIds deviceIds;
    private final Context context;

    Params(Context context, AppConfig config) {
        this.context = context;
        this.deviceIds = new DeviceIds(context, config.prefs);
    }

    static void putValue(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    boolean canReadSimSerials() {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static final class DeviceIds {
        private final Context context;
        private final SharedPreferences prefs;

        DeviceIds(Context context, SharedPreferences prefs) {
            this.context = context;
            this.prefs = prefs;
        }

        String getClientUdid() {
            String id = prefs.getString("clientudid", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("clientudid", id).apply();
            }
            return id;
        }

        String getOpenUdid() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        String getUdid() {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                return tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                return null;
            }
        }

        String getSerialNumber() {
            String serial;
            try {
                serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            } catch (SecurityException e) {
                return null;
            }
            return Build.UNKNOWN.equals(serial) ? null : serial;
        }

        String getMacAddress() {
            return prefs.getString("mac_addr", null);
        }

        String[] getSimSerialNumbers() {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subs;
            try {
                subs = sm == null ? null : sm.getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                return null;
            }
            if (subs == null || subs.isEmpty()) {
                return null;
            }
            String[] iccids = new String[subs.size()];
            for (int i = 0; i < iccids.length; i++) {
                iccids[i] = subs.get(i).getIccId();
            }
            return iccids;
        }
    }
}
