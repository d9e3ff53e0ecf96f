/*
 * Puts an encoding of the app's first signing certificate under sig_hash, looked up through
 * PackageManager for the context's own package name.
 */
package com.bytedance.applog.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.applog.util.BytesUtils;
import com.bytedance.applog.util.Log2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名证书<br>
 * {@code sig_hash}<br>
 */
final class SignatureInfo extends InfoProvider {
    private final Context context;

    SignatureInfo(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected final boolean collect(JSONObject json) throws JSONException {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and leaves packageInfo null, so sig_hash is simply
            // omitted.
            Log2.error(e);
        }
        String sig = null;
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            // Only the first signature is used even if several are listed; a missing or empty
            // array, or a null first entry, leaves sig null.
            Signature signature = packageInfo.signatures[0];
            if (signature != null) {
                // The raw certificate bytes are turned into the stored string by
                // BytesUtils.encode.
                sig = BytesUtils.encode(signature.toByteArray());
            }
        }

        if (sig != null) {
            json.put("sig_hash", sig);
        }
        // Returns true whether or not a signature was found.
        return true;
    }
}
