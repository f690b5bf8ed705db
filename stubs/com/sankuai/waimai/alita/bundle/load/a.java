package com.sankuai.waimai.alita.bundle.load;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Alita bundle loader under its short name. Bundles come from the bundle
 * server, which is not here: a(name) asks for a bundle to be loaded ahead and remembers it;
 * b(name) tells whether a bundle was asked for.
 */
public final class a {

    private static final Set<String> preloaded = Collections.synchronizedSet(new HashSet<String>());

    private a() {
    }

    public static void a(String bundleName) {
        if (bundleName != null) {
            preloaded.add(bundleName);
        }
    }

    public static boolean b(String bundleName) {
        return bundleName != null && preloaded.contains(bundleName);
    }
}
