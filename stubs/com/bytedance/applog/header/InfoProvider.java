// Stand-in for ByteDance AppLog's header-collector base (and the loop that runs the collectors), not the real SDK.
package com.bytedance.applog.header;

import android.content.Context;

import com.bytedance.applog.util.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InfoProvider {

    private final boolean optional;

    InfoProvider(boolean optional, boolean shouldUpdate) {
        this.optional = optional;
    }

    protected abstract boolean collect(JSONObject json) throws JSONException;

    public static JSONObject loadHeader(Context context, AppConfig config) {
        InfoProvider[] providers = {
                new AccessInfo(context),
                new LocaleInfo(context),
                new MacAddressInfo(context, config),
                new NewUserModeInfo(context),
                new OaidInfo(context, config),
                new SignatureInfo(context),
                new TelephonyInfo(context, new Params(context, config)),
        };
        JSONObject header = new JSONObject();
        for (InfoProvider provider : providers) {
            boolean ok = false;
            try {
                ok = provider.collect(header);
            } catch (JSONException | SecurityException e) {
                Log2.error(e);
            }
            if (!ok && !provider.optional) {
                Log2.d(provider.getClass().getSimpleName() + " failed to collect", null);
            }
        }
        return header;
    }
}
