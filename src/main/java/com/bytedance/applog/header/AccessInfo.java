/*
 * Writes the device's network access type, as reported by the NetworkAccess utility for the stored
 * context, into the header JSON under the access key.
 */
package com.bytedance.applog.header;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络接入类型
 */
final class AccessInfo extends InfoProvider {

    private final Context context;

    AccessInfo(Context context) {
        super(true, true);
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    protected final boolean collect(JSONObject json) throws JSONException {
        // collect returns true whatever access type is reported.
        Params.putValue(json, "access", com.bytedance.common.utility.NetworkAccess.getAccessType(context));
        return true;
    }
}
