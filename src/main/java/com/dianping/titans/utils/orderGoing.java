package com.dianping.titans.utils;

import android.util.Log;

/**
 * The container's event log (shrunk name): report(key, tag) writes one line of a bridge event.
 */
public final class orderGoing {

    private static final String TAG = "titans";

    private orderGoing() {
    }

    public static void report(String key, String tag) {
        Log.i(TAG, key + " " + tag);
    }
}
