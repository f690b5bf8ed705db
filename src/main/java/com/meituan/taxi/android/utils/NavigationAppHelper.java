/*
 * Reads the stored choice on every call and returns the first NavigationAppType whose value equals
 * it.
 */
package com.meituan.taxi.android.utils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.taxi.android.model.map.NavigationAppType;

/**
 * The navigator the driver chose ("default_map" of the "taxipreference" store); in-app when none.
 */
public final class NavigationAppHelper {

    private NavigationAppHelper() {
    }

    public static NavigationAppType getExternalNavigationApp() {
        String chosen = PreferenceStore.getInstance("taxipreference").getString("default_map", null);
        for (NavigationAppType type : NavigationAppType.values()) {
            if (type.getValue().equals(chosen)) {
                return type;
            }
        }
        // Reached when the stored string matches no type's value, including when nothing was
        // stored.
        return NavigationAppType.Inner;
    }
}
