package com.meituan.met.mercury.load.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's dynamic-delivery loader registry (kept under its shrunk name): one
 * {@link FingerprintHook} a business, created on first use.
 */
public final class DisplayUtils {
    private static final Map<String, FingerprintHook> HOOKS = new HashMap<>();

    private DisplayUtils() {
    }

    public static synchronized FingerprintHook getFingerprintHook(String business) {
        FingerprintHook hook = HOOKS.get(business);
        if (hook == null) {
            hook = new FingerprintHook(business);
            HOOKS.put(business, hook);
        }
        return hook;
    }
}
