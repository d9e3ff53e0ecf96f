/*
 * Adapts the host activity's lifecycle calls, received through IActivity, onto Game602Sdk, logging
 * each one under the "@s602@" tag with the component name captured in onCreate. The constructor
 * installs a capability object that reports only logout as supported. onCreate registers an
 * S602EventReceiver, hands the init callback to S602Helper and initialises the SDK with an
 * orientation taken from SDK602. Later lifecycle methods forward to the matching Game602Sdk
 * method, apart from onNewIntent and onRequestPermissionsResult, which only log.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.enumtion.GameOrientation;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.api.proxy.config.S602EventReceiver;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.S6CheckSupport;

public class S6ActivityProxy  implements IActivity {
    /**
     * Set in onCreate and used only in log text, so any lifecycle log written before onCreate runs
     * shows null here.
     */
    private ComponentName componentName;
    public S6ActivityProxy(){
        // Installed each time a proxy is constructed, so capability queries through S6CheckSupport
        // are answered by this object: isSupportLogout returns true and every other flag returns
        // false.
        S6CheckSupport.setCheckSupport(new ICheckSupport() {
            @Override
            public boolean isSupportLogout() {
                return true;
            }

            @Override
            public boolean isSupportBBS() {
                return false;
            }

            @Override
            public boolean isSupportSwitchLogin() {
                return false;
            }

            @Override
            public boolean isSupportUserCenter() {
                return false;
            }

            @Override
            public boolean isSupportOpenRealNameVerCertified() {
                return false;
            }

            @Override
            public boolean isSupportRealNameVerCertified() {
                return false;
            }

            @Override
            public boolean isSupportShareAPP() {
                return false;
            }

            @Override
            public boolean isOpenKeFu() {
                return false;
            }

        });
    }



    @Override
    public void onCreate(Activity activity, IInitCallback iInitCallback) {


        componentName=activity.getComponentName();
        Log.e("@s602@",    componentName+"---onCreate: ");
        Log.e("@s602@", iInitCallback+"---callback: ");
        // With a null callback nothing past the logging runs: no receiver is registered, no
        // callback is stored and initSdk is never called.
        if(iInitCallback!=null) {
            Log.e("@s602@", "1---callback: ");





            // The receiver is registered and the callback stored before initSdk is called, so both
            // are in place by the time initialisation begins.
            Game602Sdk.getIntence().regest(activity, new S602EventReceiver());
            S602Helper.getInstance().setiInitCallback(iInitCallback);





            // AUTO is only a starting value, because both branches below overwrite it, so initSdk
            // always receives LANDSCAPE or PORTRAIT.
            GameOrientation gameOrientation = GameOrientation.AUTO;

            // A true result selects LANDSCAPE and false selects PORTRAIT.
            boolean isLandscape = SDK602.getInstance().getOrientation();
            if (isLandscape) {
                gameOrientation = GameOrientation.LANDSCAPE;
            } else {
                gameOrientation = GameOrientation.PORTRAIT;
            }

            Game602Sdk.getIntence().initSdk(gameOrientation);
            Game602Sdk.getIntence().setShowSwich(true);
            Log.e("@s602@", "2---callback: ");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.e("@s602@",    componentName+"---onDestroy: ");
        // Forwarded unconditionally, even when onCreate skipped initialisation because its
        // callback was null.
        Game602Sdk.getIntence().onDestroy();
    }

    @Override
    public void onPause(Activity activity) {
        Log.e("@s602@",    componentName+"---onPause: ");
        Game602Sdk.getIntence().onPause();
    }

    @Override
    public void onResume(Activity activity) {
        Log.e("@s602@",    componentName+"---onResume: ");
        Game602Sdk.getIntence().onResume();
    }

    @Override
    public void onStop(Activity activity) {
        Log.e("@s602@",    componentName+"---onStop: ");
        Game602Sdk.getIntence().onStop();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.e("@s602@",    componentName+"---onRestart: ");
        Game602Sdk.getIntence().onRestart();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The intent is only logged and is not passed to the SDK.
        Log.e("@s602@",    componentName+"---onNewIntent: ");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("@s602@",    componentName+"---onActivityResult: ");
        // Request code, result code and data are passed through unchanged; the activity itself is
        // not passed.
        Game602Sdk.getIntence().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onStart(Activity activity) {
        Log.e("@s602@",    componentName+"---onStart: ");
        Game602Sdk.getIntence().onStart();
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.e("@s602@",    componentName+"---onConfigurationChanged: ");
        Game602Sdk.getIntence().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are only logged and are not forwarded to the SDK.
        Log.e("@s602@",    componentName+"---onRequestPermissionsResult: ");
    }
}
