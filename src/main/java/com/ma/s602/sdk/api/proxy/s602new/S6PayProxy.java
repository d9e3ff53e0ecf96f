/*
 * Saves the pay info in S602Helper, then forwards the payment to Game602Sdk with the price turned
 * into a whole-number fee.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IPay;

import java.util.HashMap;

public class S6PayProxy implements IPay {
    @Override
    public void pay(Activity activity, S6PayInfo payInfo) {
        S602Helper.getInstance().setS6PayInfo(payInfo);
        HashMap<String, String> cpParams = new HashMap<>();
        // The fee is in hundredths: price 6.0 with count 2 gives 1200, and price 0.99 with count 1
        // rounds to 99.
        cpParams.put("total_fee", "" + Math.round(payInfo.getProductPrice() * payInfo.getProductCount() * 100));
        cpParams.put("subject", payInfo.getProductName());
        cpParams.put("game_sn", payInfo.getS6OrderId());
        Log.e("@s602@", "pay: " + cpParams);
        Game602Sdk.getIntence().pay(cpParams);
    }
}
