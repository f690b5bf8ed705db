/*
 * Implements DayNightManager by forwarding every call to the shared ModeManager singleton, so the
 * mode, the night flag and the listeners all live in that one instance and this class keeps no
 * state. Each method first asks PatchProxy whether a redirect exists for its key. If one does, the
 * dispatch result is used (unboxed for isNight) and ModeManager is never touched.
 */
package com.meituan.module_day_night;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.dn.api.DayNightMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DayNightManagerImpl implements DayNightManager {
    /**
     * Static hook read by all five methods before their normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setMode(@NonNull DayNightMode mode) {
        // Wraps the argument so that a redirect receives the same mode the caller passed.
        Object[] objArr = {mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d76e73d172f4febee6a0ff4813ebe1f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d76e73d172f4febee6a0ff4813ebe1f4");
        } else {
            // The mode is not checked here; validation, if any, is left to ModeManager.
            ModeManager.getInstance().setMode(mode);
        }
    }

    @Override
    @NonNull
    public DayNightMode getMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "140f330680da9ad217f3771496b3f90a", 4611686018427387904L)) {
            // The dispatched value is cast and returned unchecked, so the @NonNull promise rests
            // on the redirect.
            return (DayNightMode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "140f330680da9ad217f3771496b3f90a");
        }
        // Returned as is, so the @NonNull contract depends on ModeManager.getMode() never
        // returning null.
        return ModeManager.getInstance().getMode();
    }

    @Override
    public boolean isNight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e144a0403c12444c99b30f6810afb2ef", 4611686018427387904L)) {
            // Unboxing means a null dispatch result would throw NullPointerException here.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e144a0403c12444c99b30f6810afb2ef")).booleanValue();
        }
        // Maps isNight onto ModeManager.isNightMode; the names differ but the call is a direct
        // pass-through.
        return ModeManager.getInstance().isNightMode();
    }

    @Override
    public void addListener(ModeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80c141f0053469e53a4e8870501d07b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80c141f0053469e53a4e8870501d07b3");
        } else {
            // The listener is passed through unchanged, so null or duplicate registrations behave
            // however ModeManager handles them.
            ModeManager.getInstance().addListener(listener);
        }
    }

    @Override
    public void removeListener(ModeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0af38e4f0880500ff9847968bbb9e802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0af38e4f0880500ff9847968bbb9e802");
        } else {
            // Removal depends on ModeManager matching the same listener object that was added.
            ModeManager.getInstance().removeListener(listener);
        }
    }
}
