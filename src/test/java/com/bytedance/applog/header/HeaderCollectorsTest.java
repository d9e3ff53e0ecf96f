package com.bytedance.applog.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.bytedance.applog.AppLog;
import com.example.game.GameLauncher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HeaderCollectorsTest {
    private Application app;
    private PackageInfo pkg;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pkg = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The start turns this meta-data value into the header's "aid".
        pkg.applicationInfo.metaData.putString("TOUTIAO_APPID", "987");
    }

    /**
     * Runs initToutiao again, so the header reflects the device state as set at that moment.
     */
    private JSONObject init() {
        TouTiaoSdk.getTouTiaoSdk().initToutiao(app);
        return AppLog.getHeader();
    }

    private void wifiMac(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    // the game's start (Game602Sdk.regest) builds the AppLog header from the collectors
    @Test
    public void gameStartBuildsHeader() throws Exception {
        GameLauncher.startGame();
        JSONObject h = AppLog.getHeader();
        assertEquals("987", h.getString("aid"));
        assertEquals("668wan", h.getString("channel"));
        assertEquals("668wan", SharedPreferencesUtils.getString(app, "install_channel"));
        for (String k : new String[]{"access", "language", "timezone", "region", "tz_name", "tz_offset", "mc", "clientudid"}) {
            assertTrue(k, h.has(k));
        }
        // A fresh start has no new-user mode, no OAID and no signature.
        assertFalse(h.has("new_user_mode") || h.has("oaid") || h.has("sig_hash"));
    }

    // the collectors follow the device's state: operator, SIMs with permission, signature, kept MAC, new-user mode, OAID, time zone
    @Test
    public void collectorsFollowDeviceState() throws Exception {
        // '#' in the kept channel becomes '_' in the header: "a#b" gives "a_b".
        SharedPreferencesUtils.setString(app, "install_channel", "a#b");
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkOperatorName("CMCC");
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setIccId("8986001").buildSubscriptionInfo());
        // SIM serials are read only while READ_PHONE_STATE is granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        pkg.signatures = new Signature[]{new Signature("c0ffee")};
        wifiMac("aa:bb:cc:00:11:22");
        JSONObject h = init();
        assertEquals("a_b", h.getString("channel"));
        assertEquals("CMCC", h.getString("carrier"));
        assertEquals("46000", h.getString("mcc_mnc"));
        assertEquals("8986001", h.getJSONArray("sim_serial_number").getJSONObject(0).getString("sim_serial_number"));
        assertEquals("c0ffee", h.getString("sig_hash"));
        assertFalse(h.has("new_user_mode") || h.has("oaid"));
        assertEquals("aa:bb:cc:00:11:22", h.getString("mc"));
        // With no MAC from wifi, the MAC read earlier is kept.
        wifiMac(null);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        h = init();
        assertEquals("aa:bb:cc:00:11:22", h.getString("mc"));
        assertFalse(h.has("sim_serial_number"));
        // new_user_mode and oaid come from the AppConfig prefs.
        new AppConfig(app).prefs.edit().putBoolean("new_user_mode", true).putString("oaid", "OA-1").apply();
        // UTC+14: tz_offset is the full 14 * 3600 = 50400 seconds, while timezone reads 12.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        h = init();
        assertEquals(1, h.getInt("new_user_mode"));
        assertEquals("OA-1", h.getJSONObject("oaid").getString("id"));
        assertEquals(12, h.getInt("timezone"));
        assertEquals(14 * 3600, h.getInt("tz_offset"));
    }
}
