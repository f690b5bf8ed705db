/*
 * Provides one lazily created, process-wide LifecycleManager. The class adds only a static
 * getInstance to what it inherits from LifecycleManagerBase.
 */
package com.sankuai.meituan.Lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleManager extends LifecycleManagerBase {
    
    public static ChangeQuickRedirect quickRedirect;
    private static volatile LifecycleManager instance;
    
    public static LifecycleManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fd1e580353fbf0105e88be6522d03cae", 4611686018427387904L)) {
            return (LifecycleManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fd1e580353fbf0105e88be6522d03cae");
        }
        // The lock is taken only while instance is null. The second check stops two racing threads
        // from building two instances, and the volatile field publishes the finished object.
        if (instance == null) {
            synchronized (LifecycleManager.class) {
                if (instance == null) {
                    instance = new LifecycleManager();
                }
            }
        }
        return instance;
    }
}
