// Stand-in for ByteDance AppLog's NetworkUtils, not the real SDK: new-user mode is the "new_user_mode" flag in AppLog's prefs.
package com.bytedance.applog.header;

import android.content.Context;

final class NetworkUtils {

    static boolean isNewUserMode(Context context) {
        return context.getSharedPreferences(AppConfig.SP_FILE, Context.MODE_PRIVATE).getBoolean("new_user_mode", false);
    }
}
