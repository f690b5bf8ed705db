package com.meituan.android.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the maker's channel reader, which reads the distribution channel and build extras
 * that the packager writes into the APK. Here they come from the manifest's meta-data (keys
 * "channel", "subChannel" and each extra's own name); a value that is not there reads as null.
 */
public final class ChannelReader {
    private ChannelReader() {
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String key) {
        Bundle bundle = metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getMetaValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "channel");
    }

    public static String read(Context context) {
        return getChannel(context);
    }

    public static String getSubChannel(Context context) {
        return getMetaData(context, "subChannel");
    }

    public static String getChannelInfo(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getChannelValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getExtra(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getExtraInfo(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String readExtra(Context context, String key) {
        return getMetaData(context, key);
    }
}
