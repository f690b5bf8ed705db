package com.meituan.taxi.android.navigation;

import android.content.Context;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;

/**
 * The in-app navigation that the driver uses, read at start from the "taxipreference" store
 * ("internal_nav_name"; none set: empty).
 */
public final class NavigationConfig {
    private static volatile String internalNavName = "";

    private NavigationConfig() {
    }

    public static void init(Context context) {
        internalNavName = PreferenceStore.getInstance("taxipreference").getString("internal_nav_name", "");
    }

    public static String getInternalNavName() {
        return internalNavName;
    }
}
