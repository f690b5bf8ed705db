package com.sankuai.ehcore.tools;

import android.util.Log;

/**
 * Where EHCore's background tasks send what they throw: the error is logged with its stack trace
 * and goes no further, so a failing task never takes its thread down.
 */
public class ExceptionReporter {
    private static final String TAG = "EHCore";

    public static void report(Throwable e) {
        Log.e(TAG, "task failed", e);
    }
}
