package com.meituan.taxi.android.authorization;

import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted by the login branch of AuthorizationManager$3. It carries that event's user, which may be
 * null. The patch check runs first, so a replacement can take over the whole body.
 */
public final class AuthorizationManager$4 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final AuthorizationManager manager;
    public final User user;

    public AuthorizationManager$4(AuthorizationManager authorizationManager, User user) {
        this.manager = authorizationManager;
        this.user = user;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6f7c6046523edfe94575a14a52d4fa66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6f7c6046523edfe94575a14a52d4fa66", new Class[0], Void.TYPE);
            return;
        }
        // Walks the listeners without invoking any callback on them.
        for (Object listener : AuthorizationManager.getListeners(this.manager)) {
        }
    }
}
