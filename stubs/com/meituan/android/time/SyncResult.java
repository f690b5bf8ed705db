package com.meituan.android.time;

/** Stand-in for the SNTP clock's sync result: success, the offset, the time spent and why it failed. */
public final class SyncResult {
    public final boolean success;
    public final long offset;
    public final long costMillis;
    public final String error;

    public SyncResult(boolean success, long offset, long costMillis, String error) {
        this.success = success;
        this.offset = offset;
        this.costMillis = costMillis;
        this.error = error;
    }

    @Override
    public String toString() {
        return "SyncResult{success=" + success + ", offset=" + offset + ", cost=" + costMillis
                + (error == null ? "" : ", error=" + error) + "}";
    }
}
