/*
 * Decodes Base64 text as UTF-8. Malformed input is logged and yields an empty string, which
 * callers cannot tell apart from an empty payload.
 */
package com.ma.s602.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    public static String getFromBase64(String str) {
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            LogUtil.e("base64 error: " + e.getMessage());
            return "";
        }
    }
}
