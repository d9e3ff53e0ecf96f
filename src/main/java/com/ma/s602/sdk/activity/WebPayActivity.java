/*
 * Shows a centered, dialog-sized web page for paying the order held in SDK602's current pay info,
 * identified by its order id. The web and chrome client callbacks check every URL the page
 * reaches. Any URL starting with weixin, or with one of the three alipay schemes, is stored in
 * payUrl and posted to the handler, which opens it in the matching installed app once per resume.
 * Closing through the image view or the back key asks S6Utils to query the order. onResume,
 * onPause and onStop keep the SDK's pay-view flag matched to whether this screen is showing.
 */
package com.ma.s602.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.pay.JavaScriptObject;
import com.ma.s602.sdk.utils.S6Utils;

public class WebPayActivity extends BaseWebActivity {

    /**
     * Package names passed to isAppInstalled before payUrl is handed to the app.
     */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private WebView webView;

    private ImageView imageView;

    /**
     * Last payment URL caught by a callback; each detection overwrites it before posting, and the
     * handler reads it only when the message runs.
     */
    private String payUrl = "";

    /**
     * Message what codes that tell the handler which app to open; isJump lets only the first
     * message since the last onResume launch anything.
     */
    private int weixin = 1;
    private int ali = 2;
    private boolean isJump = true;

    /**
     * 判断是否支持 WebViewGoBack标志
     */
    public static boolean WebViewGoBackFlag = false;

    /**
     * Looks up a resource by name and type in the host app's package instead of through R
     * constants; the platform returns 0 when no such resource exists.
     */
    public static int resourceId(Context context, String resType, String
            resName) {
        return context.getResources().getIdentifier(resName, resType,
                context.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("contains", "qd_pay ");
        // The layout is found by name; requestWindowFeature above has to run before this call,
        // because the platform rejects window features once content is set.
        setContentView(getResources().getIdentifier("sub_webview", "layout", getPackageName()));

        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Portrait gets a window 0.8 of the width by 0.6 of the height, and landscape gets 0.4 of
        // the width at full height; a 1080x1920 portrait screen gives 864x1152.
        if (d.getWidth() < d.getHeight()) {
            p.height = (int) (d.getHeight() * 0.6);   //高度设置为屏幕的0.6
            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        } else {
            p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕的1.0
            p.width = (int) (d.getWidth() * 0.4);    //宽度设置为屏幕的0.4
        }
        p.alpha = 1.0f;      //设置本身透明度
        p.dimAmount = 0.0f;      //设置黑暗度
        this.getWindow().setAttributes(p);     //设置生效
        this.getWindow().setGravity(Gravity.CENTER);  //设置居中显示

        webView = (WebView) findViewById(resourceId(this, "id", "pay_web_view"));

        imageView = (ImageView) findViewById(resourceId(this, "id", "img_back"));

        // Clears the pay-view flag and queries the order for the current pay info, so the outcome
        // is checked once the window closes.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SDK602.getInstance().setPayView(false);
                S6Utils.getInstance().queryOrder(SDK602.getInstance().getPayInfo());
            }
        });


        //webview 配置信息
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the S602Object bridge and for the init, appHisBack and
        // authenticationSuccessCallBack scripts run through loadUrl.
        webSettings.setJavaScriptEnabled(true);                                // 设置使WebView支持JavaScript脚本
        webSettings.setUseWideViewPort(true);    //设置加载进来的页面自适应手机屏幕
        webSettings.setSupportZoom(false);                                    // 设置WebView是否支持变焦
        webSettings.setAppCacheEnabled(true);                                // 启用应用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);        // 支持通过JS打开新窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//是否单列显示
        webSettings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);            // 设置滚动条的样式
        // Lets page scripts call a JavaScriptObject built with this activity, under the name
        // S602Object.
        webView.addJavascriptInterface(new JavaScriptObject(this), "S602Object");
        // Returning true consumes long clicks, so the web view does not run its own long-press
        // handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Every callback below applies the same prefix test, so a payment URL is caught whether it
        // shows up as a navigation, a page start, a page finish or a title change. Repeats are
        // harmless because the handler launches only once per isJump.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("string", "shouldOverrideUrlLoadingurl2: " + url);
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                }
                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("string", "shouldOverrideUrlLoadingurl1: " + url);
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                }

                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.e("string", "shouldOverrideUrlLoadingurl: " + url);
                // Returning true stops the web view from loading the app scheme itself; the URL
                // goes to the handler instead.
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                    return true;
                }

                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("string", "shouldOverrideUrlLoadingurl0: " + url);
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                    return true;
                }

                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title change carries no URL, so the current one is read from the view.
                String url = view.getUrl();
                Log.e("string", "shouldOverrideUrlLoadingurl3: " + url);
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                }
                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                }
                super.onReceivedTitle(view, title);
            }
        });


        // The order id comes from SDK602's pay info, so that info must be set before this activity
        // starts.
        String url = "https://pay.sdk.example/paycenter?orderId=" + SDK602.getInstance().getPayInfo().getS6OrderId();
        webView.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the key-down of back, closes and queries the order as the image view does, but leaves
        // the pay-view flag to onPause and onStop. The event still goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                S6Utils.getInstance().queryOrder(SDK602.getInstance().getPayInfo());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Calls the page's authenticationSuccessCallBack script for any returning request,
        // whatever its requestCode or resultCode.
        webView.loadUrl("javascript:authenticationSuccessCallBack()");

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * launches run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("contains", "contains: " + payUrl);
            // The first message after each onResume clears isJump and launches an app. Later
            // messages drop everything pending, so several detections of the same URL open the app
            // once.
            if (isJump) {
                isJump = false;
                if (msg.what == weixin) {
                    weixinPay();
                }
                if (msg.what == ali) {
                    alipay();
                }
            } else {
                handler.removeCallbacksAndMessages(null);
            }

        }
    };

    @Override
    public void onBackPressed() {
        // When WebViewGoBackFlag is set, back goes to the page's appHisBack script so the page
        // handles its own history; otherwise the activity finishes.
        if (WebViewGoBackFlag) {
            webView.loadUrl("javascript:appHisBack();");
        } else {
            finish();
        }
    }


    /**
     * Opens payUrl with a VIEW intent only when the ALIPAY_PACKAGE app is installed; otherwise a
     * toast asks the user to install the client and retry.
     */
    private void alipay() {
        if (isAppInstalled(ALIPAY_PACKAGE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            startActivity(intent);
        } else {
            show("未检测到客户端,请安装后重试");
        }
    }

    /**
     * Same as alipay, but checks WX_PACKAGE.
     */
    private void weixinPay() {
        if (isAppInstalled(WX_PACKAGE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            startActivity(intent);
        } else {
            show("未检测到客户端,请安装后重试");
        }
    }

    private void show(String msg) {
        Toast.makeText(WebPayActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package; the catch leaves
     * packageInfo null, so the method returns false instead of throwing.
     */
    public boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first so that none can start an app after the web view is
        // torn down.
        handler.removeCallbacksAndMessages(null);
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the flag that onResume sets, so SDK602 sees it true only while this screen is in
        // the foreground.
        SDK602.getInstance().setPayView(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rearms isJump so that a payment URL caught after returning from the external app can
        // launch again, then runs the page's init script.
        isJump = true;
        SDK602.getInstance().setPayView(true);

        webView.loadUrl("javascript:init();");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK602.getInstance().setPayView(false);
    }
}
