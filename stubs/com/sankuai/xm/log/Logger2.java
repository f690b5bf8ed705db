package com.sankuai.xm.log;

import android.util.Log;

/**
 * Stand-in for the IM SDK's logger: errors go to the Android log under the given tag.
 */
public class Logger2 {

    public static void error(Throwable t, String tag) {
        Log.e(tag, String.valueOf(t), t);
    }
}
