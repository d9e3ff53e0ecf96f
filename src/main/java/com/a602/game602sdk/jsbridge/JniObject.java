/*
 * Builds a request signature: gameid, uid, suid, deviceId and deviceToken are joined with
 * SIGN_KEY, MD5-hashed and upper-cased, so that order must stay fixed.
 */
package com.a602.game602sdk.jsbridge;

import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.utils.MD5Util;

public class JniObject {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String getStatisticSign(Statistic statistic) {
        String source = statistic.getGameid() + statistic.getUid() + statistic.getSuid()
                + statistic.getDeviceId() + statistic.getDeviceToken() + SIGN_KEY;
        return MD5Util.MD5(source).toUpperCase();
    }
}
