/*
 * Holds two process-wide executors that share a single thread factory: an unbounded cached pool,
 * and a scheduled pool with one core thread per CPU. The factory names each thread from a
 * per-factory prefix plus a running counter. It makes every thread non-daemon at normal priority,
 * whatever the creating thread was.
 */
package com.meituan.qcs.r.android.task;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    
    /**
     * Static fields initialise in textual order, so this factory must be declared before the two
     * pools that receive it; declared below them, it would still be null when they are built.
     */
    private static final ThreadFactory threadFactory = new NamedThreadFactory();

    public static final ExecutorService cachedPool = Executors.newCachedThreadPool(threadFactory);

    /**
     * Both pools use the factory above, so their threads draw from one counter and carry the same
     * name prefix.
     */
    public static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(CPU_COUNT,
            threadFactory);

    private static class NamedThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared by all factory instances, so each factory gets a distinct number in its prefix.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private AtomicInteger threadNumber;
        private ThreadGroup group;
        private String namePrefix;

        public NamedThreadFactory() {
            this("");
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7826c6cb9409019bb96c53546e136b2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7826c6cb9409019bb96c53546e136b2a");
            }
        }

        public NamedThreadFactory(String poolName) {
            Object[] objArr = {poolName};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "adb7e0d05b367c482aac856c6a2dba8b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "adb7e0d05b367c482aac856c6a2dba8b");
                return;
            }
            this.threadNumber = new AtomicInteger(1);
            SecurityManager s = System.getSecurityManager();
            // The thread group is captured once, when the factory is built, not for each new
            // thread.
            this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // With the no-arg constructor the pool name is empty. A first factory therefore gets
            // the prefix qcs-pool--1-thread-, and its threads are named qcs-pool--1-thread-1,
            // qcs-pool--1-thread-2 and so on.
            this.namePrefix = "qcs-pool-" + poolName + "-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Object[] objArr = {r};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fce33b65cbf1cbf3b0107d251a0405f", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fce33b65cbf1cbf3b0107d251a0405f");
            }
            // A stack size of 0 requests no particular size, so the VM default applies.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from whichever thread triggered their
            // creation. Resetting both keeps every pool thread the same.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
