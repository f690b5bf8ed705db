package com.meituan.android.common.horn;

/** The time source that Horn checks its deadlines against. */
public interface Clock {
    long currentTimeMillis();

    /** The given local time in UTC milliseconds. */
    Long toUtcMillis(long millis);
}
