/*
 * Marks the header with new_user_mode set to 1 when NetworkUtils reports new user mode for the
 * context; otherwise the key stays absent.
 */
package com.bytedance.applog.header;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.applog.util.Log2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户模式<br>
 * {@code new_user_mode}<br>
 */
final class NewUserModeInfo extends InfoProvider {

    Context context;

    NewUserModeInfo(Context context) {
        super(true, false);
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    protected final boolean collect(JSONObject json) throws JSONException {
        boolean newUserMode = NetworkUtils.isNewUserMode(context);
        if (newUserMode) {
            json.put("new_user_mode", 1);
        }
        // Logs when debug logging is on, or whenever the mode is active; collect returns true
        // either way.
        if (Log2.debug || newUserMode) {
            Log2.d("new user mode = " + newUserMode, null);
        }
        return true;
    }
}
