package com.dianping.util.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exceptions as text for logs and error callbacks.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** The full stack trace, or "" for null. */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getStackTrace(Throwable t) {
        return getStackTraceString(t);
    }

    public static String format(Throwable t) {
        return getStackTraceString(t);
    }

    /** The exception's class and message on one line, or "" for null. */
    public static String getErrorMessage(Throwable t) {
        return t == null ? "" : t.getClass().getName() + ": " + t.getMessage();
    }
}
