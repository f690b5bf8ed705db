/*
 * Holds one shared list of error reporters and a scheduled executor that it hands out to callers.
 * The shared instance comes from getInstance, which a holder class creates lazily. Reporters go
 * into a plain list that getReporters exposes directly. The executor is either supplied through
 * setExecutor or, on the first getExecutor call without one, created as a one-thread scheduled
 * pool whose thread comes from the inner factory.
 */
package com.meituan.qcs.preconditions;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class PreconditionDispatcher {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same list object that getReporters returns; additions go straight into it with no
     * copying or locking.
     */
    private List<ErrorReporter> reporters;
    /**
     * Null until setExecutor or the first getExecutor call; both accessors are synchronized on
     * this object.
     */
    private ScheduledExecutorService executor;

    public PreconditionDispatcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ead40eb664a6ba5bdfb97351977d88fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ead40eb664a6ba5bdfb97351977d88fb");
            // When a patch handles construction, this return leaves reporters unassigned.
            return;
        }
        this.reporters = new ArrayList<>();
    }
    
    public static PreconditionDispatcher getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1108643b5eb81e0fa029cb4e1fc250dc", 4611686018427387904L)) {
            return (PreconditionDispatcher) PatchProxy.accessDispatch(args, null, redirect, true, "1108643b5eb81e0fa029cb4e1fc250dc");
        }
        return SingletonHolder.getInstance();
    }

    public void addReporter(ErrorReporter errorReporter) {
        Object[] args = {errorReporter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d26201972ad9c2c6467359e5653139e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d26201972ad9c2c6467359e5653139e8");
        } else {
            this.reporters.add(errorReporter);
        }
    }

    public List<ErrorReporter> getReporters() {
        // Returns the backing list itself, so callers see later additions and any change they make
        // alters the dispatcher's list.
        return this.reporters;
    }

    public synchronized void setExecutor(ScheduledExecutorService scheduledExecutorService) {
        Object[] args = {scheduledExecutorService};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f4b505a4fc0fef886a0c2aaedd6f323d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f4b505a4fc0fef886a0c2aaedd6f323d");
        } else if (scheduledExecutorService == null) {
            throw new IllegalArgumentException("service can not be null");
        } else {
            this.executor = scheduledExecutorService;
        }
    }

    public synchronized ScheduledExecutorService getExecutor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "184686342c0c60be2a96cf023f910838", 4611686018427387904L)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(args, this, redirect, false, "184686342c0c60be2a96cf023f910838");
        }
        // Because this method is synchronized, two first callers cannot each build a pool, and a
        // pool is built only when nothing was set.
        if (this.executor == null) {
            this.executor = Executors.newScheduledThreadPool(1, new AlarmThreadFactory());
        }
        return this.executor;
    }
    
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM initializes this holder once, on the first getInstance call, so one dispatcher
         * is created lazily without explicit locking.
         */
        private static PreconditionDispatcher instance = new PreconditionDispatcher();

        public SingletonHolder() {
        }

        public static PreconditionDispatcher getInstance() {
            return instance;
        }
    }
    
    /**
     * An inner, non-static class, so each instance keeps a reference to its creating dispatcher,
     * which is why that dispatcher is the patch argument.
     */
    private class AlarmThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AlarmThreadFactory() {
            Object[] args = {PreconditionDispatcher.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2c84752f93e01efcf54370222392985f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2c84752f93e01efcf54370222392985f");
            }
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            Object[] args = {runnable};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "8ffda5240d4403ca253811b234ace782", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(args, this, redirect, false, "8ffda5240d4403ca253811b234ace782");
            }
            // Every thread gets the name "alarmer-thread" and inherits daemon status and priority
            // from the thread that calls newThread.
            return new Thread(runnable, "alarmer-thread");
        }
    }
}
