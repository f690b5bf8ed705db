/*
 * Static helpers that create a named thread or a named scheduled pool of the given size by
 * delegating to TaskExecutor, so callers in this package need not call it directly.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.concurrent.ScheduledExecutorService;

public final class ThreadHelper {
    @NonNull
    public static Thread newThread(@NonNull String name, @NonNull Runnable runnable) {
 if (PatchProxy.isSupport(new Object[]{name, runnable}, null, redirect, true, "6749c91ad082f1e18814cb132de4930f", 4611686018427387904L)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{name, runnable}, null, redirect, true, "6749c91ad082f1e18814cb132de4930f");
        }
        return TaskExecutor.newThread(name, runnable);
    }

    @NonNull
    public static ScheduledExecutorService newScheduledExecutor(@NonNull String name, int threads) {
 if (PatchProxy.isSupport(new Object[]{name, new Integer(threads)}, null, redirect, true, "03252488a0e1b43a7d5067d392e9a369", 4611686018427387904L)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{name, new Integer(threads)}, null, redirect, true, "03252488a0e1b43a7d5067d392e9a369");
        }
        return TaskExecutor.newScheduledThreadPool(name, threads);
    }
    /**
     * This is the redirect object consulted by the PatchProxy guards in both static methods above.
     */
    public static ChangeQuickRedirect redirect;
}
