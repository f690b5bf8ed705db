/*
 * Holds one process-wide executor for connection work. getInstance lazily creates the singleton,
 * startExecutor creates the executor, execute submits tasks to it, and release shuts it down and
 * drops the singleton. Every method is synchronized, so start, submit and release never
 * interleave.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.c_2;

import java.util.concurrent.ExecutorService;

public class ConnectionExecutor {
    public static ChangeQuickRedirect patchRedirect;
    private static ConnectionExecutor instance;
    private ExecutorService executor;

    public static synchronized ConnectionExecutor getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true,
                "6e66fff3d3899d776b03ca4e23d34700", 4611686018427387904L)) {
            return (ConnectionExecutor) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true,
                    "6e66fff3d3899d776b03ca4e23d34700");
        }
        if (instance == null) {
            instance = new ConnectionExecutor();
        }
        return instance;
    }

    public synchronized void startExecutor() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "342de31851d23ddc7fc565e25d8a1c45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "342de31851d23ddc7fc565e25d8a1c45");
            return;
        }
        executor = c_2.a("XChannel-Connect");
    }

    public synchronized void execute(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, patchRedirect, false,
                "b926d2086a65d8f0786af13650449874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, patchRedirect, false,
                    "b926d2086a65d8f0786af13650449874");
            return;
        }
        ExecutorService current = executor;
        // Before startExecutor or after release, the task is dropped silently and no exception is
        // thrown.
        if (current != null) {
            current.submit(task);
        }
    }

    public synchronized void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "e7cb2465f8e54b0437cf58becd33015f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "e7cb2465f8e54b0437cf58becd33015f");
            return;
        }
        if (executor != null) {
            // shutdown refuses new submissions but lets tasks already queued run to completion.
            executor.shutdown();
        }
        executor = null;
        // Clearing instance makes the next getInstance build a fresh object, which needs
        // startExecutor again; an old reference kept elsewhere drops every task it is given.
        instance = null;
    }
}
