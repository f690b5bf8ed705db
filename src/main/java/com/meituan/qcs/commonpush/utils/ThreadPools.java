/*
 * Provides two shared executors for background work: cachedPool grows and shrinks its threads on
 * demand, while scheduledPool keeps CPU_COUNT core threads for delayed or periodic tasks. Both
 * pools are built at class initialization from the same NamedThreadFactory instance. As a result,
 * all their threads share one name prefix and one running thread counter, and each thread is made
 * non-daemon with priority 5.
 */
package com.meituan.qcs.commonpush.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sampled once when the class loads; on a device reporting 8 processors, scheduledPool keeps 8
     * core threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    public static final ExecutorService cachedPool =
            Executors.newCachedThreadPool(threadFactory);
    public static final ScheduledExecutorService scheduledPool =
            Executors.newScheduledThreadPool(CPU_COUNT, threadFactory);

    private static class NamedThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Static, so each factory instance takes the next pool number for its prefix, starting at
         * 1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private ThreadGroup group;
        private AtomicInteger threadNumber;
        private String namePrefix;


        public NamedThreadFactory() {
            // Delegates with an empty name, so the first factory's prefix becomes
            // "qcs-pool--1-thread-" with two dashes; the patch check below runs only after the
            // delegated constructor has set every field.
            this("");
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                    "eb13d9d1c5de24e50e15d208bfc55bac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this,
                        changeQuickRedirect, false, "eb13d9d1c5de24e50e15d208bfc55bac");
            }
        }

        public NamedThreadFactory(String name) {
            Object[] objArr = {name};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                    "20bf14879abebe1da74a6742db355fa9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this,
                        changeQuickRedirect, false, "20bf14879abebe1da74a6742db355fa9");
                return;
            }
            threadNumber = new AtomicInteger(1);
            SecurityManager securityManager = System.getSecurityManager();
            // With a security manager present, its thread group is used; otherwise new threads
            // join the group of the thread that created the factory.
            group = securityManager != null ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "qcs-pool-" + name + "-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Object[] objArr = {runnable};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                    "be915b619cb6b47099d999dbbb4ade6f", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(objArr,
                        this, changeQuickRedirect, false, "be915b619cb6b47099d999dbbb4ade6f");
            }
            // The counter is per factory, and both pools share this one, so the first thread from
            // either pool is "qcs-pool--1-thread-1" and the next one from either pool ends in 2. A
            // stack size of 0 leaves the size to the VM.
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0L);
            // A new Thread inherits daemon status and priority from the creating thread, so these
            // resets keep pool threads uniform whatever thread triggered their creation.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }



}
