package com.meituan.android.nom.lyingkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls a service by its key (share_&lt;service&gt;_&lt;name&gt;). A module registers its services
 * under their keys; a key that no service answers gives null, which the callers read as their
 * default (false, "", nothing shown).
 */
public final class LyingkitInvoker {

    /** A service that answers one key. */
    public interface Service {
        Object invoke(LyingkitZone zone, Object... args);
    }

    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

    private LyingkitInvoker() {
    }

    public static void register(String key, Service service) {
        SERVICES.put(key, service);
    }

    public static Object invoke(LyingkitZone zone, String key, Object... args) {
        Service service = key == null ? null : SERVICES.get(key);
        return service == null ? null : service.invoke(zone, args);
    }
}
