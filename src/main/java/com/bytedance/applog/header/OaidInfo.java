/*
 * Reads the OAID fields through OaidReader, passing the config's shared preferences, and nests the
 * returned map as a JSON object under oaid.
 */
package com.bytedance.applog.header;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class OaidInfo extends InfoProvider {

    private final Context context;
    private final AppConfig config;

    OaidInfo(Context context, AppConfig config) {
        super(true, false);
        this.context = context;
        this.config = config;
    }

    @Override
    protected final boolean collect(JSONObject json) throws JSONException {
        SharedPreferences prefs = config.prefs;
        Map<String, String> oaid = com.bytedance.oaid.OaidReader.readOaid(context, prefs);
        boolean res;
        if (oaid != null) {
            json.put("oaid", new JSONObject(oaid));
            res = true;
        } else {
            // A null map means no OAID was obtained; this is the only case in which collect
            // returns false, and oaid is left unset.
            res = false;
        }
        return res;
    }
}
