package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.histories.PermissionHistory;

/** Where the privacy monitor keeps what it records; set by the permission initializer. */
public class MonitorHolder {
    public static volatile PermissionHistory history;
}
