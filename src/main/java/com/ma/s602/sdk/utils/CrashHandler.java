/*
 * Installs itself as the process-wide handler for uncaught exceptions, remembering the handler it
 * replaced. On a crash it gathers app version data and selected Build fields, adds the stack trace
 * of the throwable and each cause plus SDK name and version into one shared map, and uploads it as
 * a crash log through S6Utils. It then sleeps three seconds and ends the process; only a null
 * throwable goes to the previous handler instead. init must run first, since collecting data uses
 * the stored Context.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 异常捕获加自定义消息上报
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler crashHandler;
    private Context mContext;
    /**
     * Accumulates across init and every crash: entries given to init stay and are sent with each
     * report, and later puts with the same key overwrite earlier ones.
     */
    private Map<String, String> mMessage = new HashMap<>();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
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

    public void init(Context context, HashMap<String, String> message) {
        mContext = context;
        // Kept so exceptions this handler does not take can still reach the handler that was
        // installed before it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (message != null && !message.isEmpty()) {
            mMessage.putAll(message);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false only for a null throwable, so the previous handler is used
        // only then.
        if (!handleException(e)) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            }
        } else {
            try {
                // The three-second pause runs after the log has been handed to S6Utils and before
                // the process is ended.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }
        collectErrorMessages();
        saveErrorMessages(e);
        return true;
    }

    private void collectErrorMessages() {
        // mContext is set only by init, so handling a crash before init fails here.
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                if (TextUtils.isEmpty(versionName)) {
                    versionName = "null";
                }
                // versionCode is turned into text, e.g. 12 becomes "12"; an empty versionName is
                // recorded as the text null.
                String versionCode = "" + packageInfo.versionCode;
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                mMessage.put("versionName", versionName);
                mMessage.put("versionCode", versionCode);
                mMessage.put("appName", appName);
            }
            // Reads the public static Build fields by reflection and keeps only the eight named
            // ones, logging each; field.get(null) works because they are static.
            Field[] fields = Build.class.getFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        if (TextUtils.equals(field.getName(), "MANUFACTURER")
                                || TextUtils.equals(field.getName(), "BRAND")
                                || TextUtils.equals(field.getName(), "MODEL")
                                || TextUtils.equals(field.getName(), "HOST")
                                || TextUtils.equals(field.getName(), "ID")
                                || TextUtils.equals(field.getName(), "SERIAL")
                                || TextUtils.equals(field.getName(), "CPU_ABI")
                                || TextUtils.equals(field.getName(), "FINGERPRINT")) {
                            mMessage.put(field.getName(), field.get(null)
                                    .toString());
                            Log.e("string", field.getName() + ": "
                                    + field.get(null).toString());
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void saveErrorMessages(Throwable e) {
        StringBuilder sb = new StringBuilder();
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        // Prints the trace of the throwable, then of each cause in turn, into one string.
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(writer.toString());
        mMessage.put("错误信息", sb.toString());
        mMessage.put("sdkName", "unisdk(602juhe)");
        // Trace, SDK name and SDK version join the same map, so one JSON object carries device,
        // app, init and crash data together.
        mMessage.put("sdkVersion", "" + SDK602.getInstance().getSDKVersion());
        JSONObject jsMessage = new JSONObject();
        try {
            // Copies each map entry into the JSON object; an exception stops the copying, but the
            // partly filled object is still uploaded.
            for (Map.Entry<String, String> entry : mMessage.entrySet()) {
                jsMessage.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception exception) {
        }
        HashMap<String, Object> upLogData = new HashMap<>();
        upLogData.put("logType", "crash");
        upLogData.put("logData", jsMessage.toString());
        S6Utils.getInstance().upLog(upLogData);
        Log.e("string", "sb" + sb.toString());
        Log.e("string", "sb" + jsMessage.toString());
    }
}
