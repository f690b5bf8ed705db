/*
 * Stores boolean debug flags persistently through SettingStorage, shared through one eagerly
 * created instance returned by getInstance. The methods act only on keys that begin with
 * SP_PREFIX, so other setting keys cannot be set, read or cleared through them.
 * NAVIGATION_FORCE_EMULATOR carries that prefix and passes the check.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IUnityDebugger;
import com.meituan.sankuai.navisdk.setting.SettingStorage;

import org.jetbrains.annotations.NotNull;

public class UnityDebugger implements IUnityDebugger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Full key with the prefix already included, ready to pass to addPersistFlag or
     * isPersistFlagAccess.
     */
    public static final String NAVIGATION_FORCE_EMULATOR = "UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR";
    public static final String SP_PREFIX = "UNITY_DEBUGGER_";
    private static final String TAG = "UnityDebugger";
    @NotNull
    private static final UnityDebugger mInstance = new UnityDebugger();

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.IUnityDebugger
    public void addPersistFlag(String flag) {
        Object[] params = {flag};
        ChangeQuickRedirect changeQuickRedirect = UnityDebugger.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "bf888331b4a2368862270a82b426159c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "bf888331b4a2368862270a82b426159c");
        } else if (flag != null && flag.startsWith(SP_PREFIX)) {
            SettingStorage.save(flag, true);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.IUnityDebugger
    public boolean isPersistFlagAccess(String flag) {
        Object[] params = {flag};
        ChangeQuickRedirect changeQuickRedirect = UnityDebugger.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ab82554aa3f41bf77ec6cede17c2ffc1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ab82554aa3f41bf77ec6cede17c2ffc1")).booleanValue();
        } else if (flag == null || !flag.startsWith(SP_PREFIX)) {
            return false;
        } else {
            return SettingStorage.get(flag, false);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.IUnityDebugger
    public void deletePersistFlag(String flag) {
        Object[] params = {flag};
        ChangeQuickRedirect changeQuickRedirect = UnityDebugger.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "4ebee83377231dee45ef094447409420", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "4ebee83377231dee45ef094447409420");
        } else if (flag != null && flag.startsWith(SP_PREFIX)) {
            // Clearing writes false instead of removing the key, which reads the same as never set
            // because isPersistFlagAccess defaults to false.
            SettingStorage.save(flag, false);
        }
    }

    /**
     * Returns the interface type, so callers depend on IUnityDebugger rather than on this class.
     */
    @NotNull
    public static IUnityDebugger getInstance() {
        return mInstance;
    }
}
