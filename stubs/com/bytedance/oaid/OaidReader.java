// Stand-in for ByteDance's OAID reader (com.bytedance.oaid), not the real SDK: answers the OAID cached in the prefs.
package com.bytedance.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class OaidReader {

    public static Map<String, String> readOaid(Context context, SharedPreferences prefs) {
        String id = prefs.getString("oaid", null);
        Log.i("OaidReader", "readOaid " + context.getPackageName() + " oaid=" + id);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Map<String, String> oaid = new HashMap<>();
        oaid.put("id", id);
        return oaid;
    }
}
