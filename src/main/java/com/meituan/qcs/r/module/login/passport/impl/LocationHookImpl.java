/*
 * Supplies the passport plugin with the current location and city id by forwarding both queries to
 * the IPassPortConfig given at construction. Unlike the fingerprint hook, a missing config is not
 * tolerated: each getter throws IllegalArgumentException instead of returning a default.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import android.location.Location;

import com.meituan.passport.plugins.LocationHook;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationHookImpl extends LocationHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; both getters read it on every call, so the values follow the
     * config rather than a snapshot.
     */
    private IPassPortConfig iPassPortConfig;

    public LocationHookImpl(IPassPortConfig iPassPortConfig) {
        if (PatchProxy.isSupport(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "3c11a02539fe25be36261b66858c81ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "3c11a02539fe25be36261b66858c81ae");
            return;
        }
        this.iPassPortConfig = iPassPortConfig;
    }

    @Override
    public Location getLocation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1b20682b94dbe996da2781ee5ee3a202", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1b20682b94dbe996da2781ee5ee3a202");
        }
        if (iPassPortConfig == null) {
            throw new IllegalArgumentException("LocationHookImpl getLocation() but iPassPortConfig is nll");
        }
        // Whatever the config returns, including null, is passed straight to the caller.
        return iPassPortConfig.getLocation();
    }

    @Override
    public int getCityId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "372bdfd8cef1005864547cbb55e1dd02", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "372bdfd8cef1005864547cbb55e1dd02");
        }

        if (iPassPortConfig == null) {
            throw new IllegalArgumentException("LocationHookImpl getCityId() but iPassPortConfig is nll");
        }
        // The city id comes from the config unchecked; the IllegalArgumentException above is the
        // only failure this method raises itself.
        return iPassPortConfig.getCityId();
    }

}
