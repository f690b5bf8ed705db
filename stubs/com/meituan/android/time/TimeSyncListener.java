package com.meituan.android.time;

/** Stand-in for the SNTP clock's sync listener: told the result of each sync. */
public interface TimeSyncListener {
    void onSyncFinished(SyncResult result);
}
