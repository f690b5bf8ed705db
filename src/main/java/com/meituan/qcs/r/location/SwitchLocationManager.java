/*
 * Keeps one SwitchLocationProvider behind a lazily created static instance, so every location
 * client that LocationService builds adds its provider to the same switch provider.
 */
package com.meituan.qcs.r.location;

import android.content.Context;

import com.meituan.qcs.android.location.switchh.SwitchLocationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchLocationManager {
	public static ChangeQuickRedirect quickRedirect;
    private SwitchLocationProvider switchProvider;
    private static SwitchLocationManager instance;

    public SwitchLocationManager(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "");
    		return;
    	}
        // Created once per manager and never replaced, so getSwitchProvider keeps returning the
        // same object.
        switchProvider = new SwitchLocationProvider(context);
    }

    /**
     * The first context passed creates the instance; later contexts are ignored and the existing
     * instance, with its original provider, is returned.
     */
    public static SwitchLocationManager getInstance(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "", 4611686018427387904L)) {
    		return (SwitchLocationManager) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "");
    	}
        if (instance == null) {
            instance = new SwitchLocationManager(context);
        }
        return instance;
    }


    public SwitchLocationProvider getSwitchProvider() {
        return switchProvider;
    }

}
