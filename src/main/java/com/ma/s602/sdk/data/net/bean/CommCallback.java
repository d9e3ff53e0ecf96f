/*
 * Outcome of one async request; MyHttpUtils calls one of these methods on the main thread.
 */
package com.ma.s602.sdk.data.net.bean;

public interface CommCallback<T> {
    void onSucceed(T result);

    void onFailed(Throwable err);
}
