package com.ma.s602.sdk.common;

/**
 * Plain holder passed to IInitCallback.onFinished. An unset code stays 0; unset data and extra
 * stay null.
 */
public class S6Result {
    private int code;
    private String data;
    private String extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
