/*
 * Loaded as a channel's S6ExitProxy; when present, SDK602.exit hands the whole exit to it.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;

public interface IExit {
    void onExit(Activity activity, IExitCallback callback);
}
