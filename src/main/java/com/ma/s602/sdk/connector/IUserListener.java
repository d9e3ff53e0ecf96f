package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.S6User;

/**
 * The tests expect login code 0 on success and logout code 16.
 */
public interface IUserListener {
    void onLogin(int code, S6User user);

    void onLogout(int code, String msg);
}
