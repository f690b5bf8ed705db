package com.sankuai.xm.extend;

/**
 * Where the SDK's log lines go, as the host supplies it: lines by level (a tag, a format and its
 * arguments) and errors with their throwable.
 */
public interface LogTarget {
    void verbose(Object tag, String format, Object... args);

    void debug(Object tag, String format, Object... args);

    void info(Object tag, String format, Object... args);

    void warn(Object tag, String format, Object... args);

    void error(Object tag, String format, Object... args);

    void error(Object tag, Throwable throwable);

    void error(Object tag, Throwable throwable, String format, Object... args);
}
