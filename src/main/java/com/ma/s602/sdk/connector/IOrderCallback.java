package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6PayInfo;

public interface IOrderCallback {
    /**
     * Reports an order's result code together with the pay info it concerns.
     */
    void onResult(int code, S6PayInfo payInfo);
}
