package com.ma.s602.sdk.entiy;

/**
 * Outcome passed to IPayCallback.onFinished. An unset code is 0; msg and orderId stay null.
 */
public class PayResult {
    private int code;
    private String msg;
    private String orderId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
