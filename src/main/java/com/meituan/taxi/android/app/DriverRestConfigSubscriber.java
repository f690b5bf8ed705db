/*
 * Applies each AppConfig emitted on an Rx stream to DriverRestManager by passing the config's
 * driverRestEnabled flag to setEnabled. Completion and errors end the stream silently.
 */
package com.meituan.taxi.android.app;

import com.meituan.qcs.r.driverrest.DriverRestManager;
import com.meituan.qcs.r.module.config.model.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public final class DriverRestConfigSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;
    public final DriverRestManager driverRestManager;

    public DriverRestConfigSubscriber(MApplication application, DriverRestManager driverRestManager) {
        this.application = application;
        this.driverRestManager = driverRestManager;
    }

    @Override
    public final void onCompleted() {
    }

    /**
     * Errors are dropped, so a failed config stream leaves the manager with whatever flag it last
     * received.
     */
    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNext(Object obj) {
        // The cast runs before the guard, so an emitted object that is not an AppConfig throws
        // ClassCastException here.
        AppConfig config = (AppConfig) obj;
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "f6b08cd425f95b79aabb59b16e5c2839", 4611686018427387904L, new Class[]{AppConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "f6b08cd425f95b79aabb59b16e5c2839", new Class[]{AppConfig.class}, Void.TYPE);
            return;
        }
        this.driverRestManager.setEnabled(config.driverRestEnabled);
    }
}
