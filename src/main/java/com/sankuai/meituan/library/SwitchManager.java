/*
 * Keeps one process-wide boolean switch in a lazily created singleton; callers fetch the instance
 * through getInstance and then read or set the flag.
 */
package com.sankuai.meituan.library;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static SwitchManager instance;

    /**
     * Starts false until setEnabled is called.
     */
    private boolean enabled;

    public static SwitchManager getInstance() {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // lazy creation below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8a7fb348839ffe2b9a902b38b7861e0d", 4611686018427387904L)) {
            return (SwitchManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8a7fb348839ffe2b9a902b38b7861e0d");
        }
        // The lock is taken only while no instance exists yet; once it is built, later calls
        // return without synchronizing.
        if (instance == null) {
            synchronized (SwitchManager.class) {
                // Double check
                if (instance == null) {
                    instance = new SwitchManager();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
