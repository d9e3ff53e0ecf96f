/*
 * A process-wide holder, created lazily by the first getInstance call. It keeps the activity,
 * listeners, callbacks, pending order, role info and channel name shared between the proxies and
 * S602EventReceiver. Each value is a plain field written through its setter and read later by the
 * broadcast handlers, so it must be set before the event that reads it. Every field starts as
 * null, and each setter overwrites any earlier value.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.app.Activity;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IRealyNameListener;
import com.ma.s602.sdk.connector.IUserListener;

public class S602Helper {

    /**
     * getInstance has no synchronization; it yields a single shared instance only when it is first
     * called from one thread at a time.
     */
    private static S602Helper instance;
    /**
     * A strong reference held by the static singleton, so the stored activity stays reachable
     * until it is replaced.
     */
    private Activity activity;
    private IUserListener listener;
    /**
     * The order that S602EventReceiver queries after payment success and after real-name results;
     * it stays until replaced, so a later event queries the most recently set order.
     */
    private S6PayInfo s6PayInfo;
    private S6RoleInfo roleInfo;
    /**
     * Read by initSdkSucess and initSdkFial without a null check.
     */
    private IInitCallback iInitCallback;
    private IExitCallback iExitCallback;
    private IExitSdk iExitSdk;
    private IRealyNameListener iRealyNameListener;
    private String channel;

    public static S602Helper getInstance() {
        if (instance == null) {
            instance = new S602Helper();
        }
        return instance;
    }

    public IInitCallback getiInitCallback() {
        return iInitCallback;
    }

    public void setiInitCallback(IInitCallback iInitCallback) {
        this.iInitCallback = iInitCallback;
    }

    public IExitCallback getiExitCallback() {
        return iExitCallback;
    }

    public void setiExitCallback(IExitCallback iExitCallback) {
        this.iExitCallback = iExitCallback;
    }

    public IExitSdk getiExitSdk() {
        return iExitSdk;
    }

    public void setiExitSdk(IExitSdk iExitSdk) {
        this.iExitSdk = iExitSdk;
    }

    public IRealyNameListener getiRealyNameListener() {
        return iRealyNameListener;
    }

    public void setiRealyNameListener(IRealyNameListener iRealyNameListener) {
        this.iRealyNameListener = iRealyNameListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public IUserListener getListener() {
        return listener;
    }

    public void setListener(IUserListener listener) {
        this.listener = listener;
    }

    public S6PayInfo getS6PayInfo() {
        return s6PayInfo;
    }

    public void setS6PayInfo(S6PayInfo s6PayInfo) {
        this.s6PayInfo = s6PayInfo;
    }

    public S6RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(S6RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
