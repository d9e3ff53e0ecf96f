/*
 * Singleton entry point that a game uses to drive the SDK. regest must run first: it stores the
 * host Activity and registers the game's receiver for local broadcasts under the cast name.
 * initSdk then opens PermissionActivity, and its result reaches onActivityResult, which after a
 * delay fills the shared Statistic and sets init. Most public calls check the init and login flags
 * and show a toast when either is false. Results go back to the game as local broadcasts carrying
 * an integer "action" extra, and the lifecycle hooks pass events on to the floating window, the
 * real-name timer and the HTTP client.
 */
package com.a602.game602sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.activity.PermissionActivity;
import com.a602.game602sdk.activity.SetRealNameActivity;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.brodcast.Game602BrocastReceiver;
import com.a602.game602sdk.enumtion.GameOrientation;
import com.a602.game602sdk.servers.OkhttpServer;
import com.a602.game602sdk.utils.ActivityManagerUtils;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.CrashHandler;
import com.a602.game602sdk.utils.FileUtils;
import com.a602.game602sdk.utils.GdtActionUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.KuaiShouSdk;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.view.FloatWindow;
import com.a602.game602sdk.view.LoginView;
import com.bun.miitmdid.core.JLibrary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all SDK state for the single host Activity; every method reads the activity field, so a
 * call made before regest would work on null.
 */
public class Game602Sdk {
    /**
     * Created lazily by getIntence using double-checked locking on the class object.
     */
    private static Game602Sdk game602Sdk;
    private Activity activity;
    private Game602BrocastReceiver receiver;
    private UserInfor userInfor;
    private FloatWindow floatWindow;
    private String channel;
    private Statistic statistic;
    private GameOrientation gameOrientation;
    /**
     * Set to true only at the end of questPromissBack when a game id and name are found; onDestroy
     * clears it.
     */
    private boolean init = false;
    /**
     * Set through setLoginState on quick-login success, cleared by loginOut, SwichLogin and
     * onDestroy; several calls are refused while it is false.
     */
    private boolean login = false;
    /**
     * Third condition, with init and login, that showFloatView needs before it shows the floating
     * window.
     */
    private boolean showNotice = false;
    private boolean isSwich = true;
    /**
     * Loaded from the stored "autoLogin" preference in questPromissBack and read by login(true) to
     * decide whether to try the stored account.
     */
    private boolean isAutoLogin = false;
    private boolean mustRealName = false;
    /**
     * Read by onRestart: when true and the user is not yet real-name verified, returning to the
     * activity triggers callRealNameVertify.
     */
    private boolean startRealName = true;

    private Game602Sdk() {
    }

    public static final Game602Sdk getIntence() {

        if (game602Sdk == null) {
            synchronized (Game602Sdk.class) {
                if (game602Sdk == null) {
                    game602Sdk = new Game602Sdk();
                }
            }

        }
        return game602Sdk;
    }

    public void setStartRealName(boolean startRealName) {
        this.startRealName = startRealName;
    }

    public boolean isStartRealName() {
        return startRealName;
    }

    public void setMustRealName(boolean mustRealName) {
        this.mustRealName = mustRealName;
    }

    public boolean isMustRealName() {
        return mustRealName;
    }

    //注册
    public void regest(Activity _activity, Game602BrocastReceiver brocastReceiver) {
        activity = _activity;
        receiver = brocastReceiver;
        ActivityManagerUtils.getAppManager().addActivity(activity);
        //由发送广播一方的context创建出一个LocalBroadcastManager的实例
        LocalBroadcastManager loginLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
        //动态注册一个监听本地广播的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // The game's receiver only gets intents whose action equals the cast name, the same string
        // setAction and setActionSwichLogin put on outgoing intents.
        intentFilter.addAction(ToolsBeanUtils.getIntence().getCastName());
        loginLocalBroadcastManager.registerReceiver(brocastReceiver, intentFilter);

        // A failure in this init is logged and swallowed so that registration still goes on to the
        // crash handler and the other helpers.
        try {
            JLibrary.InitEntry(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("String", "oaid初始化失败: " + e);
        }
        CrashHandler.getInstence().init(activity);
        TouTiaoSdk.getTouTiaoSdk().initToutiao(activity);
        GdtActionUtils.getIntence().initGdtsdk(activity);

    }

    /**
     * Switches account: after the init and login checks it hides the floating window, stops the
     * real-name timer, then broadcasts action 13 and shows the login view.
     */
    public void SwichLogin() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        getIntence().setShowNotice(false);
        hintFloatView();
        RealNameTimeHandler.getIntence().setRealName(false);
        RealNameTimeHandler.getIntence().destoryHandler();
        getIntence().setActionSwichLogin(13);
    }

    /**
     * Clears login before broadcasting, so the receiver already sees a logged-out SDK while the
     * login view opens for the next account.
     */
    private void setActionSwichLogin(int action) {
        login = false;
        Intent intent = new Intent(ToolsBeanUtils.getIntence().getCastName());
        //传入的action标识哪种广播
        intent.putExtra("action", action);
        //发送应用内广播
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        LoginView.getIntence(activity).show();
    }

    public void hintFloatIcon() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        if (floatWindow != null) floatWindow.hintIcon();
    }

    public void showFloatViewIcon() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        if (floatWindow != null) floatWindow.showIcon();
    }

    //初始化
    public void initSdk(GameOrientation orientation) {
        this.gameOrientation = orientation;
        CommonUtils.closeAndroidPDialog();
        ToolsBeanUtils.getIntence().setStatistic(new Statistic());
        statistic = ToolsBeanUtils.getIntence().getStatistic();
        // Request code 62 is the one onActivityResult checks for; a different result code leaves
        // the SDK uninitialised.
        activity.startActivityForResult(new Intent(activity, PermissionActivity.class), 62);
    }

    public GameOrientation getOrientation() {
        // Falls back lazily to AUTO when initSdk was never given an orientation.
        if (gameOrientation == null) gameOrientation = GameOrientation.AUTO;
        return gameOrientation;
    }

    /**
     * Asks the server for the user's details with the current login token; when the returned fcm
     * field is "0" it shows a toast, broadcasts action 15 and marks the user real-named, otherwise
     * it hides the float view and opens SetRealNameActivity.
     */
    public void callRealNameVertify() {

        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        String login_token = ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
        HashMap<String, String> map = new HashMap<>();
        map.put("login_token", login_token);
        HttpUtils.postUserInfor(activity, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map dataMap = (Map) msg.obj;
                // The is_set_password value is cast to Double and truncated to an int, so the
                // response must carry it as a number; the value is not used later in this handler.
                int isSetPassword = (int) ((Double) dataMap.get("is_set_password")).doubleValue();
                String user_name = (String) dataMap.get("user_name");
                String mobile = (String) dataMap.get("mobile");
                String fcm = (String) dataMap.get("fcm");
                String idcard = (String) dataMap.get("idcard");
                if (TextUtils.equals("0", fcm)) {
                    ToastUtils.showText(CommonUtils.getStringId(activity,"ysmrz"));
                    getIntence().setAction(15);
                    RealNameTimeHandler.getIntence().setRealName(true);
                } else {
                    getIntence().hintFloatView();
                    activity.startActivity(new Intent(activity, SetRealNameActivity.class));
                }
            }
        });


    }

    /**
     * Does nothing when already logged in. With autoLogin true and the stored flag set, it tries a
     * quick login with the first stored account; in every other case it shows the login view.
     */
    public void login(boolean autoLogin) {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            // Resets the real-name state and timer before any login attempt, so a new session
            // starts unverified.
            RealNameTimeHandler.getIntence().setRealName(false);
            RealNameTimeHandler.getIntence().destoryHandler();
            if (autoLogin && isAutoLogin) {
                List<UserInforBean> userInforBeans = SqlLiteUtils.getIntence().queryAll(activity);
                // With no stored account there is nothing to log in with, so the manual login view
                // opens.
                if (userInforBeans.size() < 1) {
                    LoginView.getIntence(activity).show();
                } else {
                    UserInforBean beanUser = userInforBeans.get(0);
                    String password = beanUser.getPassword();
                    // A null or empty stored password is sent as an empty string rather than left
                    // out of the request.
                    if (TextUtils.isEmpty(password)) password = "";
                    Map<String, String> map = new HashMap<>();
                    map.put("login_token", beanUser.getUser_token());
                    map.put("user_id", beanUser.getUser_id());
                    map.put("password", password);
                    HttpUtils.postFastLogin(activity, map, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // what == 1 means success: record the login, set the login flag,
                            // broadcast action 3, fetch the notice and start the real-name timer;
                            // any other value falls back to the login view.
                            if (msg.what == 1) {
                                TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                                getIntence().setLoginState(true);
                                getIntence().setAction(3);
                                HttpUtils.postNotice(activity);
                                RealNameTimeHandler.getIntence().loginSucess(activity);
                            } else {
                                LoginView.getIntence(activity).show();
                            }

                        }
                    });
                }

            } else {
                LoginView.getIntence(activity).show();

            }


        }

    }

    /**
     * Unlike SwichLogin, this sends no broadcast; it only resets state and opens the login view.
     */
    public void loginOut() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        getIntence().setLoginState(false);
        hintFloatView();
        RealNameTimeHandler.getIntence().setRealName(false);
        RealNameTimeHandler.getIntence().destoryHandler();
        LoginView.getIntence(activity).show();
    }

    /**
     * Only checks init, not login, so internal callers such as SwichLogin and loginOut can hide
     * the window in any login state.
     */
    public void hintFloatView() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (floatWindow != null) floatWindow.hintView();
    }

    /**
     * Runs silently when a condition fails. The first call builds the window and shows both the
     * views and the icon; later calls only show the views again.
     */
    public void showFloatView() {
        if (init && login && showNotice) {
            if (floatWindow == null) {
                floatWindow = new FloatWindow(activity);
                floatWindow.showViews();
                floatWindow.showIcon();
            } else {
                floatWindow.showViews();
            }
        }
    }

    public void setLoginState(boolean login) {
        this.login = login;
    }

    /**
     * Sends the game's parameters to the real-name timer helper, which carries out the payment.
     */
    public void pay(HashMap<String, String> cpParams) {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        RealNameTimeHandler.getIntence().payNow(cpParams);
    }

    // #####################================@#######  入口公开方法 end#######  =================###############
    public void setShowSwich(boolean showSwich) {
        isSwich = showSwich;
    }

    public boolean isShowSwich() {
        return isSwich;
    }

    public void setUserInfor(UserInfor _userInfor) {
        userInfor = _userInfor;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public UserInfor getUserInfor() {

        return userInfor;
    }

    public String getVersion() {
        // Must match the version string questPromissBack writes into the Statistic.
        return "3.1.9.1";
    }

    /**
     * Sends a local broadcast on the cast name whose integer "action" extra tells the game's
     * receiver which event happened, for example 1 after a good init or 2 when the game id or name
     * is missing.
     */
    public void setAction(int action) {
        Intent intent = new Intent(ToolsBeanUtils.getIntence().getCastName());
        //传入的action标识哪种广播
        intent.putExtra("action", action);
        //发送应用内广播
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Stores the role on the shared ToolsBeanUtils instance before posting it, so the upload reads
     * the new role.
     */
    public void upRoleInfor(RoleInfo _RoleInfo) {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        if (!login) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxdl"));
            return;
        }
        ToolsBeanUtils.getIntence().setRoleInfo(_RoleInfo);
        HttpUtils.postRoleInfor(activity);

    }

    //############################################### 应用生命周期 start ###########################
    public void onStart() {
        Log.e("string", "onStart: ");
    }

    /**
     * Clears both flags first, so any later public call is refused until the SDK is set up again;
     * then it tears down activities, the receiver, the floating window and the HTTP client.
     */
    public void onDestroy() {
        init = false;
        login = false;
        Log.e("string", "onDestroy: ");
        ActivityManagerUtils.getAppManager().AppExit(activity);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        if (floatWindow != null) {
            floatWindow.hintView();
            floatWindow.destroy();
            // Set to null so a later showFloatView builds a new window instead of reusing the
            // destroyed one.
            floatWindow = null;
        }
        OkhttpServer.getIntence().close(null);
    }

    /**
     * Needs only init, not login.
     */
    public void exit() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"qxcsh"));
            return;
        }
        HttpUtils.postAppExit(activity);
    }

    public void onStop() {
        Log.e("string", "onStop: ");
        if (floatWindow != null) floatWindow.hintView();
    }

    public void onPause() {
        Log.e("string", "onPause: ");
        if (floatWindow != null) floatWindow.hintView();
        //快手
        KuaiShouSdk.getKuaiShouSdk().pause(activity);
    }

    public void onResume() {
        Log.e("string", "onResume: ");
        getIntence().showFloatView();
        //快手
        KuaiShouSdk.getKuaiShouSdk().resume(activity);
    }

    /**
     * Each return to the activity re-checks real-name status while the user is unverified and
     * startRealName is true; mustRealName is cleared first.
     */
    public void onRestart() {
        Log.e("string", "onRestart: ");
        if (!RealNameTimeHandler.getIntence().isRealName()) {
            if (getIntence().isStartRealName()) {
                getIntence().setMustRealName(false);
                getIntence().callRealNameVertify();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the window's screen and head sizes so its position follows the new
        // configuration.
        if (floatWindow != null) floatWindow.getScrenAndHeadSize();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("stringg", "onActivityResult: requestCode=" + requestCode + "  -----resultCode=" + resultCode);
        // 62 is the request code used by initSdk and 63 is the result code this branch accepts;
        // any other pair is ignored.
        if (requestCode == 62) {
            if (resultCode == 63) {
                //权限结果返回后延时2秒初始化数据
                statistic.setDeviceToken(FileUtils.readMyOnlyDeviceId(activity));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questPromissBack();
                    }
                }, 2000);
            }
        }
    }


    /**
     * Completes initialisation once permissions return: it resets the session, reads the one-shot
     * auto-login flag, works out the channel, fills the Statistic with app and device data, sets
     * init and broadcasts action 1. Without a game id and name it broadcasts action 2 and init
     * stays false.
     */
    private void questPromissBack() {
        String gameID = CommonUtils.getGameAppID(activity);
        String gameName = CommonUtils.getGameAppName(activity);
        if (!TextUtils.isEmpty(gameID) && !TextUtils.isEmpty(gameName)) {
            getIntence().setLoginState(false);
            getIntence().setShowNotice(false);
            if (floatWindow != null) floatWindow.hintView();
            // The stored flag is read and then overwritten with "no", so a stored "yes" turns on
            // quick login for this initialisation only.
            if (TextUtils.equals(SharedPreferencesUtils.getString(activity, "autoLogin"), "yes")) {
                isAutoLogin = true;
            } else {
                isAutoLogin = false;
            }
            SharedPreferencesUtils.setString(activity, "autoLogin", "no");
            OkhttpServer.getIntence().init();
            String nowChannel = CommonUtils.getChannelByFile(activity);
            if (!TextUtils.isEmpty(nowChannel)) {
                channel = nowChannel;
            } else {
                // When the channel file gives nothing, this fallback literal is used, so channel
                // is never empty below.
                channel = "668wan";
            }
            statistic.setGameid(gameID);
            statistic.setGameName(gameName);
            statistic.setVersion("3.1.9.1");
            statistic.setPackage_name(CommonUtils.getPackageName(activity));
            statistic.setAndroidMac(CommonUtils.getWifiMACAddress(activity));
            statistic.setAndroidIMEI(CommonUtils.getIMEI(activity));
            statistic.setAndroidId(CommonUtils.getAndroidId(activity));
            statistic.setDpi(CommonUtils.getScreenDpi(activity));
            statistic.setResolution(CommonUtils.getScreenSize(activity));
            String uid = "";
            String suid = "";
            if (!TextUtils.isEmpty(channel)) {
                // Splits the channel on "#": "a#b" gives uid "a" and suid "b"; "a#" splits to one
                // part, so uid is "a" and suid stays ""; "#b" gives uid "" and suid "b".
                if (channel.contains("#")) {
                    String[] uids = channel.split("#");
                    if (uids.length > 1) {
                        uid = uids[0];
                        suid = uids[1];
                    } else {
                        uid = uids[0];
                    }
                } else {
                    uid = channel;
                    suid = "";
                }
            }
            statistic.setSuid(suid);
            statistic.setUid(uid);
            // init is set before the Statistic is uploaded and action 1 is broadcast, so calls
            // made by the game's receiver on action 1 pass the init check.
            getIntence().init = true;
            boolean allScreenDevice = CommonUtils.isAllScreenDevice(activity);
            GdtActionUtils.getIntence().gdtStartAPP();
            //快手
            KuaiShouSdk.getKuaiShouSdk().initKuaiShou(activity);

            CommonUtils.coloseHandler = true;
            statistic.setDeviceId(CommonUtils.getDeviceIdXy9(activity));
            HttpUtils.putUid(activity, statistic);
            //初始化结果回调
            getIntence().setAction(1);

            Log.e("allScreenDevice", "allScreenDevice=" + allScreenDevice);
        } else {
            getIntence().setAction(2);
        }
    }

}
