package com.android.scancenter.scan.exception;

/**
 * Five scans were started within the last 30 s; the value is the time since the oldest of them.
 */
public class BleScanTooFrequentException extends Exception {
    private final long sinceOldestMillis;

    public BleScanTooFrequentException(long sinceOldestMillis) {
        super("scan too frequent, oldest of the last scans " + sinceOldestMillis + " ms ago");
        this.sinceOldestMillis = sinceOldestMillis;
    }

    public long getSinceOldestMillis() {
        return sinceOldestMillis;
    }
}
