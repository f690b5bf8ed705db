package com.sankuai.xm.log;

import android.util.Log;

/**
 * Stand-in for the IM SDK's logger: lines go to the Android log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
