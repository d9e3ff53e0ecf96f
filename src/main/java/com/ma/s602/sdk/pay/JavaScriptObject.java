/*
 * Bridge exposed to the pay page's JavaScript. paid, failed and cancelled each switch to the UI
 * thread, clear SDK602's payView flag, finish the hosting activity, and then report the outcome to
 * PayCenterView.
 */
package com.ma.s602.sdk.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ma.s602.sdk.SDK602;

public class JavaScriptObject {
    private Activity activity;

    public JavaScriptObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void paid() {
        // JavascriptInterface methods are called on a WebView background thread, so finishing the
        // activity and notifying PayCenterView are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
                PayCenterView.paySuccess();
            }
        });
    }

    @JavascriptInterface
    public void failed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
                PayCenterView.payFails();
            }
        });
    }

    @JavascriptInterface
    public void cancelled() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
                PayCenterView.payCancel();
            }
        });
    }

    private void close() {
        SDK602.getInstance().setPayView(false);
        activity.finish();
    }
}
