// Stand-in for Kuaishou monitor SDK's TurboAgent (ad attribution), not the real SDK.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;
    private static OAIDListener oaidListener;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init " + turboConfig);
    }

    public static void registerOAIDListener(Context context, final OAIDListener listener) {
        oaidListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String oaid = config.oaidProxy == null ? null : config.oaidProxy.getOAID();
                Log.i(TAG, "OAID valid oaid=" + oaid);
                listener.OnOAIDValid(oaid);
            }
        });
    }

    public static void unRegisterOAIDListener() {
        Log.i(TAG, "unRegisterOAIDListener " + oaidListener);
        oaidListener = null;
    }

    /**
     * onPay and onRegister only log here, whereas the real TurboAgent reports them as attribution
     * events.
     */
    public static void onPay(float money) {
        Log.i(TAG, "onPay " + money);
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity.getClass().getName());
    }
}
