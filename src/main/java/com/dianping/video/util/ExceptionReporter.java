package com.dianping.video.util;

import com.dianping.util.exception.ExceptionUtils;

/**
 * The running error log of one video job: steps and exceptions are appended, one a line, until the
 * job clears it.
 */
public class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();
    private final StringBuilder errorLog = new StringBuilder();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void append(String line) {
        errorLog.append(line).append('\n');
    }

    /** Appends the exception's stack trace. */
    public void report(Throwable e) {
        append(ExceptionUtils.getStackTraceString(e));
    }

    public synchronized String getErrorLog() {
        return errorLog.toString();
    }

    public synchronized void clear() {
        errorLog.setLength(0);
    }
}
