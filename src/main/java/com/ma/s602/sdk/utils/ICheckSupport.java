/*
 * Channel feature switches; SDK602 forwards logout, switch login and extension calls only when the
 * matching flag is true.
 */
package com.ma.s602.sdk.utils;

public interface ICheckSupport {
    boolean isSupportLogout();

    boolean isSupportOpenRealNameVerCertified();

    boolean isSupportRealNameVerCertified();

    boolean isSupportSwitchLogin();

    boolean isSupportShareAPP();

    boolean isSupportBBS();

    boolean isSupportUserCenter();

    boolean isOpenKeFu();
}
