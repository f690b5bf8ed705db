/*
 * Plugs the two TaskExecutors schedulers into RxJava's scheduler hook. Once the hook is registered
 * with RxJavaPlugins, Schedulers.io() and Schedulers.computation() run their work on those shared
 * pools instead of RxJava's defaults.
 */
package com.meituan.qcs.r.android.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;

public class TaskSchedulersHook extends RxJavaSchedulersHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Scheduler getIOScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e588cd54bce019ec3eee53774e88add0", 4611686018427387904L)) {
            return (Scheduler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e588cd54bce019ec3eee53774e88add0");
        } else {
            // The first call here creates the TaskExecutors singleton, and with it both pools.
            return TaskExecutors.getIoScheduler();
        }
    }

    @Override
    public Scheduler getComputationScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "120ab74330f6b2ffbd5c42589775b444", 4611686018427387904L)) {
            return (Scheduler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "120ab74330f6b2ffbd5c42589775b444");
        } else {
            // Computation work lands on the pool capped at CPU count plus one threads.
            return TaskExecutors.getCpScheduler();
        }
    }
}
