package com.sankuai.waimai.alita.core.event.autorunner;

import com.sankuai.waimai.alita.bundle.load.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Alita runtime's bundle set-up batch under its short name: the bundles added
 * with a(biz, bundle) are set up when a listener is given (a(listener)), each ending as loaded
 * when its bundle is known to the loader (bundle.load.a), else as not found.
 */
public final class b {

    private final Map<String, String> bundles = new LinkedHashMap<>();

    public static b a() {
        return new b();
    }

    public b a(String bizName, String bundleName) {
        if (bundleName != null) {
            bundles.put(bundleName, bizName);
        }
        return this;
    }

    public void a(com.sankuai.waimai.alita.core.tasklistener.b<String, Boolean, Exception> listener) {
        Map<String, com.sankuai.waimai.alita.core.tasklistener.b.d<Boolean>> results = new LinkedHashMap<>();
        for (String bundleName : bundles.keySet()) {
            boolean loaded = a.b(bundleName);
            results.put(bundleName, new com.sankuai.waimai.alita.core.tasklistener.b.d<>(
                    loaded ? com.sankuai.waimai.alita.core.tasklistener.b.STATUS_SUCCESS
                            : com.sankuai.waimai.alita.core.tasklistener.b.STATUS_NOT_FOUND, loaded));
        }
        if (listener != null) {
            listener.a(results);
        }
    }
}
