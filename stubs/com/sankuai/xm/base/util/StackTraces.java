package com.sankuai.xm.base.util;

import android.util.Log;

/**
 * Stand-in for the IM SDK's stack trace helper.
 */
public class StackTraces {

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
