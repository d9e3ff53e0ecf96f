/*
 * Finds the app's channel string and builds a small map of channel data. getChannelByFile checks a
 * static cache, then S6UtilsHelper, then scans the installed APK for an entry whose name contains
 * META-INF/channel_ and caches the rest of that name; a read or close error leaves a message in
 * channelInfor. getChanInfor reads from the SDK602 channel info instead.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.entiy.S6ChannelInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static String channel = "";

    /**
     * 获取渠道
     */
    public static String getChannelByFile(Context context) {
        // A cached value is pushed back to S6UtilsHelper so both stores agree; otherwise the
        // helper's value, if not empty, is cached and returned without opening the APK.
        if (!TextUtils.isEmpty(channel)) {
            S6UtilsHelper.getInstence().setChannel(channel);
            return channel;
        } else {
            channel = S6UtilsHelper.getInstence().getChannel();
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        String path = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.contains("META-INF/channel_")) {
                    // Example: entry META-INF/channel_abc gives channel abc; the loop stops at the
                    // first matching entry.
                    channel = entryName.replace("META-INF/channel_", "");
                    Log.e("string", "channel:" + channel);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            channelInfor = "渠道号获取出错qdhhqcc";
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                channelInfor = "渠道号获取出错qdhhqcc";
                e.printStackTrace();
            }
        }
        // Covers the case where the helper returned null and no entry matched, so an unfound
        // channel comes back as an empty string.
        if (channel == null || channel.length() <= 0) {
            channel = "";
        }
        return channel;
    }


    /**
     * 读取渠道号时的出错信息
     */
    public static String channelInfor = "";

    /**
     * 获取渠道信息
     */
    public static HashMap<String, String> getChanInfor(Context context) {
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(context);
        String channel = channelInfo.getChannelId();
        String gameId = channelInfo.getS6AppId();
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        if (TextUtils.isEmpty(gameId)) {
            gameId = "";
        }
        HashMap<String, String> chanInfor = new HashMap<>();
        // Keys channle and gId are kept as spelled; missing values become empty strings.
        chanInfor.put("channle", channel);
        chanInfor.put("gId", gameId);
        return chanInfor;
    }
}
