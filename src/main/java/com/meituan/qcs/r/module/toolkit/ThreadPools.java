/*
 * Holds process-wide executors that are created once in the static initializer and shared by all
 * callers. cachedPool and executor are the same unbounded cached pool. scheduledPool has a core
 * size equal to the processor count read at class load. Both pools draw threads from one
 * NamedThreadFactory, so their threads share a name prefix and a single thread counter. The
 * factory makes every thread non-daemon with normal priority, whatever the creating thread's
 * settings.
 */
package com.meituan.qcs.r.module.toolkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static ChangeQuickRedirect quickRedirect;

    public static final ExecutorService cachedPool;
    public static final ExecutorService executor;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final ScheduledExecutorService scheduledPool;
    /**
     * This field is declared before the static block, so it is already built when the pools below
     * are created. Moving the block above it would hand the pools a null factory.
     */
    private static final ThreadFactory threadFactory = new NamedThreadFactory();

    public ThreadPools() {
    }

    static {
        cachedPool = Executors.newCachedThreadPool(threadFactory);
        // executor is an alias of cachedPool, not a second pool. Shutting down either one shuts
        // down both.
        executor = cachedPool;
        scheduledPool = Executors.newScheduledThreadPool(CPU_COUNT, threadFactory);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * This counter is shared by every factory instance and numbers the factories themselves,
         * while threadNumber numbers the threads within one factory.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private String namePrefix;
        private AtomicInteger threadNumber;
        private ThreadGroup group;

        public NamedThreadFactory(String poolName) {
            Object[] objArr = {poolName};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd6b4c82daa3882aae9752e83fd4f759", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd6b4c82daa3882aae9752e83fd4f759");
                return;
            }
            this.threadNumber = new AtomicInteger(1);
            SecurityManager s = System.getSecurityManager();
            // The group is captured once, when the factory is built, from the thread that runs
            // this constructor. It is not taken from whichever thread later requests new threads.
            this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // The no-argument constructor passes "", so the first factory gets the prefix
            // "qcs-pool--1-thread-" and its first thread is named "qcs-pool--1-thread-1".
            namePrefix = "qcs-pool-" + poolName + "-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        public NamedThreadFactory() {
            this("");
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f1a7e59ca1558110dc41455f03b47f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f1a7e59ca1558110dc41455f03b47f1");
            }
        }

        public Thread newThread(Runnable r) {
            Object[] objArr = {r};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a9f52a0e4107d437f4b4ff1a833a20b", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a9f52a0e4107d437f4b4ff1a833a20b");
            }
            // A stack size of 0 leaves the stack size at the platform default.
            Thread t = new Thread(this.group, r, namePrefix + this.threadNumber.getAndIncrement(), 0);
            // A new Thread inherits daemon status and priority from the thread that creates it.
            // Both are reset here so pool threads do not vary with the caller; 5 is
            // Thread.NORM_PRIORITY.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }
            return t;
        }
    }
}
