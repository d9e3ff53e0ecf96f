/*
 * Shows a short toast on the activity that ActivityManagerUtils reports as current, and does
 * nothing when there is none.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showText(final String text) {
        final Activity activity = ActivityManagerUtils.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }
        // Toasts are created on the main thread, so a call from any other thread is reposted
        // through the handler bound to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
