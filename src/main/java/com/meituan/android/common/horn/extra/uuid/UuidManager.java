/*
 * Keeps one process-wide UuidManager, built lazily through a nested holder class, whose delegate
 * is a FingerprintHook created in the constructor and handed out by getDelegate.
 */
package com.meituan.android.common.horn.extra.uuid;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UuidManager {
    /**
     * When this is set and PatchProxy.isSupport matches, each guarded method runs accessDispatch
     * instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UuidDelegate delegate;

    private UuidManager() {
        // If dispatch is taken, delegate is not assigned here, so getDelegate yields null unless
        // the dispatched code sets it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bf5ce852c8d519da9537f083ff2eda8", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bf5ce852c8d519da9537f083ff2eda8");
        } else {
            delegate = new FingerprintHook();
        }
    }

    public static UuidManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f47fead6034f55549f177d78ff54244c", 5188146770730811392L)) {
            return (UuidManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f47fead6034f55549f177d78ff54244c");
        }
        // The holder class initializes on first access, so the JVM constructs the instance once.
        return SingletonHolder.getInstance();
    }

    public UuidDelegate getDelegate() {
        return delegate;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final UuidManager instance = new UuidManager();

        public SingletonHolder() {
        }

        public static UuidManager getInstance() {
            return instance;
        }
    }

}
