/*
 * Keeps one shared manager holding a push delegate, built with the default implementation on first
 * use of getInstance through a nested holder class. The constructor and getInstance each let an
 * installed patch redirect take the call first, which skips their normal bodies.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkPushManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharkPushDelegate delegate;

    private SharkPushManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the redirect handles construction, the delegate is never assigned and getDelegate
        // returns null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3157a178ae932f1b688dbbdd9de458c4", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3157a178ae932f1b688dbbdd9de458c4");
            return;
        }
        delegate = new DefaultSharkPushDelegate();
    }

    // Lazily created singleton holder
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built once, during the holder's class initialization, which the JVM runs only on first
         * access and serializes across threads.
         */
        private static final SharkPushManager INSTANCE = new SharkPushManager();

        public SingletonHolder() {}

        public static SharkPushManager getInstance() {
            return INSTANCE;
        }
    }

    public static SharkPushManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5ea6355e74eb335d4acb9250a0c32b05", 5188146770730811392L)) {
            return (SharkPushManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5ea6355e74eb335d4acb9250a0c32b05");
        }
        return SingletonHolder.getInstance();
    }

    public SharkPushDelegate getDelegate() {
        return this.delegate;
    }
}
