package com.dianping.util.exception;

/**
 * Exceptions as text for logs and error callbacks; hands on to the common utils' ExceptionUtils.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** The full stack trace, or "" for null. */
    public static String getStackTraceString(Throwable t) {
        return com.sankuai.common.utils.ExceptionUtils.getStackTraceString(t);
    }

    public static String getStackTrace(Throwable t) {
        return getStackTraceString(t);
    }

    public static String format(Throwable t) {
        return getStackTraceString(t);
    }

    /** The exception's class and message on one line, or "" for null. */
    public static String getErrorMessage(Throwable t) {
        return com.sankuai.common.utils.ExceptionUtils.toLogString(t);
    }
}
