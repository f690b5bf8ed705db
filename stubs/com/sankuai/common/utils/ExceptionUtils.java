package com.sankuai.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stand-in for the maker's common utils: exceptions as text. */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String format(Throwable t) {
        return getStackTraceString(t);
    }

    /** The exception's class and message on one line. */
    public static String toLogString(Throwable t) {
        return t == null ? "" : t.getClass().getName() + ": " + t.getMessage();
    }
}
