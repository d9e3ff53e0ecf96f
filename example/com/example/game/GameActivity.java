/*
 * Wires this activity to the SDK602 singleton and records what the SDK reports back. onCreate
 * starts init and registers a user listener, and the init callback asks for login when the result
 * code is 4. pay and exit each hand over a callback of their own, and the lifecycle, result,
 * intent, configuration and permission hooks are all forwarded to the same singleton. Every
 * callback goes through log, so the order of events is the order in which the SDK answered.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6User;

import java.util.ArrayList;
import java.util.List;

/** The game's side: hands its activity to SDK602, asks for login once init succeeds, prints every callback. */
public class GameActivity extends Activity {
    /**
     * Entries look like "init <code>" or "pay <code>"; it is public so a driver such as
     * GameLauncher can wait until it is no longer empty.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Set to whatever onLogin receives, which may be null, and cleared by onLogout.
     */
    public S6User user;

    private void log(String event) {
        System.out.println("game: " + event);
        events.add(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only result code 4 leads to login; any other init code is just logged.
        SDK602.getInstance().onCreate(this, new IInitCallback() {
            @Override
            public void onFinished(S6Result result) {
                log("init " + result.getCode());
                if (result.getCode() == 4) {
                    SDK602.getInstance().login(GameActivity.this);
                }
            }
        });
        // Registered in onCreate so login and logout results have a listener whenever they arrive.
        SDK602.getInstance().setUserListener(this, new IUserListener() {
            @Override
            public void onLogin(int code, S6User s6User) {
                user = s6User;
                // The uid suffix is added only when a user came back, so a login with a null user
                // still logs its code.
                log("login " + code + (s6User == null ? "" : " uid=" + s6User.getUserId()));
            }

            @Override
            public void onLogout(int code, String msg) {
                user = null;
                log("logout " + code);
            }
        });
    }

    /**
     * The callback is set on the caller's payInfo object itself before the SDK receives it.
     */
    public void pay(S6PayInfo payInfo) {
        payInfo.setPayCallback(new IPayCallback() {
            @Override
            public void onFinished(PayResult result) {
                log("pay " + result.getCode());
            }
        });
        SDK602.getInstance().pay(this, payInfo);
    }

    public void exit() {
        // The exit flag is only logged; this activity does not finish itself here.
        SDK602.getInstance().exit(this, new IExitCallback() {
            @Override
            public void onExit(boolean exit) {
                log("exit " + exit);
            }
        });
    }

    /**
     * Each lifecycle override calls super first and then forwards the same event to SDK602, so the
     * SDK sees the activity's state change after the system has applied it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SDK602.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK602.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK602.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK602.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK602.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK602.getInstance().onDestroy(this);
    }

    /**
     * Forwarding results lets activities the SDK started for a result, such as the permission
     * screen GameLauncher answers, report back to the SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK602.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK602.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK602.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK602.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
