/*
 * Logs error-level messages under one fixed tag for the whole SDK.
 */
package com.ma.s602.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "S602";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
