package com.meituan.android.common.channel;

import android.content.Context;

/**
 * Stand-in for the maker's channel reader under its shrunk name {@code a}: a(context) is the app's
 * channel, read as {@link ChannelReader} reads it (manifest meta-data).
 */
public final class a {
    private a() {
    }

    public static String a(Context context) {
        return ChannelReader.getChannel(context);
    }
}
