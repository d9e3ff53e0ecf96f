/*
 * Implements the channel lifecycle hooks for a simulated channel. The constructor registers a
 * feature-support table through S6CheckSupport. onCreate fakes initialization by showing a
 * progress dialog, then reporting success after a three-second delay. Every other lifecycle
 * callback does nothing.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.JhDialogUtils;
import com.ma.s602.sdk.utils.S6CheckSupport;

/**
 * 渠道生命周期
 */
public class S6ActivityProxy implements IActivity {

    /**
     * 设置各SDK功能接口是否展示
     */
    public S6ActivityProxy() {
        // Every support flag returns true except isSupportShareAPP, which returns false so that
        // sharing is reported as unsupported.
        S6CheckSupport.setCheckSupport(new ICheckSupport() {
            @Override
            public boolean isSupportLogout() {
                return true;
            }

            @Override
            public boolean isSupportOpenRealNameVerCertified() {
                return true;
            }

            @Override
            public boolean isSupportRealNameVerCertified() {
                return true;
            }

            @Override
            public boolean isSupportSwitchLogin() {
                return true;
            }

            @Override
            public boolean isSupportShareAPP() {
                return false;
            }

            @Override
            public boolean isSupportBBS() {
                return true;
            }

            @Override
            public boolean isSupportUserCenter() {
                return true;
            }

            @Override
            public boolean isOpenKeFu() {
                return true;
            }
        });
    }

    @Override
    public void onCreate(final Activity activity, final IInitCallback callback) {
        // With a null callback nothing happens: no dialog is shown and no result is ever
        // delivered.
        if (callback != null) {
            final Dialog dialog = JhDialogUtils.progressLoding(activity, "正在初始化...");
            //异步模拟初始化
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    S6Result s6Result = new S6Result();
                    // Code 4 is the same value S602EventReceiver sends for initialization success,
                    // and it sends 3 for failure.
                    s6Result.setCode(4);
                    s6Result.setData("初始化成功");
                    callback.onFinished(s6Result);

                }
            }, 3000);
        }
    }

    /**
     * The remaining lifecycle, activity-result and permission hooks do nothing for this channel.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

}
