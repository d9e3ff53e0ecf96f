/*
 * Acts as the single entry point a game calls, handing each request to channel-specific proxies.
 * onCreate must run first: it stores the activity, reads the channel info, and builds five proxy
 * objects by reflection from a package chosen by channel name. Later calls check their proxy for
 * null and silently do nothing when it is missing. Logout, switch login and the extension features
 * also need the matching ICheckSupport flag. pay creates an order before it picks the built-in pay
 * page or the channel proxy, and exit falls back to a built-in dialog.
 */
package com.ma.s602.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.connector.IRealyNameListener;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.pay.PayCenterView;
import com.ma.s602.sdk.utils.ChannelUtils;
import com.ma.s602.sdk.utils.CrashHandler;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.LogUtil;
import com.ma.s602.sdk.utils.S6CheckSupport;
import com.ma.s602.sdk.utils.S6Utils;
import com.ma.s602.sdk.utils.SDKParams;

import java.util.HashMap;

public class SDK602 {
    private static final String SDK_VERSION = "1.0.0";
    private static final String PROXY_PACKAGE = "com.ma.s602.sdk.api.proxy";
    private static SDK602 instance;

    private Activity activity;
    private S6ChannelInfo channelInfo;
    private IActivity activityProxy;
    private IUserManager userManager;
    private IExtend extend;
    private IExit exitProxy;
    private IPay payProxy;
    private S6PayInfo payInfo;
    private String channelUid;
    private boolean payView;

    private SDK602() {
    }

    /**
     * Built lazily; the null check is repeated inside the class lock so that two threads racing on
     * the first call still end up with one object.
     */
    public static SDK602 getInstance() {
        if (instance == null) {
            synchronized (SDK602.class) {
                if (instance == null) {
                    instance = new SDK602();
                }
            }
        }
        return instance;
    }

    public void onCreate(Activity activity, IInitCallback callback) {
        this.activity = activity;
        CrashHandler.getInstence().init(activity.getApplicationContext(), ChannelUtils.getChanInfor(activity));
        // getChannelInfo caches its result, so the channel read here is the one every later call
        // sees.
        String channelName = getChannelInfo(activity).getChannelName();
        // Example: channelName "s602new" gives package com.ma.s602.sdk.api.proxy.s602new, whose
        // S6PayProxy then becomes payProxy; an empty name uses the base package.
        String pkg = TextUtils.isEmpty(channelName) ? PROXY_PACKAGE : PROXY_PACKAGE + "." + channelName;
        activityProxy = (IActivity) newProxy(pkg + ".S6ActivityProxy");
        userManager = (IUserManager) newProxy(pkg + ".S6UserManagerProxy");
        extend = (IExtend) newProxy(pkg + ".S6ExtendProxy");
        exitProxy = (IExit) newProxy(pkg + ".S6ExitProxy");
        payProxy = (IPay) newProxy(pkg + ".S6PayProxy");
        // Only the activity proxy is required. Without it, init reports failure with code 3 and
        // extra "Init", while any other missing proxy just disables its own calls.
        if (activityProxy != null) {
            activityProxy.onCreate(activity, callback);
        } else if (callback != null) {
            S6Result result = new S6Result();
            result.setCode(3);
            result.setData("初始化失败");
            result.setExtra("Init");
            callback.onFinished(result);
        }
    }

    /**
     * Needs a no-argument constructor. Any failure, whether the class is absent or construction
     * throws, is logged and yields null, which callers check before use.
     */
    private Object newProxy(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e("no proxy: " + className);
            return null;
        }
    }

    /**
     * The lifecycle forwarders do nothing before onCreate or when no activity proxy was loaded.
     */
    public void onStart(Activity activity) {
        if (activityProxy != null) activityProxy.onStart(activity);
    }

    public void onResume(Activity activity) {
        if (activityProxy != null) activityProxy.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (activityProxy != null) activityProxy.onPause(activity);
    }

    public void onStop(Activity activity) {
        if (activityProxy != null) activityProxy.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (activityProxy != null) activityProxy.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        if (activityProxy != null) activityProxy.onRestart(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityProxy != null) activityProxy.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityProxy != null) activityProxy.onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityProxy != null) activityProxy.onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityProxy != null) activityProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void setUserListener(Activity activity, IUserListener listener) {
        if (userManager != null) userManager.setUserListener(activity, listener);
    }

    public void login(Activity activity) {
        if (userManager != null) userManager.onLogin(activity);
    }

    public void logout(Activity activity) {
        // Because of the && order, the support flag is read only when a user manager exists.
        if (userManager != null && support().isSupportLogout()) userManager.onLogout(activity);
    }

    public void swichLogin(Activity activity) {
        if (userManager != null && support().isSupportSwitchLogin()) userManager.swichLogin(activity);
    }

    public void updateUserInfo(Activity activity, S6User user) {
        if (userManager != null) userManager.updateUser(activity, user);
    }

    /**
     * The order is created before any pay UI, and the S6PayInfo handed to the callback is what
     * reaches the pay page or proxy. A cut of "1", or no pay proxy, sends the payment to
     * PayCenterView; otherwise the channel proxy handles it.
     */
    public void pay(final Activity activity, S6PayInfo payInfo) {
        S6Utils.getInstance().createOrder(activity, payInfo, new HashMap<String, Object>(), new IOrderCallback() {
            @Override
            public void onResult(int code, S6PayInfo info) {
                if ("1".equals(info.getCut()) || payProxy == null) {
                    PayCenterView.payInfo(activity, info);
                } else {
                    payProxy.pay(activity, info);
                }
            }
        });
    }

    /**
     * When an exit proxy is loaded, it owns the whole exit flow and this dialog is never shown.
     */
    public void exit(Activity activity, final IExitCallback callback) {
        if (exitProxy != null) {
            exitProxy.onExit(activity, callback);
            return;
        }
        // The dialog is not cancelable, so back or outside taps cannot dismiss it. The user must
        // pick a button, which reports true for exit and false for cancel.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(false);
                    }
                })
                .show();
    }

    public void submitRoleInfo(Activity activity, S6RoleInfo roleInfo) {
        if (extend != null) extend.submitRoleInfo(activity, roleInfo);
    }

    /**
     * Each extension call needs both a loaded extend proxy and its own support flag.
     */
    public void enterUserCenter(Activity activity) {
        if (extend != null && support().isSupportUserCenter()) extend.enterUserCenter(activity);
    }

    public void enterBBS(Activity activity) {
        if (extend != null && support().isSupportBBS()) extend.enterBBS(activity);
    }

    public void openKeFu(Activity activity) {
        if (extend != null && support().isOpenKeFu()) extend.openKeFu(activity);
    }

    public void shareApp(Activity activity) {
        if (extend != null && support().isSupportShareAPP()) extend.shareApp(activity);
    }

    public void openRealNameVerCertified(Activity activity, IRealyNameListener listener) {
        if (extend != null && support().isSupportOpenRealNameVerCertified()) extend.openRealNameVerCertified(activity, listener);
    }

    private ICheckSupport support() {
        return S6CheckSupport.getCheckSupport();
    }

    /**
     * Returns true for landscape. Fixed landscape or portrait requests decide directly; other
     * modes, such as unspecified or full sensor, fall back to the current configuration. Before
     * onCreate there is no activity and the answer is false.
     */
    public boolean getOrientation() {
        if (activity == null) {
            return false;
        }
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return false;
            default:
                return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Built once. When SDK params are missing, an empty S6ChannelInfo is cached and returned from
     * then on, so later calls never retry the read; context is used only on the first call.
     */
    public S6ChannelInfo getChannelInfo(Context context) {
        if (channelInfo == null) {
            SDKParams params = S6Utils.getInstance().getSDKParams(context);
            S6ChannelInfo info = new S6ChannelInfo();
            if (params != null) {
                info.setChannelName(params.getString("channelName"));
                info.setChannelId(params.getString("channelId"));
                info.setSdkAppID(params.getString("sdkAppID"));
                info.setS6AppId(params.getString("s6AppId"));
                info.setS6AppKey(params.getString("s6AppKey"));
            }
            channelInfo = info;
        }
        return channelInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public S6PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(S6PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * JavaScriptObject clears this flag when the web pay page closes.
     */
    public void setPayView(boolean payView) {
        this.payView = payView;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }
}
