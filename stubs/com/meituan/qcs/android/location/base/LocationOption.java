package com.meituan.qcs.android.location.base;

/**
 * Stand-in for the maker's older location library: what a location client is asked for.
 */
public class LocationOption {
    /** Stop after the first fix. */
    public boolean onceLocation;
    /** Use the GPS provider; otherwise the network provider. */
    public boolean gpsEnabled;
    /** Hand over the last known fix at start. */
    public boolean cacheEnabled;
    public long interval = 1000L;

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
