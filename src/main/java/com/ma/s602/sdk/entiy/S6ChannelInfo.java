/*
 * Mutable bean for channel and app identifiers; setters store values as given, including null,
 * while every getter returns an empty string in place of a null or empty field, so callers never
 * get null back.
 */
package com.ma.s602.sdk.entiy;

import android.text.TextUtils;

public class S6ChannelInfo {
    private String channelName;
    private String channelId;
    private String sdkAppID;
    private String s6AppId;
    private String s6AppKey;

    /**
     * The no-arg constructor leaves all five fields null until the setters run, and the getters
     * hide that.
     */
    public S6ChannelInfo() {
    }

    public String getChannelName() {
        String name = "";
        if (!TextUtils.isEmpty(channelName)) {
            name = channelName;
        }
        return name;
    }

    public String getChannelId() {
        String id = "";
        if (!TextUtils.isEmpty(channelId)) {
            id = channelId;
        }
        return id;
    }

    public String getSdkAppID() {
        String id = "";
        if (!TextUtils.isEmpty(sdkAppID)) {
            id = sdkAppID;
        }
        return id;
    }

    public String getS6AppId() {
        String id = "";
        if (!TextUtils.isEmpty(s6AppId)) {
            id = s6AppId;
        }
        return id;
    }

    public String getS6AppKey() {
        String key = "";
        if (!TextUtils.isEmpty(s6AppKey)) {
            key = s6AppKey;
        }
        return key;
    }

    /**
     * Setters do no checking, so a null or empty value is stored and only replaced with an empty
     * string on read.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSdkAppID(String sdkAppID) {
        this.sdkAppID = sdkAppID;
    }

    public void setS6AppId(String s6AppId) {
        this.s6AppId = s6AppId;
    }

    public void setS6AppKey(String s6AppKey) {
        this.s6AppKey = s6AppKey;
    }
}
