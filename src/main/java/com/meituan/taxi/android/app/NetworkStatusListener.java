/*
 * Mirrors connectivity changes into the network library's static offline flag: a connect callback
 * clears it and a disconnect sets it. Because the flag is global, the latest callback decides the
 * state for every user of NetworkStatus.
 */
package com.meituan.taxi.android.app;

import com.dianping.nvnetwork.NetworkStatus;
import com.meituan.qcs.r.module.toolkit.app.NetworkConnListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkStatusListener implements NetworkConnListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public NetworkStatusListener(MApplication application) {
        this.application = application;
    }

    @Override
    public final void onConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9c240499796a15976decc5c7f63456d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9c240499796a15976decc5c7f63456d", new Class[0], Void.TYPE);
        } else {
            // Clearing the flag on connect lets NetworkStatus treat the device as online again
            // after an earlier disconnect.
            NetworkStatus.setOffline(false);
        }
    }

    @Override
    public final void onDisconnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1113277998ee58011f56ef3c5514caaa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1113277998ee58011f56ef3c5514caaa", new Class[0], Void.TYPE);
        } else {
            // Stays set until the next onConnected call clears it.
            NetworkStatus.setOffline(true);
        }
    }
}
