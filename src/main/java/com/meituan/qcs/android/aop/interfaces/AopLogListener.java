package com.meituan.qcs.android.aop.interfaces;

/**
 * The host app's log, given to AopHolder.setLogListener.
 */
public interface AopLogListener {
    void logInfo(String tag, String msg);

    void logError(String tag, String msg);
}
