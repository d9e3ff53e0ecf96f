package com.a602.game602sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.bean.Statistic;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 广点通统计
 *
 */

public class GdtActionUtils {
    private static volatile GdtActionUtils gdtActionUtils;
    private boolean isUser = true;
    private Map<String,String> mapPrams;//订单信息
    private Context context;
    private Map<String,String> hashMapAll = new HashMap<>();

    /**
     * 获取meta-data数值
     */
    private static int getAppMetaIntData(Context context, String key) {
        int result = 0;
        try {
            String pkName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Any failure, including an app with no meta-data (null bundle), leaves the result at
            // 0.
            result = bundle.getInt(key);
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * 获取meta-data的字符串
     */
    private static String getAppMetaStringData(Context context, String key) {
        String result = "";
        try {
            String pkName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // getString gives "" when the key is absent or holds a non-string value, so a numeric
            // meta-data value reads as empty.
            result += bundle.getString(key, "");
        } catch (Exception e) {
        }
        return result;

    }

    public static GdtActionUtils getIntence(){
        if (gdtActionUtils == null){
            synchronized (GdtActionUtils.class){
                if (gdtActionUtils == null){
                    gdtActionUtils = new GdtActionUtils();
                }
            }
        }
        return gdtActionUtils;
    }

    private GdtActionUtils(){}

    /*初始化广点通*/
    public void initGdtsdk(Context context){
        this.context = context;
        int gdtActionSetId=getAppMetaIntData(context, "GDT_ACTION_SET_ID");
        String gdtSecretKey=getAppMetaStringData(context, "GDT_SECRET_KEY");
        // An id of 0 or an empty key turns tracking off. isUser is never set back to true, so
        // every later call is a no-op.
        if (TextUtils.isEmpty(gdtActionSetId+"") || gdtActionSetId == 0 || TextUtils.isEmpty(gdtSecretKey) || gdtSecretKey == null){
            isUser = false;
        }
        if (isUser){
            Log.e("gdt","init gdtActionSetId="+gdtActionSetId);
            GDTAction.init(context,gdtActionSetId+"",gdtSecretKey);
        }
    }
    /*游戏开始*/
    public void gdtStartAPP(){
        if (isUser){
            Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
            String deviceId = statistic.getDeviceId();
            String androidIMEI = statistic.getAndroidIMEI();
            String androidId = statistic.getAndroidId();
            // hashMapAll is filled only here, so register, login and purchase events sent before
            // this carry only their own fields.
            hashMapAll.put("deviceId",deviceId);
            hashMapAll.put("imei",androidIMEI);
            hashMapAll.put("android_id",androidId);
            hashMapAll.put("type","ANDROID");
            hashMapAll.put("mobile_app_id","ANDROID");
            // JSONObject copies the map's entries, so the putOpt calls in later methods do not
            // change hashMapAll.
            JSONObject json = new JSONObject(hashMapAll);
            Log.e("gdt","gdtStartAPP: START_APP");
            GDTAction.logAction("START_APP",json);
        }
    }

    /*游戏帐号注册*/
    public void gdtRegisterAPP(String account_id){
        if (isUser){
            Log.e("gdt","gdtRegisterAPP: REGISTER---accountId="+account_id);
            JSONObject json = new JSONObject(hashMapAll);
            String id ="";
            if (account_id == null || TextUtils.isEmpty(account_id)){
                id = "";
            }else {
                id = account_id;
            }
            try {
                json.putOpt("method", "602sdk");
                json.putOpt("is_success", true);
                // putOpt skips null values; a null account id is turned into "" first so the key
                // is always present.
                json.putOpt("accountId", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GDTAction.logAction("REGISTER",json);
        }
    }
    /*游戏帐号登录*/
    public void gdtLoginAPP(String account_id){
        if (isUser){
            JSONObject json = new JSONObject(hashMapAll);
            Log.e("gdt","gdtLoginAPP: "+json.toString());
            String id = "";
            if (account_id == null || TextUtils.isEmpty(account_id)){
                id = "";
            }else {
                id = account_id;
            }
            try {
                json.putOpt("method", "602sdk");
                json.putOpt("is_success", true);
                json.putOpt("accountId", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GDTAction.logAction("LOGIN",json);
        }
    }

    /*充值下单*/
    public void gdtCreateOrder(Map<String,String> mapPrams){
        // Only stores the order. gdtPayAPP reads it later, and it stays set after a payment, so a
        // second gdtPayAPP reports the same order again.
        this.mapPrams = mapPrams;
    }
    /*充值成功*/
    public void gdtPayAPP(String paychannel){
        if (isUser) {
            if (mapPrams == null || mapPrams.isEmpty()) {
                return;
            }
            float total_fee = 0;
            try {
                // A missing or non-numeric "total_fee" leaves the value at 0. For example "6.00"
                // is sent as 6.0.
                total_fee = Float.parseFloat(mapPrams.get("total_fee"));
            }catch (Exception e){}
            JSONObject json = new JSONObject(hashMapAll);
            try {
                String subject = mapPrams.get("subject");
                String obj = "";
                if (subject == null || TextUtils.isEmpty(subject)){
                    obj = "";
                }else {
                    obj = subject;
                }
                json.putOpt("content_type", "游戏币");
                json.putOpt("content_name", obj);
                // A missing "game_sn" is dropped by putOpt rather than sent as null.
                json.putOpt("content_id",mapPrams.get("game_sn"));
                json.putOpt("content_number", 1);
                json.putOpt("payment_channel", paychannel);
                json.putOpt("real_currency_type", "CNY");
                json.putOpt("is_success", true);//支付成功
                json.putOpt("value",total_fee);//支付金额
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("gdt","gdtPayAPP: "+json.toString());
            GDTAction.logAction("PURCHASE",json);
        }
    }
}
