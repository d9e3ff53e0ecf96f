/*
 * Starts web payment and reports its outcome: payInfo stores the order on the SDK602 singleton and
 * opens WebPayActivity, and the three result methods later read that stored order to send a
 * PayResult to its pay callback. payInfo must therefore run before any of them.
 */
package com.ma.s602.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.entiy.PayResult;

public class PayCenterView {
    public static void payInfo(Activity activity, S6PayInfo payInfo) {
        SDK602.getInstance().setPayInfo(payInfo);
        activity.startActivity(new Intent(activity, WebPayActivity.class));
    }

    /**
     * Codes 5, 6 and 7 mark completion, failure and cancel; each result carries the order id of
     * the pay info that payInfo stored.
     */
    public static void paySuccess() {
        PayResult payResult = new PayResult();
        payResult.setCode(5);
        payResult.setMsg("支付完成");
        payResult.setOrderId(SDK602.getInstance().getPayInfo().getS6OrderId());
        SDK602.getInstance().getPayInfo().getPayCallback().onFinished(payResult);
    }

    public static void payFails() {
        PayResult payResult = new PayResult();
        payResult.setCode(6);
        payResult.setMsg("支付失败");
        payResult.setOrderId(SDK602.getInstance().getPayInfo().getS6OrderId());
        SDK602.getInstance().getPayInfo().getPayCallback().onFinished(payResult);
    }

    public static void payCancel() {
        PayResult payResult = new PayResult();
        payResult.setCode(7);
        payResult.setMsg("支付取消");
        payResult.setOrderId(SDK602.getInstance().getPayInfo().getS6OrderId());
        SDK602.getInstance().getPayInfo().getPayCallback().onFinished(payResult);
    }
}
