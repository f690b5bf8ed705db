package com.meituan.android.time;

import android.content.Context;

/**
 * Stand-in for the time-sync SDK's entry point: starts {@link ServerClock}. The real one then asks
 * a time server for the offset; no server can be had here, so the offset stays as ServerClock has
 * it.
 */
public final class TimeSync {
    private TimeSync() {
    }

    public static void init(Context context) {
        ServerClock.init(context);
    }
}
