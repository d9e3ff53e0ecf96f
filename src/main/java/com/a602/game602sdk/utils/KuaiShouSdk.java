/*
 * Wraps the TurboAgent conversion-tracking library as a process-wide singleton. initKuaiShou reads
 * the app id, app name, channel and debug flag through CommonUtils and SharedPreferencesUtils. It
 * starts TurboAgent only in the process whose name equals the package name, and only then does
 * isInit become true. The register, payment and page resume/pause methods call TurboAgent only
 * when isInit is set; otherwise they just log. The order map stored by payOrderSuccessTrack is
 * read later by paySuccess to get the paid amount.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.bean.Statistic;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;

public class KuaiShouSdk {
    private HashMap<String, String> hashMap;
    /**
     * Not volatile; getKuaiShouSdk checks it twice, the second time under the class lock.
     */
    private static KuaiShouSdk kuaiShouSdk;
    /**
     * Set only after TurboAgent.init runs in the main process; it gates every TurboAgent call
     * below.
     */
    private boolean isInit = false;

    public static KuaiShouSdk getKuaiShouSdk() {
        if (kuaiShouSdk == null) {
            synchronized (KuaiShouSdk.class) {
                if (kuaiShouSdk == null) {
                    kuaiShouSdk = new KuaiShouSdk();
                }
            }
        }
        return kuaiShouSdk;
    }


    //游戏账户登录成功，注意不是游戏的登录事件
    public void loginSuccess(String last_accountId) {
        // Logs only; no login event is sent to TurboAgent.
        Log.e("string", "快手登录不上报");
    }

    //支付成功
    public void paySuccess(String payment) {
        float v = 0;
        try {
            // total_fee is read in cents, so "600" gives 6.0. A null map, missing key or
            // non-numeric value is caught and leaves v at 0, which is still reported when isInit
            // is true.
            v = Float.parseFloat(hashMap.get("total_fee")) / 100;
        } catch (Exception e) {

        }
        if (isInit) {
            TurboAgent.onPay(v);
        }
        Log.e("string", "ttpayhashMap=" + hashMap + "-----支付方式：" + payment);
    }

    /**
     * Stores the order map for a later paySuccess; RealNameTimeHandler.payNow calls this before
     * opening the pay screen.
     */
    public void payOrderSuccessTrack(HashMap<String, String> hashMap) {
        setOrderId(hashMap);
    }

    //游戏账户注册成功
    public void registerSuccess() {
        if (isInit) {
            TurboAgent.onRegister();
        }
        Log.e("string", "accountId注册=");
    }

    //游戏登录页面显示
    public void resume(Activity activity) {
        Log.e("string", "resume:play_sision ");
        if (isInit) {
            TurboAgent.onPageResume(activity);
        }
    }

    //游戏登录页面关闭
    public void pause(Activity activity) {
        Log.e("string", "pause:play_sision ");
        if (isInit) {
            TurboAgent.onPagePause(activity);
        }
    }

    public void setOrderId(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public HashMap<String, String> getOrderId() {
        return hashMap;
    }

    //初始化快手
    public void initKuaiShou(Context context) {
        String kuaishouId = CommonUtils.getGameAppKuaishouId(context);
        // Both the id and the app name must be non-empty and not the literal text "null";
        // otherwise only an error is logged.
        if (!TextUtils.isEmpty(kuaishouId) && !"null".equals(kuaishouId)) {
            String appName = CommonUtils.getKuaishouAppName(context);
            if (!TextUtils.isEmpty(appName) && !"null".equals(appName)) {
                // The channel comes from the saved install_channel first, then
                // CommonUtils.getChannelByFile, then a fixed default that is also saved so later
                // launches reuse it.
                String install_channel = SharedPreferencesUtils.getString(context, "install_channel");
                if (TextUtils.isEmpty(install_channel)) {
                    install_channel = CommonUtils.getChannelByFile(context);
                }
                if (TextUtils.isEmpty(install_channel)) {
                    install_channel = "game602";
                    SharedPreferencesUtils.setString(context, "install_channel", "game602");
                }
                // Replaces '#' with '_' in the channel, so "a#b" becomes "a_b".
                if (install_channel.contains("#")) {
                    install_channel = install_channel.replaceAll("#", "_");
                }
                boolean isTest = CommonUtils.getKuaishouIsTest(context);
                int kuaishou_appId = 0;
                try {
                    // A non-numeric id is caught and leaves 0, so the library receives "0" as its
                    // app id.
                    kuaishou_appId = Integer.parseInt(kuaishouId);
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(appName)) {
                    Log.e("string", "提示：请检查应用名是否为英文或汉字! ");
                } else {
                    // Init is skipped in secondary processes, whose name differs from the package
                    // name, so isInit stays false there.
                    if (context.getPackageName().equals(CommonUtils.getProcessNam(context))) {
                        final String finalInstall_channel = install_channel;
                        final String finalKuaishou_appName = appName;
                        final boolean finalIsTest = isTest;
                        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                                .setAppId(kuaishou_appId + "")
                                .setAppChannel(finalInstall_channel)
                                .setAppName(finalKuaishou_appName)
                                .setOAIDProxy(new OAIDProxy() {
                                    @Override
                                    public String getOAID() {
                                        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
                                        Log.e("kuaishou", "kuaishou_diveceId_my= " + statistic);
                                        String diveceId = "";
                                        if (statistic == null) {
                                            diveceId = "";
                                        } else {
                                            Log.e("kuaishou", "kuaishou_diveceId_my= " + statistic.getDeviceId());
                                            diveceId = statistic.getDeviceId();
                                        }
                                        return diveceId;
                                    }
                                })
                                .setEnableDebug(finalIsTest)
                                .build());
                        // The listener logs the first valid OAID and then unregisters itself.
                        TurboAgent.registerOAIDListener(context, new OAIDListener() {
                            @Override
                            public void OnOAIDValid(String s) {
                                Log.e("kuaishou", "kuaishou_diveceId= " + s);
                                TurboAgent.unRegisterOAIDListener();
                            }
                        });
                        isInit = true;
                        Log.e("kuaishou", "kuaishou_appName= " + finalKuaishou_appName);
                        Log.e("kuaishou", "kuaishou_ttchannelId= " + finalInstall_channel);
                        Log.e("kuaishou", "kuaishou_appId= " + kuaishouId);
                        Log.e("kuaishou", "kuaishou_debugMode= " + finalIsTest);
                    }

                }
            } else {
                Log.e("string", "提示：快手请检查应用名是否为空! ");
            }
        } else {
            Log.e("string", "提示：请检查快手app_id是否添加 !");
        }
    }


}
