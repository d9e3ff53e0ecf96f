package com.a602.game602sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计崩溃日志并提交至服务器
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler crashHandler;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Map<String, String> mMessage = new HashMap<>();

    private CrashHandler() {

    }

    // 收集设备参数信息
    private void collectErrorMessages() {
        // mMessage is one map kept across calls, so each run overwrites the same keys rather than
        // starting empty.
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName; // 版本名
                versionName = TextUtils.isEmpty(versionName) ? "null" : versionName;
                String versionCode = packageInfo.versionCode + ""; // 版本号
                String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString(); // 应用名
                mMessage.put("versionName", versionName);
                mMessage.put("versionCode", versionCode);
                mMessage.put("appName", appName);
            }
            // Reads every public static field of Build. The try inside the loop means a field with
            // a null value only skips that field, not the rest.
            Field[] fields = Build.class.getFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        mMessage.put(field.getName(), field.get(null).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static CrashHandler getInstence() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                if (crashHandler == null) {
                    crashHandler = new CrashHandler();
                }
            }
        }
        return crashHandler;
    }

    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }
        collectErrorMessages();
        saveErrorMessages(e);
        return true;
    }

    private void saveErrorMessages(Throwable e) {
        StringBuilder sb = new StringBuilder();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The loop adds each cause's trace after e's own, so nested causes are printed in full a
        // second time.
        Throwable cause = e.getCause();
        e.printStackTrace(printWriter);
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        Log.e("string","错误信息"+sb.toString());
        mMessage.put("错误信息", sb.toString()); // 异常信息
        // These two entries are set on every crash, after the device fields, so they overwrite any
        // same-named key.
        mMessage.put("sdkVersion", "3.1.9.1");
        mMessage.put("sdkName", "game602_new");
        // 提交服务器保存
        JSONObject jsonObject = new JSONObject();
        try {
            Iterator<Map.Entry<String, String>> entries = mMessage.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e1) {

        }
        // Upload body: "logType" is always "crash" and "logData" is the whole mMessage map as one
        // JSON string.
        HashMap objectHashMap = new HashMap();
        objectHashMap.put("logType", "crash");
        objectHashMap.put("logData", jsonObject.toString());
        Log.e("string", "objectHashMap" + objectHashMap.toString());
        HttpUtils.postUpCrash(objectHashMap);
    }

    /**
     * Expected to run once, early, with a Context that stays usable for the rest of the process.
     * collectErrorMessages reads mContext, so a crash before this call fails inside the handler.
     * The handler captured here is whatever was installed before this one.
     */
    public void init(Context context) {
        Log.e("string", "Crash init");
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean handler = handleException(e);
        // handleException returns false only for a null throwable, so only that case reaches the
        // previous handler. Every real crash is reported and then ends the process here.
        if (!handler) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            }
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
