/*
 * Ties the permission checker singleton to the main activity lifecycle without any UI. onCreate
 * sets up its RxPermissions support and onDestroy resets it, so the checker is prepared for each
 * created activity and reset when it is destroyed. The start, resume, pause and stop callbacks
 * only carry the Robust patch hook, while restart and low-memory do nothing.
 */
package com.meituan.qcs.r.module.homepage.permission.danger;

import com.meituan.qcs.r.module.homepage.api.IMainActivityLifeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 这个MainPermissionLifeObserver不具备任何UI交互
 */
public class MainPermissionLifeObserver implements IMainActivityLifeObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * PermissionChecker is reached through getInstance, so the setup done here is shared with
     * every other caller of that singleton.
     */
    @Override
    public void onCreate() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b80e0f47c213d98b7dbf35640201cdf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b80e0f47c213d98b7dbf35640201cdf8");
        } else {
            PermissionChecker.getInstance().initRxPermissions();
        }
    }

    /**
     * Resets the same singleton onCreate set up, so a later onCreate starts from a reset checker.
     */
    @Override
    public void onDestroy() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a4496514800674ed7567874e83556bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a4496514800674ed7567874e83556bec");
        } else {
            PermissionChecker.getInstance().reset();
        }
    }

    /**
     * Does no work of its own; only an installed Robust patch can run here.
     */
    @Override
    public void onStart() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "bab9a06f5410f089ea728bb6f2ab7d2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "bab9a06f5410f089ea728bb6f2ab7d2f");
        }
    }

    /**
     * Resume, pause and stop follow the same pattern as onStart, with only the patch hook.
     */
    @Override
    public void onResume() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ecc5fcbf8ba041703b6157082a57cbdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ecc5fcbf8ba041703b6157082a57cbdf");
        }
    }

    @Override
    public void onPause() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2f115543d5edff1bd3f6377ac186c27d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2f115543d5edff1bd3f6377ac186c27d");
        }
    }

    @Override
    public void onStop() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "bf0afb91b92eb0cc62bf2381b7e55735", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "bf0afb91b92eb0cc62bf2381b7e55735");
        }
    }

    /**
     * Unlike the other callbacks, no patch hook exists here, so restart always does nothing.
     */
    @Override
    public void onRestart() {
    }

    /**
     * Low-memory events are ignored as well.
     */
    @Override
    public void onLowMemory() {
    }
}
