package com.meituan.android.common.channel;

import android.content.Context;

/**
 * Stand-in for the maker's channel reader under its shrunk name {@code a}: a(context) is the app's
 * channel and c(context, key) a build extra, read as {@link ChannelReader} reads it (manifest meta-data).
 */
public final class a {
    private a() {
    }

    public static String a(Context context) {
        return ChannelReader.getChannel(context);
    }

    /** The build extra under {@code key} (e.g. "mthash"), as {@link ChannelReader} reads it. */
    public static String c(Context context, String key) {
        return ChannelReader.getChannelValue(context, key);
    }
}
