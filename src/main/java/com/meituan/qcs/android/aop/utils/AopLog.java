/*
 * Forwards info and error messages to a log listener fetched from the shared holder, and drops
 * them when that listener is null.
 */
package com.meituan.qcs.android.aop.utils;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.android.aop.interfaces.AopLogListener;

public class AopLog {

    /**
     * This is read once at class initialization, so a listener that becomes available later is
     * never picked up.
     */
    @Nullable
    private static AopLogListener logger = AopHolder.getInstance().getOptimusInfo();

    public static void info(String tag, String substance) {
        if (logger != null) {
            logger.logInfo(tag, substance);
        }
    }

    public static void error(String tag, String substance) {
        if (logger != null) {
            logger.logError(tag, substance);
        }
    }

}
