/*
 * Static helpers for the SDK: resource IDs looked up by name in the host app's package, manifest
 * meta-data, device identifiers, screen metrics, process name, network state and opening a URL in
 * another app. Most lookups that can fail return an empty string instead of throwing, so callers
 * get "" for a missing value. getDeviceIdXy9 chains three identifier sources, falling back from
 * IMEI to Android ID to a value derived from Build fields.
 */
package com.a602.game602sdk.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ma.s602.sdk.utils.ChannelUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class CommonUtils {
    public static int FLOAT_VIEW_LOCATION = 1;//0 不显示 1 左 2 右
    public static int CHILD_SHOW = 0;//1 礼包 2 消息 3 都有
    public static Object iconJson;
    public static boolean coloseHandler = false;

    /**
     * getIdentifier returns 0 when no resource matches. getStringId then throws
     * Resources.NotFoundException, while the int getters pass the 0 on to their callers.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringId(Context context, String name) {
        return context.getString(getId(context, name, "string"));
    }

    public static int getLyoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getVId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * Values are converted with String.valueOf, so numeric or boolean meta-data comes back as
     * text. A missing key, missing meta-data or an unknown package gives "".
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getGameAppID(Context context) {
        return getMetaData(context, "GAME602_APPID");
    }

    public static String getGameAppName(Context context) {
        return getMetaData(context, "GAME602_APPNAME");
    }

    public static String getGameAppToutiaoId(Context context) {
        return getMetaData(context, "TOUTIAO_APPID");
    }

    public static String getToutiaoAppName(Context context) {
        return getMetaData(context, "TOUTIAO_APPNAME");
    }

    /**
     * parseBoolean is true only for "true" in any letter case, so a missing key, "" or "1" all
     * read as false.
     */
    public static boolean getToutiaoIsTest(Context context) {
        return Boolean.parseBoolean(getMetaData(context, "TOUTIAO_ISTEST"));
    }

    public static String getGameAppKuaishouId(Context context) {
        return getMetaData(context, "KUAISHOU_APPID");
    }

    public static String getKuaishouAppName(Context context) {
        return getMetaData(context, "KUAISHOU_APPNAME");
    }

    /**
     * Same rule as getToutiaoIsTest: only a "true" value, in any letter case, turns test mode on.
     */
    public static boolean getKuaishouIsTest(Context context) {
        return Boolean.parseBoolean(getMetaData(context, "KUAISHOU_ISTEST"));
    }

    public static String getChannelByFile(Context context) {
        return ChannelUtils.getChannelByFile(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Any failure, including a null Wi-Fi service or connection info, ends in "".
     */
    public static String getWifiMACAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIMEI(Context context) {
        // Without READ_PHONE_STATE the telephony call is skipped; a SecurityException or any other
        // failure from getDeviceId also gives "".
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null Android ID is turned into "" so the fallback chain can test it with isEmpty.
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * getRealSize counts the full display, including areas taken by system bars.
     */
    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static String getScreenDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.densityDpi);
    }

    public static String getScreenSize(Context context) {
        Point point = getRealSize(context);
        // For example, a width of 1080 and a height of 2340 give "1080x2340"; the order follows
        // the display's current rotation.
        return point.x + "x" + point.y;
    }

    public static boolean isAllScreenDevice(Context context) {
        Point point = getRealSize(context);
        float max = Math.max(point.x, point.y);
        float min = Math.min(point.x, point.y);
        // Checks the ratio of the long side to the short side: 2340/1080 ≈ 2.17 counts, while
        // 1920/1080 ≈ 1.78 does not. Requiring min > 0 makes a zero-sized display return false
        // instead of comparing an infinite ratio.
        return min > 0 && max / min >= 1.97f;
    }

    /**
     * Tries IMEI, then Android ID, then a value derived from Build fields, moving on each time the
     * previous one is empty.
     */
    public static String getDeviceIdXy9(Context context) {
        String id = getIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = getUniquePsuedoID();
        }
        return id;
    }

    public static String getUniquePsuedoID() {
        // Builds a string of digits: "35" followed by the last digit of each of six Build field
        // lengths. For example, a BOARD of 8 characters and a BRAND of 12 add "8" and then "2".
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.FINGERPRINT;
        // The two int hash codes are widened to the UUID's high and low longs, so every device
        // with the same Build values gets the same ID.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Searches the running processes for this pid. If none matches or the list is unavailable, API
     * 28 and later ask Application.getProcessName, and earlier levels get "".
     */
    public static String getProcessNam(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : "";
    }

    /**
     * Runs only on API 28 and sets ActivityThread's mHiddenApiWarningShown flag through
     * reflection, so that the hidden-API warning counts as already shown; any reflection failure
     * is printed and ignored.
     */
    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openSystemWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start an activity from a non-Activity context; if no app handles the
        // URL, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
