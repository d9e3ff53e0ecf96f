/*
 * Drives login and logout on Game602Sdk through a static isAuto flag that starts true and is
 * cleared by any logout or account switch, so logins after either one pass false. Logout and
 * switch behave the same way: each notifies the listener held by S602Helper with code 16 and a
 * fixed message, then logs out of the SDK.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6User;

public class S6UserManagerProxy implements IUserManager {
    public static boolean isAuto=true;
    @Override
    public void onLogin(Activity activity) {
        Log.e("@s602@", "onLogin: ");
        // The activity is stored in S602Helper before login starts.
        S602Helper.getInstance().setActivity(activity);
        Game602Sdk.getIntence().login(isAuto);
    }

    @Override
    public void onLogout(Activity activity) {
        // setUserListener must already have been called, because getListener() is dereferenced
        // without a null check.
        S602Helper.getInstance().getListener().onLogout(16
                ,"\u6ce8\u9500\u6210\u529f");
        Log.e("string", "onLogout: ");
        isAuto=false;
        Game602Sdk.getIntence().loginOut();
    }

    @Override
    public void updateUser(Activity activity, S6User s6User) {

    }

    @Override
    public void swichLogin(Activity activity) {
        S602Helper.getInstance().getListener().onLogout(16
                ,"\u6ce8\u9500\u6210\u529f");
        Log.e("string", "swichLogin: ");
        isAuto=false;
        Game602Sdk.getIntence().loginOut();
    }

    @Override
    public void setUserListener(Activity activity, IUserListener iUserListener) {
        S602Helper.getInstance().setListener(iUserListener);
    }
}
