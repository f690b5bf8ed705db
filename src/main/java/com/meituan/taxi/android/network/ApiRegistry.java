package com.meituan.taxi.android.network;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The step of the legacy start that registers each API interface with the Retrofit factory that
 * builds it; the application runs the registrations itself, under this instance's patch guard.
 */
public class ApiRegistry {
    public static ChangeQuickRedirect quickRedirect;

    private static final ApiRegistry INSTANCE = new ApiRegistry();

    private ApiRegistry() {
    }

    public static ApiRegistry getInstance() {
        return INSTANCE;
    }
}
