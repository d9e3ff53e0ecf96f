/*
 * Keeps one lazily created, process-wide instance, which holds a channel string and a haveReges
 * flag that starts false.
 */
package com.ma.s602.sdk.utils;

public class S6UtilsHelper {
    private static S6UtilsHelper instence;
    private String channel;
    private boolean haveReges;

    public static S6UtilsHelper getInstence() {
        if (instence == null) {
            instence = new S6UtilsHelper();
        }
        return instence;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isHaveReges() {
        return haveReges;
    }
}
