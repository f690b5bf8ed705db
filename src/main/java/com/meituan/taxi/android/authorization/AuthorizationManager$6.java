package com.meituan.taxi.android.authorization;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted by the cancel branch of AuthorizationManager$3 after the cancel AuthEvent has already
 * been emitted. A patched run replaces the listener walk.
 */
public final class AuthorizationManager$6 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final AuthorizationManager manager;


    public AuthorizationManager$6(AuthorizationManager authorizationManager) {
        this.manager = authorizationManager;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "43b6fa4807597750028d31274fadcdff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "43b6fa4807597750028d31274fadcdff", new Class[0], Void.TYPE);
            return;
        }
        // Walks the listeners without invoking any callback on them.
        for (Object listener : AuthorizationManager.getListeners(this.manager)) {
        }
    }
}
