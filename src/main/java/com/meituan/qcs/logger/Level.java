package com.meituan.qcs.logger;

/**
 * Log levels in rising order. Logger passes a message when the configured level's number is at
 * most the message's.
 */
public enum Level {
    TRACE(0),
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4);

    private final int value;

    Level(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
