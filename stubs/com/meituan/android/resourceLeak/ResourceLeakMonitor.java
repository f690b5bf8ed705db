package com.meituan.android.resourceLeak;

import android.os.StrictMode;

/**
 * Stand-in for the maker's resource-leak monitor: start() has the platform report closeable
 * resources (streams, cursors, ...) that are dropped without being closed, to the log.
 */
public final class ResourceLeakMonitor {
    private static final ResourceLeakMonitor INSTANCE = new ResourceLeakMonitor();

    private ResourceLeakMonitor() {
    }

    public static ResourceLeakMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(StrictMode.getVmPolicy())
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }
}
