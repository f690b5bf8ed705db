/*
 * Builds two bounded thread pools, one sized for blocking I/O and one for computation, and exposes
 * each only as an RxJava Scheduler. Both pools, their thread factories and their schedulers are
 * created together in the private constructor. That constructor runs once, the first time either
 * static getter reaches the lazily initialised singleton holder. Callers never touch the executors
 * directly.
 */
package com.meituan.qcs.r.android.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.internal.util.RxThreadFactory;
import rx.schedulers.Schedulers;

public class TaskExecutors {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core I/O threads are the CPU count minus one, clamped to the range 2 to 4. With 8 CPUs this
     * is min(7, 4) = 4; with 1 CPU it is max(2, 0) = 2.
     */
    private static final int IO_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this allows 17 I/O threads. Threads above the core size start only once the
     * 128-slot queue is full.
     */
    private static final int IO_MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static final int CP_MAX_POOL_SIZE = CPU_COUNT + 1;
    private static final int IO_QUEUE_CAPACITY = 128;

    /**
     * Both pools share this policy. Once a pool is at its maximum size and its queue is full, the
     * oldest queued task is dropped and the new task is queued in its place, so submissions never
     * throw RejectedExecutionException.
     */
    private static RejectedExecutionHandler discardOldestHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    
    private ExecutorService ioExecutor;
    private ExecutorService cpExecutor;
    
    private ThreadFactory ioThreadFactory;
    private ThreadFactory cpThreadFactory;
    
    private Scheduler ioScheduler;
    private Scheduler cpScheduler;
    
    private TaskExecutors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is installed for this constructor, PatchProxy runs it instead and
        // the pool setup below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2287a6b76a609ee5715bf9e9686484b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2287a6b76a609ee5715bf9e9686484b8");
            return;
        }
        ioThreadFactory = new RxThreadFactory("QcsIo-");
        // Idle threads above the core size are reclaimed after 60 seconds; core threads stay
        // alive.
        ioExecutor = new ThreadPoolExecutor(IO_CORE_POOL_SIZE, IO_MAX_POOL_SIZE,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(IO_QUEUE_CAPACITY),
                ioThreadFactory,
                discardOldestHandler);

        cpThreadFactory = new RxThreadFactory("QcsCp-");
        // With a core size of zero every task is queued. A worker is started when none is running,
        // and further workers up to CPU count plus one appear only once the 256-slot queue is
        // full. Every worker exits after 60 idle seconds.
        cpExecutor = new ThreadPoolExecutor(0, CP_MAX_POOL_SIZE,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256),
                cpThreadFactory, discardOldestHandler);
        
        // Schedulers.from wraps each executor, so RxJava work scheduled here runs on the pool
        // threads named by the factories above.
        ioScheduler = Schedulers.from(ioExecutor);
        cpScheduler = Schedulers.from(cpExecutor);
    }
    
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created on first access to the holder class, which the JVM initialises once and
         * thread-safely, so both pools are built at most once.
         */
        public static TaskExecutors INSTANCE = new TaskExecutors();
    }
    
    private static TaskExecutors getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Scheduler getIoScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a26464d3dd2ac9b5f1214929eed67376", 4611686018427387904L)) {
            return (Scheduler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a26464d3dd2ac9b5f1214929eed67376");
        }
        // Calling either getter builds both pools.
        return getInstance().ioScheduler;
    }

    public static Scheduler getCpScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf70323c7b2e44189cf3fa8b1c8dd437", 4611686018427387904L)) {
            return (Scheduler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf70323c7b2e44189cf3fa8b1c8dd437");
        }
        return getInstance().cpScheduler;
    }
}
