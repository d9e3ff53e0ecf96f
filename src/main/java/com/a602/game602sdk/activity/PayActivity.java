/*
 * Shows a payment web page and turns its outcome into one action code for Game602Sdk. onCreate
 * builds the page URL from the PAY_PARA map in the launching intent plus user and statistic fields
 * taken from ToolsBeanUtils, then loads it in a WebView that exposes a JavaScript bridge.
 * Navigations to wallet schemes go to wallet, which stores the URL and posts a message, and
 * handler then opens the wallet app through openWallet. Page callbacks, the close button and back
 * all end in payResult, which reports once and finishes the activity.
 */
package com.a602.game602sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.GdtActionUtils;
import com.a602.game602sdk.utils.KuaiShouSdk;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity {
    /**
     * Package names checked with the package manager before a wallet URL is opened.
     */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String WX_PACKAGE = "com.tencent.mm";
    private static final int weixin = 1;
    private static final int ali = 2;
    private WebView webView;
    /**
     * Holds the last wallet URL seen; a newer interception overwrites one still waiting in the
     * handler.
     */
    private String payUrl = "";
    /**
     * Allows one wallet launch for each stay in the foreground. The first handled message clears
     * it and onResume sets it again, so a redirect caught by both onPageStarted and
     * shouldOverrideUrlLoading opens the wallet only once.
     */
    private boolean isJump = true;
    /**
     * Ensures payResult reports only once, whichever of the page, the close button or back comes
     * first.
     */
    private boolean payEnd = false;

    //what 1 微信 what 2 支付宝
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isJump) {
                isJump = false;
                openWallet(msg.what == weixin ? WX_PACKAGE : ALIPAY_PACKAGE);
            } else {
                // When a launch has already happened in this stay, the message is dropped and
                // every other queued message is cleared as well.
                removeCallbacksAndMessages(null);
            }
        }
    };

    //支付页面的js对象 JniObject: paySuccess(payType) payFail() payCancel()
    public class PayJsObject {
        /**
         * JavaScript bridge methods are called on a WebView background thread, so each one moves
         * to the UI thread before calling payResult.
         */
        @JavascriptInterface
        public void paySuccess(final String payType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Codes 10, 11 and 12 are the numbers Game602BrocastReceiver maps to
                    // paySucess, payFial and payCancel.
                    payResult(10, payType);
                }
            });
        }

        @JavascriptInterface
        public void payFail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payResult(11, null);
                }
            });
        }

        @JavascriptInterface
        public void payCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payResult(12, null);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CommonUtils.getLyoutId(this, "s602_pay_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Taps outside the window are ignored, so only the close button, back or a page result end
        // the screen.
        setFinishOnTouchOutside(false);
        findViewById(CommonUtils.getVId(this, "btn_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payResult(12, null);
            }
        });
        webView = (WebView) findViewById(CommonUtils.getVId(this, "web_pay"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The page calls into this object under the name JniObject, so the string must match what
        // the page uses.
        webView.addJavascriptInterface(new PayJsObject(), "JniObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Also checked on page start, so a wallet URL loaded directly rather than through
                // a link is still caught; the return value is not needed here.
                wallet(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from trying to load a wallet scheme itself; any
                // other URL falls through to the default handling.
                return wallet(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
            }

            // Older form of the callback, used on API levels that do not have the request-based
            // one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return wallet(url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The launcher must pass PAY_PARA as a HashMap; its entries come first in the query, ahead
        // of the fixed fields.
        HashMap<String, String> payPara = (HashMap<String, String>) getIntent().getSerializableExtra("PAY_PARA");
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        Uri.Builder builder = Uri.parse(UrlUtils.PAY_URL).buildUpon();
        for (Map.Entry<String, String> entry : payPara.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // appendQueryParameter encodes each value and never replaces an existing key, so a
        // PAY_PARA key such as user_id would appear twice.
        builder.appendQueryParameter("user_id", gameUserBean.getUser_id())
                .appendQueryParameter("login_token", gameUserBean.getLogin_token())
                .appendQueryParameter("game_id", statistic.getGameid())
                .appendQueryParameter("uid", statistic.getUid())
                .appendQueryParameter("suid", statistic.getSuid())
                .appendQueryParameter("device_number", statistic.getDeviceId())
                .appendQueryParameter("sdk_version", statistic.getVersion())
                .appendQueryParameter("os", "android");
        webView.loadUrl(builder.build().toString());
    }

    private boolean wallet(String url) {
        // Any URL that starts with "weixin" counts as WeChat, while Alipay needs one of three
        // exact schemes followed by "://".
        if (url.startsWith("weixin")) {
            payUrl = url;
            // A zero delay still posts the message, so the wallet launch runs after the current
            // WebView callback has returned.
            handler.sendEmptyMessageDelayed(weixin, 0);
            return true;
        }
        if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
            payUrl = url;
            handler.sendEmptyMessageDelayed(ali, 0);
            return true;
        }
        return false;
    }

    private void openWallet(String packageName) {
        try {
            // Throws NameNotFoundException when the wallet app is not installed; the user then
            // gets a toast and nothing is started.
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showText(CommonUtils.getStringId(this, "s602_no_wallet"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(payUrl));
        startActivity(intent);
    }

    private void payResult(int action, String payType) {
        if (payEnd) {
            return;
        }
        payEnd = true;
        // Only success (10) goes to the three tracking helpers, together with the payType the page
        // passed; fail and cancel go straight to setAction.
        if (action == 10) {
            TouTiaoSdk.getTouTiaoSdk().paySuccess(payType);
            GdtActionUtils.getIntence().gdtPayAPP(payType);
            KuaiShouSdk.getKuaiShouSdk().paySuccess(payType);
        }
        Game602Sdk.getIntence().setAction(action);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, the same as the close button.
        payResult(12, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the wallet launch when the user returns, typically after leaving for the wallet
        // app.
        isJump = true;
    }

    @Override
    protected void onDestroy() {
        // Pending wallet messages are cleared first so none can fire after the activity is gone;
        // the bridge is removed before the WebView is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.removeJavascriptInterface("JniObject");
            webView.destroy();
        }
        super.onDestroy();
    }
}
