package com.ma.s602.sdk.pay;

/**
 * Marker interface with no methods; implementing it requires nothing.
 */
public interface CutPayCallback {
}
