/*
 * Sends the SDK's device, account and in-game requests through OkhttpServer and turns each reply
 * into shared state, local SQLite rows, view updates or Handler messages. putUid builds and signs
 * the Statistic and stores it in ToolsBeanUtils, and most account methods read their device fields
 * from that stored Statistic. Every request except the crash upload has its own static flag: the
 * flag is set before sending and cleared in the listener's onLockOpen, so a repeat call made while
 * it is set does nothing. A login reply is written to a UserInfor on the Game602Sdk singleton, a
 * GameUserBean in ToolsBeanUtils and a database row keyed by user name. After that, postNewMessage
 * reads that GameUserBean to set or clear the floating-icon badge.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.enumtion.PublicEnum;
import com.a602.game602sdk.interf.OnFastHttpCallBackListener;
import com.a602.game602sdk.interf.OnHttpCallBackListener;
import com.a602.game602sdk.interf.OnLoginBackListener;
import com.a602.game602sdk.jsbridge.JniObject;
import com.a602.game602sdk.servers.OkhttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper. Its only state is the guard flags below, so two calls of the same method
 * share one flag even when they come from different screens or Activities.
 */
public class HttpUtils {
    /**
     * Each flag below guards one request method. It is set to true just before the request is
     * handed to OkhttpServer and set back to false in that request's onLockOpen callback, so a
     * second call made while it is true returns at once and sends nothing.
     */
    private static boolean postAppStartupLock = false;//初次进入游戏
    private static boolean postAppExitLock = false;//退出游戏

    private static boolean postGetCodeLock = false;//获取验证码

    private static boolean createAccountLock = false;//创建账户

    private static boolean postRegisterLock = false;//注册
    private static boolean postAccountLoginLock = false;//账号密码登陆
    private static boolean postPhoneLoginLock = false;//验证码登陆

    private static boolean postTokenLoginLock = false;//token登录

    private static boolean postUserInforLock = false;//获取用户信息

    /**
     * Guard for postReversPassword only. The re-login that method chains to has its own flag,
     * postReLoginLock, so both must be free for the full change-password flow to reach the
     * handler.
     */
    private static boolean postReversPasswordLock = false;
    private static boolean postSetPasswordLock = false;
    private static boolean postReLoginLock = false;

    /**
     * Bind and unbind have separate flags, so one of each can be in flight at the same time.
     */
    private static boolean postBandPhoneLock = false;
    private static boolean postUnBandPhoneLock = false;

    private static boolean postTrueNameLock = false;

    private static boolean postNewMessageLock = false;//获取个人中心信息
    private static boolean postIconListLock = false;

    private static boolean postRoleInforLock = false;

    private static boolean postCusSerLock = false;//获取客服信息

    private static boolean postNoticeLock = false;//获取公告信息


    /**
     * Fast login uses OnFastHttpCallBackListener rather than OnHttpCallBackListener, but its flag
     * follows the same rule: set here, cleared in onLockOpen.
     */
    private static boolean postFastLoginLock = false;//快速登录
    /**
     * 首次启动时
     *
     * @param context
     * @param hashMap
     */
    public static void postAppStartup(Context context, Map<String, String> hashMap) {
        // A second startup call made while the first is still pending is dropped without any log
        // or request.
        if (!postAppStartupLock) {
            postAppStartupLock = true;
            Log.e("string", "s602启动");
            // The map comes ready-made from putUid and is not changed here. The reply reaches
            // onSucsess as a generic map parsed from JSON.
            OkhttpServer.postString(UrlUtils.SDK_INIT_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postAppStartupLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // The flag is written before errno is checked, so any reply that reaches
                    // onSucsess ends first-launch status. putUid reports is_first as 1 only while
                    // this preference is still empty.
                    SharedPreferencesUtils.setString(context, "is_first", "0");
                    // Numbers in the parsed reply are Double values, hence the casts to double and
                    // comparisons such as errno == 0 and is_float == 1.
                    double errno = (double) map.get("errno");
                    if (errno == 0) {
                        Map<String, Object> object = (Map<String, Object>) map.get("data");
                        double is_float = (double) object.get("is_float");
                        // Example: is_float 1 with float_location 3.0 sets location 3, and
                        // float_location 0.0 is mapped to 1, so this branch never stores 0. Any
                        // is_float other than 1 stores 0.
                        if (is_float == 1) {
                            double float_location = (double) object.get("float_location");
                            // The cast truncates, so a fractional value such as 2.7 becomes 2.
                            CommonUtils.FLOAT_VIEW_LOCATION = float_location == 0  ? 1 : (int) float_location;
                        } else {
                            CommonUtils.FLOAT_VIEW_LOCATION = 0;
                        }
                    }
                }
            }, false);
        }

    }

    /**
     * 退出游戏时
     */
    public static void postAppExit(Activity context) {
        // Only one exit request at a time; further calls wait for onLockOpen.
        if (!postAppExitLock) {
            postAppExitLock = true;
            Log.e("string", "s602退出");
            // An empty parameter map is sent, so no Statistic or user fields go with this request.
            OkhttpServer.postString(UrlUtils.EXIT_INFOR_URL, null, Object.class, new HashMap<>(), new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postAppExitLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {

                    // The whole reply map is handed to DialogUtils.showExit. The Activity captured
                    // by this listener is the one the dialog uses, so it is held until the reply
                    // arrives.
                    DialogUtils.showExit(context, map);

                }
            }, false);
        }

    }

    /**
     * 获取验证码时
     *
     * @param activity
     * @param hashMap
     * @param handler
     */
    public static void postGetCode(Activity activity, Map<String, String> hashMap, Handler handler, TextView textView) {
        // A second tap while a code request is pending does nothing, so the countdown label is not
        // restarted twice.
        if (!postGetCodeLock) {
            postGetCodeLock = true;
            Log.e("string", "s602获取验证码");
            // Sent with OkhttpServer.getString rather than postString. Only the caller's map is
            // passed, with no Statistic fields added.
            OkhttpServer.getString(UrlUtils.GET_CODE_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postGetCodeLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // The button is disabled, relabelled with "(60)" appended to the text from
                    // CommonUtils.getStringId, and turned gray only on success. If the request
                    // fails, the TextView keeps its old state.
                    textView.setClickable(false);
                    textView.setText(CommonUtils.getStringId(activity, "cxhq") + "(60)");
                    textView.setTextColor(Color.parseColor("#B8B8B8"));
                    // Message 1 is posted to the caller's handler one second later. Whatever
                    // changes the label from then on is decided by that handler, not here.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }, true);
        }

    }

    /**
     * 点击生成账号时
     *
     * @param context
     */

    public static void createAccountByRand(Context context, EditText tvName, EditText tvPass, boolean isShow) {
        // The guard is taken before the map is built, so a repeated tap neither builds a map nor
        // sends a request.
        if (!createAccountLock) {
            createAccountLock = true;
            // A fresh map is built here, so the caller supplies no parameters. The keys follow the
            // startup request's naming (gameid, deviceId, version, androidID, client_type,
            // signature), not the gid, device_number and sdk_version naming of the login requests.
            Map<String, String> hashMap = new HashMap<>();
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gameid", statistic.getGameid());
            hashMap.put("gameName", statistic.getGameName());
            hashMap.put("deviceId", statistic.getDeviceId());
            hashMap.put("version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("androidID", statistic.getAndroidId());
            hashMap.put("client_type", statistic.getOs());
            // Reuses the signature that putUid computed and saved on the shared Statistic; nothing
            // is signed here.
            hashMap.put("signature", statistic.getSignature());

            // Manufacturer, model and OS release come straight from android.os.Build on each call,
            // not from the Statistic.
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            // isShow is passed through unchanged as the last argument, where every other method
            // passes a fixed true or false.
            OkhttpServer.postString(UrlUtils.FAST_REGISTER_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    createAccountLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Each value is written into its EditText only when non-empty, so a reply
                    // without one of them leaves that box as the user left it.
                    String username = (String) map.get("username");
                    String password = (String) map.get("password");
                    if (!TextUtils.isEmpty(username)) {
                        tvName.setText(username);

                    }
                    if (!TextUtils.isEmpty(password)) {
                        tvPass.setText(password);

                    }
                }
            }, isShow);
        }

    }

    /**
     * 点击注册按钮
     */
    public static void postRegister(Context context, Map<String, String> hashMap, OnLoginBackListener onLoginBackListener) {
        // Registration is guarded separately from the login flags, so a login can still start
        // while a registration is pending.
        if (!postRegisterLock) {
            postRegisterLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            // The caller's map is changed in place: time and the device fields are added to it,
            // and the callback reads the same map again to get the typed password.
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            // The game id goes out twice, under both gid and game_id.
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.REGEST_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postRegisterLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    //相同账号错误码
                    String xterror = map.get("errno").toString();
                    // errno is parsed as a Double, so its text form keeps a trailing .0. An errno
                    // of 2044 from the server therefore compares here as "2044.0".
                    if (TextUtils.equals(xterror, "2044.0")) {
                        String msg = (String) map.get("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showText(msg);

                        }
                        // Returns before any user state or database row is written, so a duplicate
                        // registration leaves the current session and stored rows untouched.
                        onLoginBackListener.onLogin(PublicEnum.REGISTER_REPEAT);
                        return;
                    }
                    // In this reply user_id is read as a String. The login replies cast the same
                    // field to double.
                    String user_id = (String) map.get("user_id");
                    String user_token = (String) map.get("login_token");
                    String user_name = (String) map.get("user_name");
                    // The password comes from the request map, not the reply, so the stored row
                    // keeps what the user typed.
                    String user_pass = hashMap.get("password");
                    String telephone_number = (String) map.get("mobile");
                    String session_token = (String) map.get("session_token");
                    UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(telephone_number);
                    userInfor.setUser_id(user_id);
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(user_token);
                    // The session is held in two places. UserInfor goes to the Game602Sdk
                    // singleton, and GameUserBean goes to ToolsBeanUtils, where postNewMessage and
                    // later requests read it.
                    Game602Sdk.getIntence().setUserInfor(userInfor);

                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(user_token);
                    gameUserBean.setMobile(telephone_number);
                    gameUserBean.setUser_id(user_id);
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    // A registration is always recorded with is_set_password 1, both on the bean
                    // and in the stored row (SET_PASS "1").
                    gameUserBean.setIs_set_password(1);
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                    // A row is inserted only when none has this user name. Unlike the login
                    // callbacks, an existing row is kept as it is, not replaced.
                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);

                    if (count < 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, "1");
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    }
                    // Reports REGISTER to the listener and, unlike the logins, does not start
                    // postNewMessage.
                    onLoginBackListener.onLogin(PublicEnum.REGISTER);
                }
            }, true);
        }

    }

    /**
     * 点击登录按钮时
     *
     * @param context
     * @param hashMap
     * @param onLoginBackListener
     */
    public static void postAccountLogin(Context context, Map<String, String> hashMap, OnLoginBackListener onLoginBackListener) {
        // The guard is taken before the local lookup, so the shortcut below must release it
        // itself.
        if (!postAccountLoginLock) {
            postAccountLoginLock = true;
            // The typed account name arrives under the mobile key and is used as the user name for
            // the database lookup.
            String name = hashMap.get("mobile");
            String pass = hashMap.get("password");
            // Looks for a saved row with this user name before any network call.
            List<UserInforBean> query = SqlLiteUtils.getIntence().query(context, DbTableNameUtils.USER_NAME, name);
            if (query != null && query.size() > 0) {
                UserInforBean userInforBean = query.get(0);
                Log.e("string", "userInforBean=" + userInforBean.toString());
                // When the typed name and password equal the two values this check reads from the
                // first stored row, login switches to the token path with that row's saved token
                // and user id.
                if (TextUtils.equals(name, userInforBean.getUser_name()) && TextUtils.equals(pass, userInforBean.getUser_id())) {
                    // The flag is cleared by hand because this path returns before OkhttpServer is
                    // called, so no onLockOpen would ever run; without this line every later
                    // account login would be ignored.
                    postAccountLoginLock = false;
                    Map<String, String> hashMap1 = new HashMap<>();
                    hashMap1.put("login_token", userInforBean.getUser_token());
                    hashMap1.put("user_id", userInforBean.getUser_id());
                    // postTokenLogin has its own guard. If a token login is already pending, this
                    // call does nothing and this listener is never called.
                    postTokenLogin(context, hashMap1, onLoginBackListener);
                    return;
                }
            }

            // Reached when no saved row matches. The password request then carries the caller's
            // map plus the device fields, and the same map is read back in the callback.
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.PASSWORD_LOGIN_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postAccountLoginLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // user_id comes back as a Double and is truncated to int, so 10086.0 becomes
                    // 10086. It is kept as text on the beans and as an int in the row.
                    double id = (double) map.get("user_id");
                    int user_id = (int) id;
                    String user_token = (String) map.get("login_token");
                    String user_name = (String) map.get("user_name");
                    String user_pass = hashMap.get("password");
                    String telephone_number = (String) map.get("mobile");
                    String session_token = (String) map.get("session_token");
                    int is_set_password = 0;

                    double fcm = (double) map.get("fcm");//实名认证
                    int intfcm = (int) fcm;
                    // is_set_password is optional in this reply; when the key is absent the value
                    // stays 0.
                    if (map.containsKey("is_set_password")) {
                        double sPass = (double) map.get("is_set_password");
                        is_set_password = (int) sPass;
                    }

                    UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(telephone_number);
                    userInfor.setUser_id(user_id + "");
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(user_token);
                    // Any fcm other than 1 sets isRealName to "yes" on UserInfor and sets
                    // real-name on RealNameTimeHandler. fcm equal to 1 leaves both unset.
                    if (intfcm != 1){
                        userInfor.setIsRealName("yes");
                        RealNameTimeHandler.getIntence().setRealName(true);
                    }

                    Game602Sdk.getIntence().setUserInfor(userInfor);

                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(user_token);
                    gameUserBean.setMobile(telephone_number);
                    gameUserBean.setUser_id("" + user_id);
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    gameUserBean.setIs_set_password(is_set_password);
                    // Must be stored before postNewMessage runs, because that method reads user_id
                    // and login_token from this bean.
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);

                    //登录成功时，将用户数据存入数据库
                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);

                    // An existing row is deleted and inserted again rather than updated, so every
                    // column, including password, token and SET_PASS, takes this login's values.
                    if (count < 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    } else {
                        // The delete matches on user name, the same key queryCount used, so at
                        // most the row that was counted is replaced.
                        SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    }
                    // The listener is told first, then the badge refresh starts. postNewMessage
                    // reports nothing back to this listener.
                    onLoginBackListener.onLogin(PublicEnum.PASSWORD);


                    postNewMessage(context);
                }
            }, true);
        }

    }

    /**
     * Prepares the shared Statistic and then sends the startup request. is_first is 1 while the
     * is_first preference is empty and 0 once postAppStartup has stored a value. The signature is
     * computed from the Statistic after that flag is set and is saved on it for later builders
     * such as createAccountByRand. The Statistic is stored in ToolsBeanUtils before postAppStartup
     * runs. This method has no guard of its own; only postAppStartup's flag limits repeats.
     */
    public static void putUid(Context context, Statistic statistic) {
        Map<String, String> hashMap = new HashMap<>();
        String is_first = SharedPreferencesUtils.getString(context, "is_first");
        if (TextUtils.isEmpty(is_first)) {
            statistic.setIs_first("1");
        } else {
            statistic.setIs_first("0");
        }
        // Computed after setIs_first, so the signer sees the current first-launch value on the
        // Statistic.
        String signature = JniObject.getStatisticSign(statistic);
        statistic.setSignature(signature);
        hashMap.put("is_first", statistic.getIs_first());
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gameid", statistic.getGameid());
        hashMap.put("gameName", statistic.getGameName());
        hashMap.put("deviceId", statistic.getDeviceId());
        hashMap.put("version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("androidID", statistic.getAndroidId());
        hashMap.put("oaid", statistic.getOaid());
        hashMap.put("client_type", statistic.getOs());
        hashMap.put("signature", statistic.getSignature());
        hashMap.put("device_type", android.os.Build.MANUFACTURER);
        hashMap.put("device_version", android.os.Build.MODEL);
        hashMap.put("os", "android");
        // Among the requests built here, only the startup request carries resolution and dpi.
        hashMap.put("resolution", statistic.getResolution());
        hashMap.put("dpi", statistic.getDpi());
        hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
        hashMap.put("device_token", statistic.getDeviceToken());
        // Stored before sending, so the login and account builders read this signed copy even
        // while the startup request is pending.
        ToolsBeanUtils.getIntence().setStatistic(statistic);
        postAppStartup(context, hashMap);
    }
    /**
     * 点击手机登录按钮时
     *
     * @param context
     * @param hashMap
     * @param onLoginBackListener
     */

    public static void postPhoneLogin(Context context, Map<String, String> hashMap, OnLoginBackListener onLoginBackListener) {

        // Code login has its own guard, separate from password and token login.
        if (!postPhoneLoginLock) {
            postPhoneLoginLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            // The request always carries user_id "0"; the real id comes back in the reply.
            hashMap.put("user_id", "0");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.MOBILE_LOGIN_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postPhoneLoginLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    double id = (double) map.get("user_id");
                    int user_id = (int) id;
                    String user_token = (String) map.get("login_token");
                    String user_name = (String) map.get("user_name");
                    // Read from the request map. Map.get gives null when the caller sent no
                    // password key, and that null then goes into the stored row.
                    String user_pass = hashMap.get("password");
                    String telephone_number = (String) map.get("mobile");
                    String session_token = (String) map.get("session_token");
                    // opt_type tells the callback whether this code login created the account.
                    // Only the value "reg" triggers the registration reports further down.
                    String opt_type = (String) map.get("opt_type");
                    double fcm = (double) map.get("fcm");//实名认证
                    int intfcm = (int) fcm;
                    UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(telephone_number);
                    userInfor.setUser_id(user_id + "");
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(user_token);
                    // Same rule as the password login: an fcm other than 1 sets real-name on both
                    // UserInfor and RealNameTimeHandler.
                    if (intfcm != 1){
                        userInfor.setIsRealName("yes");
                        RealNameTimeHandler.getIntence().setRealName(true);
                    }
                    Game602Sdk.getIntence().setUserInfor(userInfor);

                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(user_token);
                    gameUserBean.setMobile(telephone_number);
                    gameUserBean.setUser_id("" + user_id);
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    // Code login always records is_set_password as 1, on the bean and as SET_PASS
                    // "1" in the row, whatever the reply holds.
                    gameUserBean.setIs_set_password(1);
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);

                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                    // New accounts get a fresh row. Existing ones are deleted and inserted again
                    // so the token and session columns carry this login's values.
                    if (count < 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);

                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, "1");
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    } else {
                        SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);

                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, "1");
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    }
                    // The three reports read user_id back from the GameUserBean stored above, so
                    // that store must come before this block.
                    if (TextUtils.equals(opt_type, "reg")) {
                        TouTiaoSdk.getTouTiaoSdk().registerSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());//注册上报 头条
                        GdtActionUtils.getIntence().gdtRegisterAPP(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());//广点通上报
                        KuaiShouSdk.getKuaiShouSdk().registerSuccess();//注册上传 快手
                    }
                    // Reported as PHONENUMBER whether or not opt_type was "reg".
                    onLoginBackListener.onLogin(PublicEnum.PHONENUMBER);
                    postNewMessage(context);
                }
            }, true);
        }

    }

    /**
     * 点击快速登录时
     *
     * @param context
     * @param hashMap
     */
    public static void postFastLogin(Context context, Map<String, String> hashMap, Handler handler) {
        // The guard blocks a second fast login until OkhttpServer calls onLockOpen on this
        // listener.
        if (!postFastLoginLock) {
            postFastLoginLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            // Uses OkhttpServer.postFastLogin with OnFastHttpCallBackListener, which adds onError.
            // The outcome reaches the caller's handler as message 1 on success and 2 on error, not
            // through a login listener.
            OkhttpServer.postFastLogin(UrlUtils.FAST_LOGIN_URL, null, Object.class, hashMap, new OnFastHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postFastLoginLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    double id = (double) map.get("user_id");
                    int user_id = (int) id;
                    String user_token = (String) map.get("login_token");
                    String user_name = (String) map.get("user_name");
                    // Taken from the request map, so the stored row holds whatever password key
                    // the caller put in, or null if there was none.
                    String user_pass = hashMap.get("password");
                    String telephone_number = (String) map.get("mobile");
                    String session_token = (String) map.get("session_token");
                    double fcm = (double) map.get("fcm");//实名认证
                    int intfcm = (int) fcm;
                    int is_set_password = 0;
                    // The field's text form is checked before the numeric cast. A present value is
                    // a Double, so 1.0 becomes is_set_password 1.
                    String spass = map.get("is_set_password").toString();
                    if (!TextUtils.isEmpty(spass)) {
                        double sPass = (double) map.get("is_set_password");
                        is_set_password = (int) sPass;
                    }

                    UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(telephone_number);
                    userInfor.setUser_id(user_id + "");
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(user_token);
                    if (intfcm != 1){
                        userInfor.setIsRealName("yes");
                        RealNameTimeHandler.getIntence().setRealName(true);
                    }

                    Game602Sdk.getIntence().setUserInfor(userInfor);

                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(user_token);
                    gameUserBean.setMobile(telephone_number);
                    gameUserBean.setUser_id(user_id + "");
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    gameUserBean.setIs_set_password(is_set_password);
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);

                    //登录成功时，将用户数据存入数据库
                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);

                    // Rows written by fast and token login have no phone number column set, unlike
                    // the password and code logins.
                    if (count < 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    } else {
                        SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    }

                    // The badge refresh starts before message 1, so it reads the bean just stored.
                    // With time 0 the target time is already past, so the message is handled as
                    // soon as the handler's queue reaches it.
                    postNewMessage(context);
                    handler.sendEmptyMessageAtTime(1, 0);

                }
                @Override
                public void onError() {
                    // On failure only message 2 is sent. No user state or row is touched, and the
                    // guard is still left to onLockOpen.
                    handler.sendEmptyMessageAtTime(2, 0);
                }
            }, true);
        }

    }

    /**
     * 使用token自动登陆时
     *
     * @param context
     * @param hashMap
     * @param onLoginBackListener
     */
    public static void postTokenLogin(Context context, Map<String, String> hashMap, OnLoginBackListener onLoginBackListener) {
        // This guard is also what postAccountLogin's stored-row shortcut runs into; a pending
        // token login makes that shortcut do nothing.
        if (!postTokenLoginLock) {
            postTokenLoginLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            // Token login posts to the same FAST_LOGIN_URL as postFastLogin, but through
            // postString with a login listener instead of a handler.
            OkhttpServer.postString(UrlUtils.FAST_LOGIN_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postTokenLoginLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    double id = (double) map.get("user_id");
                    int user_id = (int) id;
                    String user_token = (String) map.get("login_token");
                    String user_name = (String) map.get("user_name");
                    // When called from postAccountLogin, the map holds login_token and user_id
                    // plus device fields, with no password key, so this value is null in that
                    // case.
                    String user_pass = hashMap.get("password");
                    String telephone_number = (String) map.get("mobile");
                    String session_token = (String) map.get("session_token");
                    double fcm = (double) map.get("fcm");//实名认证
                    int intfcm = (int) fcm;
                    int is_set_password = 0;
                    // The text form of is_set_password is checked for emptiness before the cast,
                    // as in postFastLogin.
                    String spass = map.get("is_set_password").toString();
                    if (!TextUtils.isEmpty(spass)) {
                        double sPass = (double) map.get("is_set_password");
                        is_set_password = (int) sPass;
                    }

                    UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(telephone_number);
                    userInfor.setUser_id(user_id + "");
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(user_token);
                    if (intfcm != 1){
                        userInfor.setIsRealName("yes");
                        RealNameTimeHandler.getIntence().setRealName(true);
                    }
                    Game602Sdk.getIntence().setUserInfor(userInfor);

                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(user_token);
                    gameUserBean.setMobile(telephone_number);
                    gameUserBean.setUser_id(user_id + "");
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    gameUserBean.setIs_set_password(is_set_password);
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);

                    //登录成功时，将用户数据存入数据库
                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);

                    if (count < 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    } else {
                        SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    }
                    // Reported as PASSWORD, the same value postAccountLogin sends, so a listener
                    // cannot tell the two logins apart by this value.
                    onLoginBackListener.onLogin(PublicEnum.PASSWORD);
                    postNewMessage(context);
                }
            }, true);
        }

    }

    /**
     * 获取用户信息时
     *
     * @param context
     * @param hashMap
     * @param handler
     */
    public static void postUserInfor(Context context, Map<String, String> hashMap, Handler handler) {
        // User-info requests are guarded separately, so one can run alongside a login.
        if (!postUserInforLock) {
            postUserInforLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.GET_USER_INFOR_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postUserInforLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // The raw reply map is sent as the obj of message 1; the handler does all the
                    // parsing.
                    Message.obtain(handler, 1, map).sendToTarget();
                }
            }, true);
        }

    }

    /**
     * 点击提交按钮时
     * 修改密码时
     *
     * @param context
     * @param hashMap
     * @param handler
     */
    public static void postReversPassword(Context context, Map<String, String> hashMap, Handler handler) {
        // The guard covers only the reset request; the re-login that follows uses postReLoginLock.
        if (!postReversPasswordLock) {
            postReversPasswordLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.RESET_PASSWORD_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postReversPasswordLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Builds a new map for postReLogin. The new password from this request goes
                    // under password, and the current account's user name goes under mobile, the
                    // keys the password endpoint reads.
                    String new_password = hashMap.get("new_password");
                    GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
                    String mobile = gameUserBean.getUser_name();
                    Map<String, String> hp = new HashMap<>();
                    hp.put("password", new_password);
                    hp.put("mobile", mobile);
                    // The same handler is passed on. Message 1 reaches it only after the re-login
                    // succeeds, and nothing is sent if a re-login is already pending.
                    postReLogin(context, hp, handler);
                }
            }, true);
        }

    }

    /**
     * Sends the caller's set-password request with device fields and posts message 1 on success.
     * No bean or database row is updated here, unlike the reset path, which logs in again.
     */
    public static void postSetPassword(Context context, Map<String, String> hashMap, Handler handler) {
        if (!postSetPasswordLock) {
            postSetPasswordLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.SET_PASSWORD_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postSetPasswordLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Even with delay 0 the message goes through the handler's queue, so the
                    // handler runs after this callback returns.
                    handler.sendEmptyMessageDelayed(1, 0);

                }
            }, true);
        }

    }

    /**
     * 修改密码后重新登录时
     *
     * @param context
     * @param hashMap
     * @param handler
     */
    public static void postReLogin(Context context, Map<String, String> hashMap, Handler handler) {
        // Guarded separately from postAccountLogin, so a re-login can run while an ordinary
        // password login is pending.
        if (!postReLoginLock) {
            postReLoginLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            // Same endpoint as postAccountLogin, but with no fcm handling, no login listener and
            // no badge refresh; the result reaches the handler as message 1.
            OkhttpServer.postString(UrlUtils.PASSWORD_LOGIN_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postReLoginLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    double id = (double) map.get("user_id");
                    int user_id = (int) id;
                    String user_token = (String) map.get("login_token");
                    String user_name = (String) map.get("user_name");
                    String user_pass = hashMap.get("password");
                    String telephone_number = (String) map.get("mobile");
                    String session_token = (String) map.get("session_token");

                    int is_set_password = 0;
                    // As in the password login, a reply without is_set_password leaves the value
                    // at 0.
                    if (map.containsKey("is_set_password")) {
                        double sPass = (double) map.get("is_set_password");
                        is_set_password = (int) sPass;
                    }

                    UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(telephone_number);
                    userInfor.setUser_id(user_id + "");
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(user_token);
                    Game602Sdk.getIntence().setUserInfor(userInfor);

                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(user_token);
                    gameUserBean.setMobile(telephone_number);
                    gameUserBean.setUser_id("" + user_id);
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    gameUserBean.setIs_set_password(is_set_password);
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);

                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);

                    // The row is written the same way as after a password login: insert when
                    // absent, otherwise delete and insert with the new password from the request
                    // map.
                    if (count < 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    } else {
                        SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME, user_name);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DbTableNameUtils.USER_NAME, user_name);
                        contentValues.put(DbTableNameUtils.USER_PASSWORD, user_pass);
                        contentValues.put(DbTableNameUtils.USER_ID, user_id);
                        contentValues.put(DbTableNameUtils.USER_TOKEN, user_token);
                        contentValues.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, telephone_number);
                        contentValues.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                        SqlLiteUtils.getIntence().insert(context, contentValues);
                    }

                    // Message 1 is posted only after the beans and the row are updated, so the
                    // handler sees the new session.
                    handler.sendEmptyMessageDelayed(1, 0);

                }
            }, true);
        }

    }

    /**
     * 绑定手机时
     *
     * @param context
     * @param hashMap
     */
    public static void postBandPhone(Context context, Map<String, String> hashMap, Handler handler) {
        // Binding is guarded apart from unbinding.
        if (!postBandPhoneLock) {
            postBandPhoneLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.BINDING_MOBILE_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postBandPhoneLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Binding posts message 2, unbinding 3 and real-name 1, so a handler shared by
                    // these screens can tell the results apart by the code.
                    handler.sendEmptyMessageDelayed(2, 0);

                }
            }, true);
        }

    }

    /**
     * 解绑手机时
     *
     * @param context
     * @param hashMap
     */
    public static void postUnBandPhone(Context context, Map<String, String> hashMap, Handler handler) {
        if (!postUnBandPhoneLock) {
            postUnBandPhoneLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.UNBINDING_MOBILE_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postUnBandPhoneLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Message 3 marks a successful unbind. No stored bean or row is changed here.
                    handler.sendEmptyMessageDelayed(3, 0);

                }
            }, true);

        }

    }

    /**
     * 点击提交按钮时
     *
     * @param context
     * @param hashMap
     * @param handler
     */
    public static void postTrueName(Context context, Map<String, String> hashMap, Handler handler) {
        // Real-name submission has its own guard; the real-name flags set during login are not
        // changed by this method.
        if (!postTrueNameLock) {
            postTrueNameLock = true;
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("gid", statistic.getGameid());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.postString(UrlUtils.TRUE_NAME, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postTrueNameLock = false;

                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Only message 1 is sent; nothing on UserInfor or RealNameTimeHandler is
                    // updated here.
                    handler.sendEmptyMessageDelayed(1, 0);

                }
            }, true);
        }

    }

    /**
     * 登录成功时调用这个方法，获取个人中心是否有新消息
     *
     * @param context
     */
    public static void postNewMessage(Context context) {
        // Called at the end of each login callback; while one refresh is pending, a second login's
        // refresh is dropped.
        if (!postNewMessageLock) {
            postNewMessageLock = true;
            // Builds its own map from the shared Statistic and the GameUserBean, so it must run
            // after a login callback has stored that bean; user_id and login_token identify the
            // user.
            Map<String, String> hashMap = new HashMap<>();
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
            hashMap.put("time", System.currentTimeMillis() + "");
            hashMap.put("uid", statistic.getUid());
            hashMap.put("suid", statistic.getSuid());
            hashMap.put("user_id", gameUserBean.getUser_id());
            hashMap.put("login_token", gameUserBean.getLogin_token());
            hashMap.put("game_id", statistic.getGameid());
            hashMap.put("device_number", statistic.getDeviceId());
            hashMap.put("sdk_version", statistic.getVersion());
            hashMap.put("package_name", statistic.getPackage_name());
            hashMap.put("mac", statistic.getAndroidMac());
            hashMap.put("imei", statistic.getAndroidIMEI());
            hashMap.put("oaid", statistic.getOaid());
            hashMap.put("android_id", statistic.getAndroidId());
            hashMap.put("device_type", android.os.Build.MANUFACTURER);
            hashMap.put("device_version", android.os.Build.MODEL);
            hashMap.put("os", "android");
            hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
            hashMap.put("device_token", statistic.getDeviceToken());
            OkhttpServer.getString(UrlUtils.GET_NEW_MESSAGE_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postNewMessageLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // data's text form is checked first. When it is empty the method returns and
                    // CHILD_SHOW and the float icon stay as they were.
                    String userid = map.get("data").toString();
                    if (TextUtils.isEmpty(userid)) {
                        return;
                    }
                    // Otherwise data is a JSON array whose objects Gson gives as LinkedTreeMap
                    // entries, each read for a numeric count (a Double) and a key.
                    ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) map.get("data");
                    if (arrayList != null) {
                        // isShow counts the entries that set a badge value in the loop below.
                        int isShow = 0;
                        for (int i = 0; i < arrayList.size(); i++) {
                            double count = (double) arrayList.get(i).get("count");
                            int ints = (int) count;
                            String key = (String) arrayList.get(i).get("key");
                            // Entries with a count of 0 or less are skipped entirely.
                            if (ints > 0) {
                                GameUserBean gameUserBean1 = ToolsBeanUtils.getIntence().getGameUserBean();
                                String user_id = gameUserBean1.getUser_id();
                                // A per-user int preference keyed by the user id. When it equals
                                // 1, a "libao" entry is skipped even if its count is positive.
                                int gift = SharedPreferencesUtils.getInt(context, user_id);
                                // Example: a "libao" entry with count 2 and that preference not 1
                                // sets CHILD_SHOW 1 and isShow 1. A following "xiaoxi" entry with
                                // count 5 sets CHILD_SHOW 2 and isShow 2, which the check below
                                // turns into 3.
                                if (TextUtils.equals(key, "libao") && gift != 1) {
                                    CommonUtils.CHILD_SHOW = 1;
                                    isShow++;
                                } else if (TextUtils.equals(key, "xiaoxi")) {
                                    CommonUtils.CHILD_SHOW = 2;
                                    isShow++;
                                }
                            }
                        }
                        // Any qualifying entry shows the float view icon. None resets CHILD_SHOW
                        // to 0 and hides it.
                        if (isShow > 0) {
                            Game602Sdk.getIntence().showFloatViewIcon();
                            // Only a count of exactly two qualifying entries gives 3. With one
                            // entry, CHILD_SHOW keeps the 1 or 2 set in the loop.
                            if (isShow == 2) {
                                CommonUtils.CHILD_SHOW = 3;
                            }
                        } else {
                            CommonUtils.CHILD_SHOW = 0;
                            Game602Sdk.getIntence().hintFloatIcon();
                        }

                    }
                }
            }, false);
        }
    }

    /**
     * 获取客服信息时
     *
     * @param context
     */
    public static void postCusSer(Context context, Handler handler) {
        // The customer-service request has no parameters, so the guard is the only thing that
        // limits it.
        if (!postCusSerLock) {
            postCusSerLock = true;
            // Sent with a null parameter map.
            OkhttpServer.getString(UrlUtils.GET_CUS_SERVER_INFOR, null, Object.class, null, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postCusSerLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    Object data = map.get("data");
                    // Only a data value with non-empty text is forwarded. Message 1 carries the
                    // data object itself, not its text.
                    String string = data.toString();
                    if (!TextUtils.isEmpty(string)) {
                        Message.obtain(handler, 1, data).sendToTarget();
                    }


                }
            }, true);
        }
    }

    /**
     * No guard and no listener. Every call goes straight to OkhttpServer.postCrashError with the
     * caller's map, so repeated calls are not merged.
     */
    public static void postUpCrash(Map<String, String> hashMap) {
        OkhttpServer.postCrashError(UrlUtils.SDK_CRASH, hashMap);

    }

    /**
     * 获取icon列表时
     *
     * @param context
     */
    public static void postIconList(Context context, Handler handler) {
        // The guard is taken before the login token is read, so this must run after a login has
        // stored a GameUserBean.
        if (!postIconListLock) {
            postIconListLock = true;
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
            // icon_version is always sent as "0".
            stringHashMap.put("icon_version", "0");
            OkhttpServer.getString(UrlUtils.GET_F_ICON_URL, null, Object.class, stringHashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postIconListLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    Object data = map.get("data");
                    String string = data.toString();
                    if (!TextUtils.isEmpty(string)) {
                        // The data object is cached in CommonUtils.iconJson before message 3 is
                        // sent, so the handler and later readers of iconJson see the same object.
                        CommonUtils.iconJson = data;
                        Message.obtain(handler, 3, data).sendToTarget();
                    }


                }
            }, true);
        }
    }

    /**
     * 上传角色信息时
     *
     * @param context
     */
    public static void postRoleInfor(Context context) {
        // Role upload is guarded, so a repeat report while one is pending is dropped, not queued.
        if (!postRoleInforLock) {
            postRoleInforLock = true;
            HashMap<String, String> hashMap = new HashMap<>();
            // Role, Statistic and user all come from ToolsBeanUtils, so the role info must be
            // stored there before this call.
            RoleInfo roleInfo = ToolsBeanUtils.getIntence().getRoleInfo();
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
            // The sign input is the values in a fixed order: game_id, role_id, role_level,
            // role_name, role_time, server_id, server_name, user_id, then a fixed string.
            // Reordering these appends changes the sign.
            StringBuffer stringBuffer = new StringBuffer();
            hashMap.put("game_id", statistic.getGameid());
            // Example: game 5, role r1, level 10, name Ann, time 100, server 2, server name S2 and
            // user 9 make the buffer 5r110Ann1002S29 before the fixed string.
            stringBuffer.append(statistic.getGameid());
            hashMap.put("role_id", roleInfo.getRoleId());
            stringBuffer.append(roleInfo.getRoleId());
            hashMap.put("role_level", roleInfo.getRoleLevel());
            stringBuffer.append(roleInfo.getRoleLevel());
            hashMap.put("role_name", roleInfo.getRoleName());
            stringBuffer.append(roleInfo.getRoleName());
            hashMap.put("role_time", roleInfo.getRoleTime());
            // StringBuffer.append writes the text null for a null value while the map holds null
            // for that key, so a missing field still changes the sign.
            stringBuffer.append(roleInfo.getRoleTime());
            hashMap.put("server_id", roleInfo.getServerId());
            stringBuffer.append(roleInfo.getServerId());
            hashMap.put("server_name", roleInfo.getServerName());
            stringBuffer.append(roleInfo.getServerName());
            hashMap.put("user_id", gameUserBean.getUser_id());
            stringBuffer.append(gameUserBean.getUser_id());
            stringBuffer.append("YOUR_SIGN_KEY");
            // The MD5 text is uppercased before it is sent as sign.
            hashMap.put("sign", MD5Util.MD5(stringBuffer.toString()).toUpperCase());
            Log.e("string", "hashMap: " + hashMap);
            // Sent with getString; the map, sign included, is logged just before sending.
            OkhttpServer.getString(UrlUtils.UP_ROLE_INFOR, null, Object.class, hashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postRoleInforLock = false;
                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // Calling setAction(14) on the Game602Sdk singleton is the only effect of
                    // success; the reply map is not read.
                    Game602Sdk.getIntence().setAction(14);

                }
            }, false);
        }

    }

    /**
     * 获取公告
     */
    public static void postNotice(Activity context) {
        if (!postNoticeLock) {
            postNoticeLock = true;
            // autoLogin is set to yes before the request is sent, so it stays set even if the
            // notice request fails.
            SharedPreferencesUtils.setString(context, "autoLogin", "yes");

            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            HashMap<String, String> stringHashMap = new HashMap<>();
            // Only the game id is sent; no user or device fields go with this request.
            stringHashMap.put("game_id", statistic.getGameid());
            OkhttpServer.getString(UrlUtils.SHOW_NOTICE, null, Object.class, stringHashMap, new OnHttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postNoticeLock = false;

                }

                @Override
                public void onSucsess(Map<Object, Object> map) {
                    // The notice text is read from the reply's top-level msg, not from data. A
                    // non-empty msg opens the notice dialog on the captured Activity.
                    Object msg = map.get("msg");
                    String string = msg.toString();
                    if (!TextUtils.isEmpty(string)) {
                        DialogUtils.showNotice(context, string);

                    } else {
                        // With an empty msg, setShowNotice(true) is called and the float view is
                        // shown at once, with no dialog.
                        Game602Sdk.getIntence().setShowNotice(true);
                        Game602Sdk.getIntence().showFloatView();

                    }
                }
            }, true);
        }

    }
}
