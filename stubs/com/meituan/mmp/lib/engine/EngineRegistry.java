package com.meituan.mmp.lib.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MMP engine's registry of running mini-programs: each engine context by app id,
 * as the engine registers it when a mini-program starts (none start here unless one is registered).
 */
public final class EngineRegistry {

    private static final Map<String, AppEngineContext> ENGINES = new LinkedHashMap<>();

    private EngineRegistry() {
    }

    public static synchronized void register(AppEngineContext engine) {
        ENGINES.remove(engine.appId);
        ENGINES.put(engine.appId, engine);
    }

    public static synchronized void unregister(String appId) {
        ENGINES.remove(appId);
    }

    public static synchronized Map<String, AppEngineContext> getEngines() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(ENGINES));
    }

    public static Map<String, AppEngineContext> getAllEngines() {
        return getEngines();
    }

    /**
     * The engine whose main page is shown in this context (an activity, or the application it runs
     * in), the latest registered first; null when none.
     */
    public static synchronized AppEngineContext findEngineContext(Context context) {
        List<AppEngineContext> engines = new ArrayList<>(ENGINES.values());
        Collections.reverse(engines);
        for (AppEngineContext engine : engines) {
            Activity activity = engine.mainContainer == null ? null : engine.mainContainer.getActivity();
            if (activity != null && context != null
                    && (activity == context || activity.getApplicationContext() == context)) {
                return engine;
            }
        }
        return null;
    }
}
