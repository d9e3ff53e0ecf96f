/*
 * Channel account operations, loaded as S6UserManagerProxy. SDK602 gates onLogout and swichLogin
 * on ICheckSupport flags and forwards the rest directly.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.entiy.S6User;

public interface IUserManager {
    void onLogin(Activity activity);

    void onLogout(Activity activity);

    void setUserListener(Activity activity, IUserListener listener);

    void updateUser(Activity activity, S6User user);

    void swichLogin(Activity activity);
}
