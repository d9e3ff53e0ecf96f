// Stand-in for ByteDance AppLog's AppConfig (the SDK's own prefs), not the real SDK.
package com.bytedance.applog.header;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppConfig {
    static final String SP_FILE = "applog_stats";

    public final SharedPreferences prefs;

    public AppConfig(Context context) {
        prefs = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }
}
