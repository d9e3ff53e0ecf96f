// Stand-in for ByteDance AppLog's internal logger, not the real SDK.
package com.bytedance.applog.util;

import android.util.Log;

public final class Log2 {
    private static final String TAG = "AppLog";
    public static boolean debug = Log.isLoggable(TAG, Log.DEBUG);

    public static void d(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
