/*
 * Runs callbacks on the Android main thread through a shared singleton. post checks the current
 * Looper: on the main thread it runs the runnable at once, otherwise it hands it to a Handler
 * bound to the main Looper. That Handler is created on first use with double-checked locking, so
 * threads that never post off the main thread never allocate it.
 */
package com.meituan.android.common.metricx.helpers;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainThreadPoster {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * volatile makes a Handler written by one thread fully visible to another thread reading it
     * outside the lock in getMainHandler.
     */
    private volatile Handler mainHandler;

    private Handler getMainHandler() {
        Object[] args = new Object[0];
        ChangeQuickRedirect patchRedirect = MainThreadPoster.patchRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "63cafff43e756754e0e75d8195a185f4", 4611686018427387904L)) {
            return (Handler) PatchProxy.accessDispatch(args, this, patchRedirect, false, "63cafff43e756754e0e75d8195a185f4");
        }
        // First check without the lock keeps the common path, where the Handler already exists,
        // free of synchronisation.
        if (mainHandler == null) {
            synchronized (this) {
                // Rechecked under the lock because two threads may both pass the first check; only
                // the first creates the Handler.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public void post(Runnable runnable) {
        Object[] args = {runnable};
        ChangeQuickRedirect patchRedirect = MainThreadPoster.patchRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "349d3c5224ef85733ef85e8d6c7d9bfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "349d3c5224ef85733ef85e8d6c7d9bfb");
            return;
        }
        // A null runnable is ignored instead of reaching run or Handler.post.
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously, before post returns. From any other
        // thread it is queued and runs later, so callers get no fixed ordering.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // The main Looper exists for the whole process, so the Handler can be created from any
            // thread.
            getMainHandler().post(runnable);
        }
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Created when getInstance first touches the holder class.
         */
        public static MainThreadPoster instance = new MainThreadPoster();
    }

    public static MainThreadPoster getInstance() {
        return MainThreadPoster.SingletonHolder.instance;
    }

    private MainThreadPoster() {
    }

}
