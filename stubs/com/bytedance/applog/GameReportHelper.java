// Stand-in for ByteDance AppLog's GameReportHelper (game events), not the real SDK.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    /**
     * Both methods only log here; the real helper reports these as game events.
     */
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AppLog", "register method=" + method + " is_success=" + isSuccess + " did=" + AppLog.getDid());
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.i("AppLog", "purchase content_type=" + type + " content_name=" + name + " content_id=" + id
                + " content_num=" + num + " payment_channel=" + channel + " currency=" + currency
                + " is_success=" + isSuccess + " currency_amount=" + amount + " did=" + AppLog.getDid());
    }
}
