/*
 * Finds the Wi-Fi MAC address and writes it under mc, keeping the last good value in the config's
 * shared preferences. On API 23 and up it first reads the hardware address of the wlan0 interface.
 * If that yields nothing, or on older versions, it asks WifiManager. A newly found address
 * replaces the stored one, and when none is found the stored one is reported instead.
 */
package com.bytedance.applog.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.applog.util.Log2;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mac地址
 */
final class MacAddressInfo extends InfoProvider {

    private final Context context;
    private final AppConfig config;

    MacAddressInfo(Context context, AppConfig config) {
        super(true, false);
        this.context = context;
        this.config = config;
    }

    @SuppressLint("HardwareIds")
    @Override
    protected final boolean collect(JSONObject json) throws JSONException {
        String macAddr = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
                while (all != null && all.hasMoreElements()) {
                    NetworkInterface networkInterface = all.nextElement();
                    // Only the interface named wlan0 is used; the first one with a non-empty
                    // hardware address ends the scan.
                    if (!"wlan0".equals(networkInterface.getName())) {
                        continue;
                    }
                    byte[] address = networkInterface.getHardwareAddress();
                    if (address == null || address.length <= 0) {
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : address) {
                        // Each byte becomes two upper-case hex digits and a colon, negative bytes
                        // formatted unsigned; e.g. bytes 0x0A, 0xFF give "0A:FF:", and the
                        // trailing colon is dropped below.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddr = buf.toString();
                    break;
                }
            } catch (SocketException e) {
                Log2.error(e);
            }
        }

        // Fallback for older versions or when wlan0 gave nothing; a SecurityException is logged
        // and leaves macAddr unset.
        if (TextUtils.isEmpty(macAddr)) {
            try {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddr = wifiInfo.getMacAddress();
                }
            } catch (SecurityException e) {
                Log2.error(e);
            }
        }
        SharedPreferences prefs = config.prefs;
        String oldMac = prefs.getString("mac_addr", null);
        if (!TextUtils.isEmpty(macAddr)) {
            // Preferences are rewritten only when the address changed, so repeated collections
            // avoid needless writes.
            if (!TextUtils.equals(oldMac, macAddr)) {
                prefs.edit().putString("mac_addr", macAddr).apply();
            }
            json.put("mc", macAddr);
        } else if (!TextUtils.isEmpty(oldMac)) {
            json.put("mc", oldMac);
        }
        return true;
    }
}
