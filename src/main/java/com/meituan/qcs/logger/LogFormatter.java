package com.meituan.qcs.logger;

/**
 * Turns one log call into the line that a logger writes.
 */
public interface LogFormatter {
    String format(String tag, long timeMillis, Level level, String message, Throwable throwable);
}
