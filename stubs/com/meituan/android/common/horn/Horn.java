package com.meituan.android.common.horn;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's Horn remote-config SDK: a store of config values by type. No config
 * server can be reached here: a value comes in through {@link #update} (the answer that the server
 * would give), is kept for {@link #accessCache}, and is handed to every callback registered for its
 * type, at registration and on each update. A type with no value is reported as off with null.
 */
public final class Horn {
    private static final Map<String, String> cache = new ConcurrentHashMap<>();
    private static final Map<String, List<HornCallback>> callbacks = new HashMap<>();
    private static final Map<String, Boolean> debug = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> queries = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile boolean mock;
    private static volatile HornConfiguration configuration;

    private Horn() {
    }

    public static void init(Context context) {
        Horn.context = context == null ? null : context.getApplicationContext();
    }

    /** Init with the host's configuration (its uuid and push delegates); kept for the host to read. */
    public static void init(Context context, HornConfiguration configuration) {
        init(context);
        Horn.configuration = configuration;
    }

    public static HornConfiguration getConfiguration() {
        return configuration;
    }

    public static void inject(Context context) {
        init(context);
    }

    public static void preload(String type) {
    }

    public static void debug(Context context, String type, boolean enable) {
        debug.put(type, enable);
    }

    public static boolean isDebug(String type) {
        return Boolean.TRUE.equals(debug.get(type));
    }

    public static void mock(Context context, boolean enable) {
        mock = enable;
    }

    public static String accessCache(String type) {
        return cache.get(type);
    }

    public static void accessCache(String type, HornCallback callback) {
        if (callback != null) {
            String value = cache.get(type);
            callback.onChanged(value != null, value);
        }
    }

    public static void register(String type, HornCallback callback) {
        register(type, callback, null);
    }

    public static void register(String type, HornCallback callback, Map<String, Object> query) {
        if (query != null) {
            queries.put(type, new HashMap<>(query));
        }
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            List<HornCallback> list = callbacks.get(type);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(type, list);
            }
            list.add(callback);
        }
        accessCache(type, callback);
    }

    /** The parameters that the last registration of a type sent with its query. */
    public static Map<String, Object> getQuery(String type) {
        return queries.get(type);
    }

    /** A new value for a type: kept, and handed to the type's callbacks. */
    public static void update(String type, String value) {
        if (value == null) {
            cache.remove(type);
        } else {
            cache.put(type, value);
        }
        List<HornCallback> list;
        synchronized (callbacks) {
            List<HornCallback> registered = callbacks.get(type);
            list = registered == null ? new ArrayList<HornCallback>() : new ArrayList<>(registered);
        }
        for (HornCallback callback : list) {
            callback.onChanged(value != null, value);
        }
    }
}
