/*
 * Holds a real-name verification outcome as a numeric code, a message and an extra string, with
 * plain accessors and no validation, so fields that were never set stay 0 or null.
 */
package com.ma.s602.sdk.common;

public class S6RealyNameResult {
    private int code;

    private String msg;

    private String extra;

    public int getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
