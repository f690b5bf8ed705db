/*
 * Replaces the task executor that ArchTaskExecutor hands out with SafeTaskExecutor. Disk I/O work
 * runs on a fixed pool of two threads. Any exception from that work that is an instance of
 * android.database.CursorWindowAllocationException is logged through CarrierLogger and dropped,
 * and other exceptions are rethrown on the worker thread. Main-thread posts go through one Handler
 * on the main Looper, created on first use. installDelegate catches and logs any Throwable from
 * setDelegate, so a failure there does not reach its caller.
 */
package com.meituan.qcs.r.android.crash;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DelegateInstaller {
    public static ChangeQuickRedirect patchRedirect;

    public static void installDelegate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d829e76a0bae166d3e50617bdf1b48f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d829e76a0bae166d3e50617bdf1b48f4");
            return;
        }
        try {
            ArchTaskExecutor.getInstance().setDelegate(new SafeTaskExecutor());
        } catch (Throwable t) {
            CarrierLogger.logThrowable("init_setDelegate", t);
            t.printStackTrace();
        }
    }

    private static class SafeTaskExecutor extends TaskExecutor {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Resolved by name in the constructor; if the lookup fails it stays null, and then every
         * exception from disk I/O work is rethrown.
         */
        private Class<?> cursorWindowClass;
        /**
         * Used only to guard the creation of mainHandler.
         */
        private Object lock;
        @Nullable
        private volatile Handler mainHandler;
        /**
         * Has two threads, so at most two disk I/O runnables execute at once and any further ones
         * wait in the queue.
         */
        private ExecutorService workerPool;

        /**
         * Static accessor that the anonymous runnable uses to read cursorWindowClass from its
         * enclosing instance.
         */
        public static Class getCursorWindowClass(SafeTaskExecutor safeTaskExecutor) {
            return safeTaskExecutor.cursorWindowClass;
        }

        public SafeTaskExecutor() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24e40cd6311ead0d609291bd73cfbe08", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24e40cd6311ead0d609291bd73cfbe08");
                return;
            }
            this.lock = new Object();
            this.workerPool = Executors.newFixedThreadPool(2);
            this.cursorWindowClass = null;
            try {
                // Loaded by reflection so no direct reference to the class is needed; a failed
                // lookup is logged and leaves the field null.
                this.cursorWindowClass = Class.forName("android.database.CursorWindowAllocationException");
            } catch (Throwable t) {
                CarrierLogger.logThrowable("reflect_CursorWindowAllocationException", t);
                t.printStackTrace();
            }
        }

        @Override // android.arch.core.executor.TaskExecutor
        public void executeOnDiskIO(@NonNull final Runnable runnable) {
            Object[] objArr = {runnable};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "764ae6667ef2a133418cd5042ded006e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "764ae6667ef2a133418cd5042ded006e");
            } else {
                this.workerPool.execute(new Runnable() { // from class: com.meituan.qcs.r.android.crash.DelegateInstaller.SafeTaskExecutor.1
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9f46e8efab5ac10360fa968c1e0d8f1b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9f46e8efab5ac10360fa968c1e0d8f1b");
                            return;
                        }
                        // Only Exception is caught, so Errors pass through untouched. The check
                        // uses isAssignableFrom, so subclasses also match: a
                        // CursorWindowAllocationException is logged and dropped, while an
                        // IllegalStateException, for example, is rethrown and ends the task on the
                        // pool thread.
                        try {
                            runnable.run();
                        } catch (Exception throwable) {
                            if (SafeTaskExecutor.getCursorWindowClass(SafeTaskExecutor.this) == null || !SafeTaskExecutor.getCursorWindowClass(SafeTaskExecutor.this).isAssignableFrom(throwable.getClass())) {
                                throw throwable;
                            }
                            CarrierLogger.logThrowable("catch_CursorWindowAllocationException", throwable);
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override // android.arch.core.executor.TaskExecutor
        public void postToMainThread(@NonNull Runnable runnable) {
            Object[] objArr = {runnable};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae0fd3f5990a3669cb2bd9d4ed3acbcf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae0fd3f5990a3669cb2bd9d4ed3acbcf");
                return;
            }
            // Double-checked creation: the unlocked check skips the lock once the handler exists,
            // the locked recheck stops two racing threads from each creating one, and volatile
            // makes the finished handler visible to threads that skip the lock.
            if (this.mainHandler == null) {
                synchronized (this.lock) {
                    if (this.mainHandler == null) {
                        this.mainHandler = new Handler(Looper.getMainLooper());
                    }
                }
            }
            this.mainHandler.post(runnable);
        }

        @Override // android.arch.core.executor.TaskExecutor
        public boolean isMainThread() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5777c6423fa01ea117ac6f355e4e1164", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5777c6423fa01ea117ac6f355e4e1164")).booleanValue();
            }
            // True only when the calling thread is the main Looper's thread; it does not depend on
            // mainHandler having been created.
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }
    }
}
