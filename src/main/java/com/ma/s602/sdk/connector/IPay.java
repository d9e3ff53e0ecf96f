/*
 * Channel payment entry; SDK602 calls it with the order-filled S6PayInfo unless cut is "1".
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.common.S6PayInfo;

public interface IPay {
    void pay(Activity activity, S6PayInfo payInfo);
}
