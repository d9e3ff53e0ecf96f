package com.ma.s602.sdk.connector;

/**
 * It has a single method, so it can be supplied as a lambda.
 */
public interface IExitSdk {
    void onExitSdk();
}
