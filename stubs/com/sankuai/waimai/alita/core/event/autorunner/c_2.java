package com.sankuai.waimai.alita.core.event.autorunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita runtime's auto-run registry under its shrunk name: one
 * {@link AlitaAutoRunManager} per business (b(bizName)).
 */
public final class c_2 {

    private static final c_2 INSTANCE = new c_2();
    private final Map<String, AlitaAutoRunManager> managers = new ConcurrentHashMap<>();

    public static c_2 a() {
        return INSTANCE;
    }

    public AlitaAutoRunManager b(String bizName) {
        String key = String.valueOf(bizName);
        AlitaAutoRunManager manager = managers.get(key);
        if (manager == null) {
            manager = new AlitaAutoRunManager(key);
            AlitaAutoRunManager earlier = ((ConcurrentHashMap<String, AlitaAutoRunManager>) managers).putIfAbsent(key, manager);
            if (earlier != null) {
                manager = earlier;
            }
        }
        return manager;
    }
}
