/*
 * Gives the app two shared executors built when the class loads: an unbounded cached pool and a
 * scheduled pool whose core size equals the processor count. Both pools take their threads from
 * one NamedThreadFactory instance, so they share one name prefix and one running thread counter.
 * Every thread is made non-daemon with normal priority, whichever thread caused it to be created.
 */
package com.meituan.qcs.android.location.interceptor.quality.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorPools {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read once, when the class loads. For example, 8 available processors give the scheduled pool
     * 8 core threads.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * A single instance serves both pools, so thread numbers keep counting across them. If the
     * cached pool makes the first thread, the scheduled pool's first thread gets number 2.
     */
    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    public static final ExecutorService cachedPool = Executors.newCachedThreadPool(threadFactory);
    public static final ScheduledExecutorService scheduledPool =
            Executors.newScheduledThreadPool(cpuCount, threadFactory);

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so it is shared by every factory instance. Each constructor call takes the next
         * value, and the first factory gets 1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private ThreadGroup group;
        private AtomicInteger threadNumber;
        private String namePrefix;

        public static ChangeQuickRedirect quickRedirect;

        public NamedThreadFactory() {
            // With the empty name and pool number 1, the prefix becomes "qcs-pool--1-thread-" and
            // threads are named "qcs-pool--1-thread-1", "qcs-pool--1-thread-2", and so on.
            this("");
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            // This check runs only after this("") has already finished, so a redirect here cannot
            // skip the field setup.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "452e5f7b14e5ad821f2a6dd11b5f9d32", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "452e5f7b14e5ad821f2a6dd11b5f9d32");
            }
        }

        public NamedThreadFactory(String poolName) {
            Object[] objArr = {poolName};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d29a4913c68cf07d9f2b5e603e4586c2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d29a4913c68cf07d9f2b5e603e4586c2");
                return;
            }
            this.threadNumber = new AtomicInteger(1);
            // Threads join the security manager's group when one is installed. Otherwise they join
            // the group of whichever thread builds the factory, which here is the thread that
            // loads ExecutorPools.
            SecurityManager s = System.getSecurityManager();
            this.group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = "qcs-pool-" +
                    poolName + "-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Object[] objArr = {r};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eeea5fcf8ebf2bc9deaec4ff76a51950", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eeea5fcf8ebf2bc9deaec4ff76a51950");
            }
            // A stack size of 0 means no stack size is requested, so the platform default applies.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new Thread copies daemon status and priority from the thread that creates it.
            // Resetting both keeps pool threads uniform, whether a daemon or low-priority caller
            // triggered their creation.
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
