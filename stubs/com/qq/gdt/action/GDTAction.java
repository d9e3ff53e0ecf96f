// Stand-in for Tencent GDT (广点通) action-tracking SDK's GDTAction, not the real SDK.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String actionSetId, String secretKey) {
        Log.i(TAG, "init " + context.getPackageName() + " actionSetId=" + actionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i(TAG, "logAction " + actionType + " " + actionParam);
    }
}
