package com.sankuai.xm.login;

import android.util.Log;

/**
 * Stand-in for the IM SDK's error reporter: errors go to the Android log.
 */
public class ErrorReporter {

    public static void report(Throwable t) {
        Log.e("xm-error", String.valueOf(t), t);
    }
}
