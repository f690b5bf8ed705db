/*
 * Delegating facade: a static initializer fetches a service from DriverInfoProxy once, and each
 * instance method forwards to that shared delegate. Before doing so, the constructor and each
 * method ask PatchProxy.isSupport, passing a per-method key string. When that returns true, the
 * call goes to PatchProxy.accessDispatch and the normal body is skipped. Instances hold no state
 * of their own, so every instance behaves the same.
 */
package com.meituan.qcs.r.user.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.api.baseservice.DriverInfoManager;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.qcs.r.user.api.model.QcsDriver;
import com.meituan.qcs.r.user.proxy.DriverInfoProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverInfoManagerServiceImpl implements IDriverInfoManagerService {
    /**
     * Static, so all instances share one delegate, assigned once during class initialization.
     */
    private static IDriverInfoManagerService service;

    /**
     * Passed to every PatchProxy check in this class, together with that method's key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;

    static {
        // When this branch is taken, the delegate is not assigned here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7ef943628d268e90cf5f4634829ac9dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7ef943628d268e90cf5f4634829ac9dd", new Class[0], Void.TYPE);
        } else {
            service = DriverInfoProxy.getService();
        }
    }

    @Override
    public final void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "688f150b84f421f1c41ceefa7732e086", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "688f150b84f421f1c41ceefa7732e086", new Class[]{Context.class}, Void.TYPE);
        } else {
            service.init(context);
        }
    }

    @NonNull
    @Override
    public final DriverInfoManager getDriverInfoManager() {
        // Returns the dispatched result cast to DriverInfoManager when PatchProxy applies,
        // otherwise the delegate's value; the @NonNull promise rests on whichever of the two
        // answers.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c12483300d64356acf2b61214bb1d234", 4611686018427387904L, new Class[0], DriverInfoManager.class) ? (DriverInfoManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c12483300d64356acf2b61214bb1d234", new Class[0], DriverInfoManager.class) : service.getDriverInfoManager();
    }

    @NonNull
    @Override
    public final QcsDriver getDriverInfo() {
        // Same dispatch-or-forward pattern as getDriverInfoManager, returning a QcsDriver.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b355bd09f637f9c1047039ff4258172", 4611686018427387904L, new Class[0], QcsDriver.class) ? (QcsDriver) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b355bd09f637f9c1047039ff4258172", new Class[0], QcsDriver.class) : service.getDriverInfo();
    }

    /**
     * Apart from the PatchProxy check, the constructor does nothing, because all the work goes
     * through the static delegate.
     */
    public DriverInfoManagerServiceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70955e3df25ff7a04e93c1d9a136b01c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70955e3df25ff7a04e93c1d9a136b01c", new Class[0], Void.TYPE);
        }
    }
}
