/*
 * Creates non-daemon, normal-priority threads whose names carry a pool name, a per-factory number
 * and a per-thread number. The static poolNumber gives each new factory the next number. So two
 * factories both named "io" produce threads named "mt_map_foundation_pool-io-1-thread-1" and
 * "mt_map_foundation_pool-io-2-thread-1".
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程的生产工厂类
 */
public class NamedThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by all instances. getAndIncrement keeps the number unique even when factories are
     * built concurrently.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    /**
     * Per-factory counter starting at 1, so the first thread of each factory ends in "-thread-1".
     */
    private AtomicInteger threadNumber;
    private ThreadGroup group;
    private String namePrefix;

    public NamedThreadFactory(String poolName) {
        if (PatchProxy.isSupport(new Object[]{poolName}, this, patchRedirect, false, "3d8f9a623990981828a05008103db4e7", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{poolName}, this, patchRedirect, false, "3d8f9a623990981828a05008103db4e7");
            return;
        }
        threadNumber = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        // Chosen once at construction: the security manager's group if one is installed, otherwise
        // the constructing thread's group. Every thread this factory makes is placed in it.
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // prefix：mt_map_foundation_pool-poolName-poolNumber-thread-
        namePrefix = "mt_map_foundation_pool-" + poolName + "-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, patchRedirect, false, "f292fe17f1f891378924cfd9dd136b8c", RobustBitConfig.DEFAULT_VALUE)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, patchRedirect, false, "f292fe17f1f891378924cfd9dd136b8c");
        }
        Thread t = FingerprintHook.newThreadInGroup(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);

        // Resetting these makes every returned thread non-daemon and at NORM_PRIORITY, whatever
        // state the created thread started with.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
