/*
 * Each entry point first calls ensureHandler, which builds the main-looper Handler on first use
 * and marks handlerReady, so postToMain works from any thread without setup. Background work,
 * immediate or delayed, all goes to one shared ScheduledExecutorService.
 */
package com.meituan.android.memoryleakmonitor;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用来调度监控相关任务
 * 用到scheduler和mainHandler两种方式，其中
 * executeDelayed方法需要传入delay时长
 * postToMain方法将runnable投递到主线程执行
 */
public class TaskRunner {

    public static ChangeQuickRedirect patchRedirect;
    private static final TaskRunner INSTANCE = new TaskRunner();
    /**
     * Created once when the class loads and shared by every TaskRunner, including any built with
     * the public constructor.
     */
    private static final ScheduledExecutorService scheduler =
            com.sankuai.android.jarvis.c_2.c("memoryleakmonitor");

    private Handler mainHandler;
    /**
     * Volatile and only set under the lock in ensureHandler, so the Handler is built once per
     * instance.
     */
    private volatile boolean handlerReady;

    public TaskRunner() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9d920bcc9326da9dd13c29ae7a485e3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9d920bcc9326da9dd13c29ae7a485e3f");
        } else {
            this.handlerReady = false;
        }
    }

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the runnable on the scheduler with no delay; LeakWatcher's checks arrive here.
     */
    public void execute(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a9dc877731eb183b1ce5fb84a8912468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a9dc877731eb183b1ce5fb84a8912468");
            return;
        }
        ensureHandler();
        scheduler.execute(runnable);
    }

    public void executeDelayed(Runnable runnable, long millis) {
        Object[] objArr = {runnable, new Long(millis)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8048c6963304bc79c05e4c4c01fa657", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8048c6963304bc79c05e4c4c01fa657");
            return;
        }
        ensureHandler();
        // Zero or negative millis run without delay; 500 means no earlier than 500 ms from now.
        scheduler.schedule(runnable, millis, TimeUnit.MILLISECONDS);
    }

    public void postToMain(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a9fdccb4cfa79f76fcd91ebfb767fed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a9fdccb4cfa79f76fcd91ebfb767fed");
            return;
        }
        ensureHandler();
        // The Handler is bound to the main looper, so the runnable runs on the main thread
        // whichever thread posts it.
        this.mainHandler.post(runnable);
    }

    /**
     * synchronized so two first callers cannot both build a Handler; Looper.getMainLooper needs no
     * looper on the calling thread, so this works off the main thread.
     */
    private synchronized void ensureHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aee051401eecadcf63803b02b1c2613c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aee051401eecadcf63803b02b1c2613c");
        } else if (!this.handlerReady) {
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.handlerReady = true;
        }
    }
}
