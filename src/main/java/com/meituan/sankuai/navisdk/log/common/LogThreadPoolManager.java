/*
 * Creates two executors, each with a single thread and an unbounded queue, and hands them out by
 * role: one for memory operations, one for heavy operations. Tasks in one pool run one at a time
 * in submission order, and never wait behind tasks in the other pool.
 */
package com.meituan.sankuai.navisdk.log.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class LogThreadPoolManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ThreadPoolExecutor mMemoryOperationThreadPool;
    private ThreadPoolExecutor mHeavyOperationThreadPool;
    @NotNull
    private ILogManagerContext mLogManagerContext;

    public LogThreadPoolManager(ILogManagerContext logManagerContext) {
        Object[] objArr = {logManagerContext};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4c188aceb3ad36d5a1e865e241a2205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4c188aceb3ad36d5a1e865e241a2205");
            return;
        }

        // Core and maximum size are both 1, so the 60-minute keep-alive does not end the thread
        // unless core timeout is enabled; the queue has no capacity limit, so tasks are queued
        // rather than rejected while the pool runs.
        mMemoryOperationThreadPool = new ThreadPoolExecutor(1, 1, 60,
                TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        mHeavyOperationThreadPool = new ThreadPoolExecutor(1, 1, 60,
                TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

        mLogManagerContext = logManagerContext;
    }

    public ThreadPoolExecutor getMemoryOperationThreadPool() {
        return mMemoryOperationThreadPool;
    }

    public ThreadPoolExecutor getHeavyOperationThreadPool() {
        return mHeavyOperationThreadPool;
    }
}
