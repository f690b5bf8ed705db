package com.meituan.met.mercury.load.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one resource loader per business (shrunk name e).
 */
public class e {
    private static final Map<String, c_2> LOADERS = new HashMap<>();

    public static synchronized c_2 a(String business) {
        c_2 loader = LOADERS.get(business);
        if (loader == null) {
            loader = new c_2(business);
            LOADERS.put(business, loader);
        }
        return loader;
    }
}
