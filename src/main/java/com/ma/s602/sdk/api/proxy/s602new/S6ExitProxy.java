/*
 * On exit, stores the caller's exit callback in S602Helper and registers this object as the exit
 * hook there, then asks Game602Sdk to exit; onExitSdk itself does nothing.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;

import com.a602.game602sdk.Game602Sdk;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;

public class S6ExitProxy implements IExit, IExitSdk {
    @Override
    public void onExit(Activity activity, IExitCallback iExitCallback) {
        S602Helper.getInstance().setiExitCallback(iExitCallback);
        S602Helper.getInstance().setiExitSdk(this);
        Game602Sdk.getIntence().exit();
    }

    @Override
    public void onExitSdk() {

    }
}
