/*
 * Keeps one process-wide manager that holds the current DebugJSExecutor. getInstance creates the
 * manager lazily; createExecutor always builds a fresh executor and replaces the held one,
 * getExecutor returns whatever is held, and getTaskExecutor builds one only when none is held.
 */
package com.sankuai.waimai.alita.assistant.debugger;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugJSExecutorManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 单例创建Manager
     */
    private static DebugJSExecutorManager instance;

    /**
     * Null until createExecutor or getTaskExecutor runs; each createExecutor call overwrites it.
     */
    private DebugJSExecutor executor;

    /**
     * 获取单例Manager
     */
    public static DebugJSExecutorManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The unlocked null check skips manager() once the instance exists; only early callers
        // reach the locked re-check there.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "db1c98c53ed427201141f8a60746d9cb", 4611686018427387904L) ? (DebugJSExecutorManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "db1c98c53ed427201141f8a60746d9cb") : instance == null ? manager() : instance;
    }

    private static DebugJSExecutorManager manager() {
        if (instance == null) {
            synchronized (DebugJSExecutorManager.class) {
                // Checked again inside the lock so two threads that both passed the outer check
                // create only one manager.
                if (instance == null) {
                    instance = new DebugJSExecutorManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public DebugJSExecutor createExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd2e8a159ccb2bd242c929b1603d6a83", 4611686018427387904L)) {
            return (DebugJSExecutor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd2e8a159ccb2bd242c929b1603d6a83");
        }
        // Each call replaces the held executor, so references handed out earlier keep pointing at
        // an executor the manager no longer returns.
        executor = new DebugJSExecutor();
        return executor;
    }

    @NonNull
    public DebugJSExecutor getExecutor() {
        // Returns the field as it stands, null if no executor has been made yet.
        return executor;
    }

    /**
     * The executor that debug work runs on: the latest one, made first when there is none yet.
     */
    @NonNull
    public synchronized DebugJSExecutor getTaskExecutor() {
        // Synchronized on the manager, so two callers here cannot both see null and make two
        // executors; direct createExecutor calls run outside this lock.
        return executor != null ? executor : createExecutor();
    }
}
