package com.ma.s602.sdk.data;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class S6Statistic {
    private static S6Statistic instance;

    public static S6Statistic getInstance() {
        if (instance == null) {
            instance = new S6Statistic();
        }
        return instance;
    }

    public void initSuccess() {
        upLog("init", logData());
    }

    public void paySuccess(S6PayInfo payInfo) {
        JSONObject data = logData();
        // A JSONException stops the remaining puts, but the log is still sent with the fields
        // already added.
        try {
            data.put("channelUid", SDK602.getInstance().getChannelUid());
            data.put("orderId", payInfo.getS6OrderId());
            data.put("productId", payInfo.getProductId());
            data.put("productName", payInfo.getProductName());
            // Amount is in cents, rounded to a long and sent as a string. For example, 6.0 × 2 ×
            // 100 = 1200. The rounding also absorbs float error such as 0.1 × 3 × 100 =
            // 30.000000000000004, which becomes 30.
            data.put("amount", "" + Math.round(payInfo.getProductPrice() * payInfo.getProductCount() * 100));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        upLog("pay", data);
    }

    private JSONObject logData() {
        // Every log carries the game id, channel id and SDK version read from the current
        // activity.
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(SDK602.getInstance().getActivity());
        JSONObject data = new JSONObject();
        try {
            data.put("gameId", channelInfo.getS6AppId());
            data.put("channelId", channelInfo.getChannelId());
            data.put("sdkVersion", SDK602.getInstance().getSDKVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void upLog(String type, JSONObject data) {
        Map<String, Object> params = new HashMap<>();
        params.put("logType", type);
        // The JSON is nested as a string, so the receiver must parse logData separately.
        params.put("logData", data.toString());
        S6Utils.getInstance().upLog(params);
    }
}
