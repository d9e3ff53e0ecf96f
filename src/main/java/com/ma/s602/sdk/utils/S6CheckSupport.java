/*
 * Static slot for the ICheckSupport that SDK602 reads on each gated call; the last one set wins.
 */
package com.ma.s602.sdk.utils;

public class S6CheckSupport {
    private static ICheckSupport checkSupport;

    public static void setCheckSupport(ICheckSupport support) {
        checkSupport = support;
    }

    public static ICheckSupport getCheckSupport() {
        return checkSupport;
    }
}
