package com.dianping.babel.cache;

/**
 * Stand-in for the Babel SDK's cache type: how long a cached response stays usable (NORMAL 5
 * minutes, HOURLY an hour, DAILY the calendar day; CRITICAL and SERVICE as long as it is kept;
 * DISABLED not cached).
 */
public enum CacheType {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    CRITICAL,
    SERVICE
}
