/*
 * Wraps the AppLog reporting library as a singleton, in the same shape as KuaiShouSdk. initToutiao
 * checks the app id and name, resolves the channel, and starts AppLog only in the main process.
 * registerSuccess and paySuccess then report events through GameReportHelper, and paySuccess reads
 * the order map saved by payOrderSuccessTrack. Unlike KuaiShouSdk, no flag records whether init
 * ran, so events are sent either way.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;

public class TouTiaoSdk {
    private HashMap<String, String> hashMap;
    private static TouTiaoSdk touTiaoSdk;

    public static TouTiaoSdk getTouTiaoSdk() {
        if (touTiaoSdk == null) {
            synchronized (TouTiaoSdk.class) {
                if (touTiaoSdk == null) {
                    touTiaoSdk = new TouTiaoSdk();
                }
            }
        }
        return touTiaoSdk;
    }


    //游戏账户登录成功，注意不是游戏的登录事件
    public void loginSuccess(String last_accountId) {
        // Only logs AppLog's session, device and install ids; no login event is reported.
        Log.e("string", "头条登录不上报");
        String ssid = AppLog.getSsid();
        String deviceId = AppLog.getDid();
        String installId = AppLog.getIid();
        Log.e("string", "toutiaossid= " + ssid);
        Log.e("string", "toutiaodid= " + deviceId);
        Log.e("string", "toutiaoiid= " + installId);
    }

    //支付成功
    public void paySuccess(String payment) {
        float v = 0;
        try {
            // Converts cents to yuan: "650" gives 6.5, which the int cast below turns into 6.
            v = Float.parseFloat(hashMap.get("total_fee")) / 100;
        } catch (Exception e) {

        }

        // The map must already be set by payOrderSuccessTrack, because these gets sit outside the
        // try and a null map throws. The quantity is fixed at 1, the currency is CNY and success
        // is true.
        GameReportHelper.onEventPurchase("", hashMap.get("subject"),
                hashMap.get("game_sn"), 1, payment, "CNY",
                true, (int) v);
        Log.e("string", "ttpayhashMap=" + hashMap + "-----支付方式：" + payment);
    }

    public void payOrderSuccessTrack(HashMap<String, String> hashMap) {
        setOrderId(hashMap);
    }

    //游戏账户注册成功
    public void registerSuccess(String accountId) {
        GameReportHelper.onEventRegister("mobile", true);
        // The account id becomes AppLog's user unique id after the register event.
        AppLog.setUserUniqueID(accountId);
        Log.e("string", "accountId注册=" + accountId);
    }

    public void setOrderId(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public HashMap<String, String> getOrderId() {
        return hashMap;
    }

    //初始化头条
    public void initToutiao(Context context) {
        String toutiaoId = CommonUtils.getGameAppToutiaoId(context);
        if (!TextUtils.isEmpty(toutiaoId) && !"null".equals(toutiaoId)) {
            String appName = CommonUtils.getToutiaoAppName(context);
            if (!TextUtils.isEmpty(appName) && !"null".equals(appName)) {
                // Resolves the channel the same way as KuaiShouSdk, with a different fixed default
                // saved to preferences; '#' becomes '_'.
                String install_channel = SharedPreferencesUtils.getString(context, "install_channel");
                if (TextUtils.isEmpty(install_channel)) {
                    install_channel = CommonUtils.getChannelByFile(context);
                }
                if (TextUtils.isEmpty(install_channel)) {
                    install_channel = "668wan";
                    SharedPreferencesUtils.setString(context, "install_channel", "668wan");
                }
                if (install_channel.contains("#")) {
                    install_channel = install_channel.replaceAll("#", "_");
                }
                boolean isTest = CommonUtils.getToutiaoIsTest(context);
                if (TextUtils.isEmpty(appName)) {
                    Log.e("string", "提示：请检查应用名是否为英文或汉字! ");
                } else {
                    // Skipped in secondary processes, so AppLog is not started there.
                    if (context.getPackageName().equals(CommonUtils.getProcessNam(context))) {
                        InitConfig config = new InitConfig(toutiaoId, install_channel);
                        config.setUriConfig(0);
                        // The debug flag from CommonUtils turns on AB config, while play tracking
                        // and auto start are always on.
                        config.setAbEnable(isTest);
                        config.setEnablePlay(true);
                        config.setAutoStart(true);
                        AppLog.init(context, config);
                        Log.e("string", "toutiaoappName0T01= " + appName);
                        Log.e("string", "toutiaottchannelId0T= " + install_channel);
                        Log.e("string", "toutiaoppId03= " + toutiaoId);
                        Log.e("string", "toutiaodebugMode03= " + isTest);
                    }
                }
            } else {
                Log.e("string", "提示：头条请检查应用名是否为空! ");
            }
        } else {
            Log.e("string", "提示：请检查头条app_id是否添加 !");
        }
    }


}
