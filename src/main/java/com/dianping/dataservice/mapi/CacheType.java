package com.dianping.dataservice.mapi;

/**
 * How a mapi response may be answered from the cache: NORMAL within 5 minutes, HOURLY within the
 * hour, DAILY within the day, CRITICAL only when the network fails, SERVICE as the server's cache
 * headers say, DISABLED never.
 */
public enum CacheType {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    CRITICAL,
    SERVICE
}
