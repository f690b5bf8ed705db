/*
 * Configures the DnsInterceptor base class for this app. The constructor passes the application
 * context and business type 75, and getMonitorUnionId supplies the device uuid as the monitoring
 * id.
 */
package com.meituan.qcs.r.android.network.interceptors;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.toolkit.net.DnsInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsDnsMonitorInterceptor extends DnsInterceptor {

    private static final int BIZ_TYPE = 75;
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcsDnsMonitorInterceptor() {
        // super must come first, so the base class is built even when PatchProxy takes over the
        // rest of the constructor.
        super(AppContext.getContext(), BIZ_TYPE);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08dd86cb55841b408b8a9572a5b213ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08dd86cb55841b408b8a9572a5b213ef");
            return;
        }
    }

    @Override
    public String getMonitorUnionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ba7f968a5164db892b7d17d01b1fb88", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ba7f968a5164db892b7d17d01b1fb88");
        }

        // Each call fetches the uuid again from UuidProvider, with no SplashMonitorSwitch check,
        // unlike AuthInterceptor.
        return UuidProvider.getUuid();
    }
}
