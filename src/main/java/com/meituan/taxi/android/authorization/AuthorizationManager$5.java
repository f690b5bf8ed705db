package com.meituan.taxi.android.authorization;

import com.meituan.qcs.r.module.login.api.listener.LoginListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Posted by the logout branch of AuthorizationManager$3 on every logout event, whether or not a
 * session was active.
 */
public final class AuthorizationManager$5 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final AuthorizationManager manager;


    public AuthorizationManager$5(AuthorizationManager authorizationManager) {
        this.manager = authorizationManager;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "beb4331cfd6a070a5e452cb2b7e7879b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "beb4331cfd6a070a5e452cb2b7e7879b", new Class[0], Void.TYPE);
            return;
        }
        // Entries are cast to LoginListener, so a non-listener entry throws. Null entries are
        // skipped.
        for (LoginListener listener : (List<LoginListener>) AuthorizationManager.getListeners(this.manager)) {
            if (listener != null) {
                listener.onLogout();
            }
        }
    }
}
