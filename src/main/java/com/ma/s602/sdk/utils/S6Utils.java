/*
 * Shared singleton helpers for the SDK: reading an encoded config asset into SDKParams, and making
 * the login-check, order-creation, order-query and log HTTP requests. The request methods build
 * parameter maps from the channel info held by SDK602 and post them through MyHttpUtils. They
 * parse a JSON reply in which an err field of 0 marks success, then report through the given
 * listener or through the pay info's own callback. authUserToken and createOrder store the calling
 * activity, which showProgressDialog later uses to build the one shared progress dialog;
 * dismissDialog drops that dialog so the next show builds a fresh one.
 */
package com.ma.s602.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.data.S6Statistic;
import com.ma.s602.sdk.data.net.MyHttpUtils;
import com.ma.s602.sdk.data.net.bean.CommCallback;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.pay.CutPayCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class S6Utils {
    public static final int AUTH_SUCCESS = 1;
    private static S6Utils instance;
    /**
     * Activity stored by authUserToken and createOrder; showProgressDialog builds its dialog on
     * whichever was stored last.
     */
    private Activity context;
    /**
     * Null until showProgressDialog creates a dialog, and null again after dismissDialog.
     */
    private Dialog progressDialog;
    /**
     * Connection timeout value passed to every request this class makes.
     */
    private static final int time_out = 2000;

    /**
     * Reads the named asset line by line, joining lines with no separator, then strips the
     * wrapper, base64-decodes the rest and parses it as JSON. Returns null when the file can't be
     * opened or read, when it is empty, or when the decoded text isn't valid JSON.
     */
    private JSONObject getAssetPropConfig(Context context, String assestFile) {
        try {
            StringBuffer code = new StringBuffer();
            InputStream in = context.getAssets().open(assestFile);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while (true) {
                String s = reader.readLine();
                if (s == null) {
                    break;
                }
                code.append(s);
            }
            reader.close();
            // The asset holds base64 text wrapped as b'...'
            String codeStr = code.toString().replace("b'", "");
            // Removes every remaining single quote anywhere in the text, not only the trailing
            // one.
            String codeStr2 = codeStr.replace("'", "");
            LogUtil.e("code:" + codeStr2);
            // The check is on the raw text, so an empty asset returns null before decoding is
            // tried.
            if (TextUtils.isEmpty(code.toString())) {
                return null;
            }
            String json = Base64Utils.getFromBase64(codeStr2);
            LogUtil.e("json:" + json);
            return new JSONObject(json);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("文件打开错误!");
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("JSON解析错误");
            return null;
        }
    }

    /**
     * Creates the single instance on first call; all callers then share its stored activity and
     * dialog.
     */
    public static S6Utils getInstance() {
        if (instance == null) {
            instance = new S6Utils();
        }
        return instance;
    }

    /**
     * A missing, unreadable or unparseable asset gives an empty SDKParams, while a JSONException
     * during conversion gives null, so callers must handle both results.
     */
    public SDKParams getSDKParams(Context context) {
        String config = "S602.properties";
        JSONObject jb = getAssetPropConfig(context, config);
        if (jb == null) {
            return new SDKParams();
        }
        try {
            return new SDKParams(json2Map(jb));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies each top-level key of the JSON object into a string map, with getString turning
     * non-string values into text.
     */
    public Map<String, String> json2Map(JSONObject jsb) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = jsb.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, jsb.getString(key));
        }
        return map;
    }

    public static String getPackageName(Activity ctx) {
        return ctx.getPackageName();
    }

    /**
     * Returns null if the package name is null or if looking up the application info fails for any
     * reason.
     */
    public static Drawable getAppIcon(Activity ctx) {
        String pkgName = getPackageName(ctx);
        if (pkgName == null) {
            return null;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            return pm.getApplicationInfo(pkgName, 0).loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a JSON object from the map; an entry that put rejects is skipped and the remaining
     * entries still go in.
     */
    public static String toJsonStr(Map<String, Object> mapParams) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keySet = mapParams.keySet();
        for (String key : keySet) {
            try {
                jsonObject.put(key, mapParams.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public void GetPayUrl(String payChannelId, S6PayInfo s6PayInfo, CutPayCallback cutPayCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", s6PayInfo.getS6OrderId());
        params.put("paymentChannelId", payChannelId);
        showProgressDialog("获取支付方式...");
    }

    /**
     * Posts the game id, channel id, the caller's map serialized as JSON text and the channel
     * version to the check endpoint, then fills in the user from the reply. Every failure path (a
     * non-zero err, a missing field, or a transport error) calls onLogin(1, null).
     */
    public void authUserToken(final Activity ctx, Map<String, Object> m, final S6User user, final IUserListener listener) throws JSONException {
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(ctx);
        String cid = S6UtilsHelper.getInstence().getChannel();
        // An empty channel string is sent in the version field as the placeholder _default_.
        if (TextUtils.isEmpty(cid)) {
            cid = "_default_";
        }
        // Stored so that a later showProgressDialog has an activity to build its dialog on.
        this.context = ctx;
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", channelInfo.getS6AppId());
        params.put("channelId", channelInfo.getChannelId());
        JSONObject jsonObject = new JSONObject(m);
        params.put("params", jsonObject.toString());
        params.put("version", cid);
        LogUtil.e(jsonObject.toString());
        new MyHttpUtils().setConnTimeOut(time_out).url("https://api.example/checkUid").addParams(params).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onSucceed(String result) {
                dismissDialog();
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.getInt("err") == 0) {
                        JSONObject data = resultJson.getJSONObject("data");
                        String uid = data.getString("uid");
                        String token = data.getString("token");
                        // Only isAdult equal to 1 marks the user; any other value leaves the flag
                        // unchanged.
                        if (data.getInt("isAdult") == 1) {
                            user.setIsRealName("yes");
                        }
                        user.setUserId(uid);
                        user.setToken(token);
                        // Set on SDK602 before onLogin fires; createOrder later reads it back from
                        // SDK602 as channelUid.
                        SDK602.getInstance().setChannelUid(data.getString("channelUid"));
                        user.setChannelUid(data.getString("channelUid"));
                        // The listener hears of success before updateUserInfo runs.
                        listener.onLogin(0, user);
                        SDK602.getInstance().updateUserInfo(ctx, user);
                        // Records a uid once, under a key made from the current time in
                        // milliseconds, unless that uid is already among the stored preference
                        // values; a second login with the same uid writes nothing.
                        if (!S6UtilsHelper.getInstence().isHaveReges()) {
                            Map<String, ?> map = SharedPreferencesUtils.getAll(ctx);
                            if (map == null || map.isEmpty() || !map.containsValue("" + uid)) {
                                long time = System.currentTimeMillis();
                                SharedPreferencesUtils.setString(ctx, "" + time, "" + uid);
                            }
                        }
                        LogUtil.e("success");
                        return;
                    }
                    listener.onLogin(1, null);
                    LogUtil.e("fail 1");
                } catch (JSONException e) {
                    LogUtil.e("fail 2" + e.getCause());
                    listener.onLogin(1, null);
                }
            }

            @Override
            public void onFailed(Throwable err) {
                dismissDialog();
                LogUtil.e("fail 3");
                listener.onLogin(1, null);
            }
        });
    }

    /**
     * Fills the order fields into the caller's map, posts it to the order endpoint and, on err 0,
     * copies the server's order ids, callback url, client params and ext value back into payInfo.
     * Failures never reach the IOrderCallback: they go to payInfo's own pay callback with code 6.
     */
    public void createOrder(Activity ctx, final S6PayInfo payInfo, Map<String, Object> stringObjectMap, final IOrderCallback callback) {
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(ctx);
        this.context = ctx;
        // These keys are written into the caller's own map, which is then sent as the request
        // body, so the caller sees them afterwards.
        stringObjectMap.put("gameId", channelInfo.getS6AppId());
        stringObjectMap.put("channelId", channelInfo.getChannelId());
        stringObjectMap.put("channelUid", SDK602.getInstance().getChannelUid());
        stringObjectMap.put("gameOrder", payInfo.getS6OrderId());
        stringObjectMap.put("productId", payInfo.getProductId());
        stringObjectMap.put("productName", payInfo.getProductName());
        // Amount is sent in hundredths, rounded: price 6.0 with count 2 gives 6.0 × 2 × 100 =
        // 1200, sent as the text "1200".
        stringObjectMap.put("amount", "" + Math.round(payInfo.getProductPrice() * payInfo.getProductCount() * 100));
        stringObjectMap.put("extrasParams", payInfo.getExtParams());
        showProgressDialog("下单中...");
        new MyHttpUtils().setConnTimeOut(time_out).url("https://api.example/createOrder").addParams(stringObjectMap).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onSucceed(String result) {
                LogUtil.e("CREATE_ORDER:" + result);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("err") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderId = data.getString("orderId");
                        String channelOrderId = data.getString("channelOrderId");
                        int ext = data.getInt("ext");
                        payInfo.setCut("" + ext);
                        payInfo.setSDKOrderId(channelOrderId);
                        payInfo.setPayNotifyUrl(data.getString("callbackUrl"));
                        payInfo.setS6OrderId(orderId);
                        payInfo.setExtInfo(data.getString("clientParams"));
                        // The order callback runs first; only afterwards is payInfo stored on
                        // SDK602.
                        callback.onResult(0, payInfo);
                        SDK602.getInstance().setPayInfo(payInfo);
                    } else {
                        PayResult payResult = new PayResult();
                        payResult.setCode(6);
                        payResult.setMsg("支付失败");
                        payResult.setOrderId(payInfo.getS6OrderId());
                        payInfo.getPayCallback().onFinished(payResult);
                    }
                } catch (JSONException e) {
                    PayResult payResult = new PayResult();
                    payResult.setCode(6);
                    payResult.setMsg("支付失败");
                    payResult.setOrderId(payInfo.getS6OrderId());
                    payInfo.getPayCallback().onFinished(payResult);
                }
            }

            @Override
            public void onFailed(Throwable err) {
                PayResult payResult = new PayResult();
                payResult.setCode(6);
                payResult.setMsg("支付失败");
                payResult.setOrderId(payInfo.getS6OrderId());
                payInfo.getPayCallback().onFinished(payResult);
                dismissDialog();
            }
        });
    }

    /**
     * Queries the order; err 0 reports the success result and records a paySuccess statistic.
     * Otherwise it retries one second later while count is below 2. Started at 1 by the
     * one-argument overload, that allows at most two queries: count 1 fails, the retry runs with
     * count 2, and a second failure reports code 6.
     */
    public void queryOrder(final S6PayInfo payInfo, final int count) {
        new MyHttpUtils().url("https://api.example/queryOrder").setConnTimeOut(time_out).addParam("orderId", payInfo.getS6OrderId()).onExecute(new CommCallback<String>() {
            @Override
            public void onSucceed(String result) {
                LogUtil.e("queryOrder:" + result);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("err") == 0) {
                        PayResult payResult = new PayResult();
                        dismissDialog();
                        S6Statistic.getInstance().paySuccess(payInfo);
                        payResult.setCode(5);
                        payResult.setMsg("支付成功");
                        payResult.setOrderId(payInfo.getS6OrderId());
                        payInfo.getPayCallback().onFinished(payResult);
                    } else if (count < 2) {
                        // The no-argument Handler binds to the Looper of the thread running this
                        // callback, which must therefore have one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrder(payInfo, count + 1);
                            }
                        }, 1000L);
                    } else {
                        dismissDialog();
                        PayResult payResult = new PayResult();
                        payResult.setCode(6);
                        payResult.setMsg("支付失败");
                        payResult.setOrderId(payInfo.getS6OrderId());
                        payInfo.getPayCallback().onFinished(payResult);
                    }
                } catch (Exception e) {
                    PayResult payResult = new PayResult();
                    payResult.setCode(6);
                    payResult.setMsg("支付失败");
                    payResult.setOrderId(payInfo.getS6OrderId());
                    payInfo.getPayCallback().onFinished(payResult);
                }
            }

            @Override
            public void onFailed(Throwable err) {
                dismissDialog();
                PayResult payResult = new PayResult();
                payResult.setCode(6);
                payResult.setMsg("支付失败");
                payResult.setOrderId(payInfo.getS6OrderId());
                payInfo.getPayCallback().onFinished(payResult);
            }
        });
    }

    /**
     * Shows the waiting dialog, then starts polling after one second with count 1.
     */
    public void queryOrder(final S6PayInfo payInfo) {
        showProgressDialog("支付结果查询中...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOrder(payInfo, 1);
            }
        }, 1000L);
    }

    /**
     * An existing dialog is reused, so the message only applies when a new dialog is built.
     */
    public void showProgressDialog(String mass) {
        if (this.progressDialog == null) {
            this.progressDialog = JhDialogUtils.progressLoding(this.context, mass);
        }
        this.progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists; clearing the field makes the next show build a new
     * dialog with its own message.
     */
    public void dismissDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Posts the map to the log endpoint and only writes the reply or the error cause to logcat; no
     * caller learns the outcome.
     */
    public void upLog(Map<String, Object> params) {
        Log.e("string", "map:" + params);
        new MyHttpUtils().setConnTimeOut(time_out).url("https://api.example/log").addParams(params).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onSucceed(String result) {
                Log.e("string", "log:" + result);
            }

            @Override
            public void onFailed(Throwable err) {
                Log.e("string", "log:" + err.getCause());
            }
        });
    }
}
