/*
 * Caches configuration strings fetched through Horn and hands them out as raw text or as
 * Gson-parsed objects. init starts Horn once; loadWithCallback first seeds the cache from Horn's
 * local copy, then registers a listener so later pushes update the cache and notify the caller.
 * register keeps one Horn subscription per key and passes each push to every listener in
 * callbacks, remembering the last push in valueHolders so late listeners get it replayed. getValue
 * and getConfig read from configValues, which holds only strings that parse as JSON objects.
 */
package com.sankuai.titans.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Result codes passed to ValueCallback2.onResult: SUCCESS when Horn reports the key enabled or
     * the local cache had a value, FAILURE when Horn reports it disabled.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;

    private static final String emptyKey = "";
    private static final String emptyValue = "";
    /**
     * Maps each key to its raw JSON text; only cacheValue writes it, under the map's own monitor
     * rather than lock.
     */
    private static final Map<String, String> configValues = new HashMap<>();
    private static volatile Gson gson = null;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final Object lock = new Object();
    /**
     * Last enable flag and value pushed by Horn for each key, replayed to listeners that register
     * after the first push.
     */
    private static final Map<String, CachedValue> valueHolders = new HashMap<>();
    /**
     * Listeners for each key; creating a key's first entry also triggers the single Horn.register
     * call for that key.
     */
    private static final Map<String, List<HornCallback>> callbacks = new HashMap<>();

    public static void putValue(String key, String value) {
        cacheValue(key, value);
    }

    /**
     * register guards valueHolders and callbacks with this lock, so code reaching the maps through
     * the two getters below needs to hold it as well.
     */
    public static Object getLock() {
        return lock;
    }

    public static Map getValueHolders() {
        return valueHolders;
    }

    public static Map getCallbacks() {
        return callbacks;
    }

    public static void init(Context context) {
        // getAndSet lets only the first call run Horn.init, even when several threads call at
        // once.
        if (initialized.getAndSet(true)) return;

        Horn.init(context);
    }

    public static void load(String key, Map<String, Object> params) {
        loadWithCallback(key, params, null);
    }

    public static void loadWithCallback(final String key, final Map<String, Object> params, final ValueCallback2 callback) {
        HornCallback hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String value) {
                // For emptyKey, a JSON object with a non-empty string member named emptyKey is
                // replaced by that member; if the member is missing, optString yields an empty
                // string and the whole value is kept, and non-JSON text is kept unchanged.
                if (emptyKey.equals(key)) {
                    try {
                        JSONObject json = new JSONObject(value);
                        String real = json.optString(emptyKey);
                        if (!TextUtils.isEmpty(real)) {
                            value = real;
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // The caller hears about every push, disabled ones included, but only enabled
                // values reach the cache.
                if (callback != null) {
                    callback.onResult(enable ? SUCCESS : FAILURE, value);
                }
                if (!enable) {
                    return;
                }
                putValue(key, value);
            }
        };

        // Horn's local copy is applied synchronously so getValue can answer before any push
        // arrives; the callback may fire again later when register replays a stored push or Horn
        // delivers a new one.
        final String value = Horn.accessCache(key);
        if (!TextUtils.isEmpty(value)) {
            String real = value;
            if (emptyKey.equals(key)) {
                try {
                    JSONObject json = new JSONObject(value);
                    String temp = json.optString(emptyKey);
                    if (!TextUtils.isEmpty(temp)) {
                        real = temp;
                    }
                } catch (Throwable ignored) {
                }
            }
            cacheValue(key, real);
            if (callback != null) {
                callback.onResult(SUCCESS, real);
            }
        }
        register(key, hornCallback, params);
    }

    public static void register(String key, HornCallback callback, Map<String, Object> params) {
        synchronized (lock) {
            // Later registrations for a known key only join the list and, if a push was already
            // seen, receive it at once while lock is held.
            if (callbacks.containsKey(key)) {
                if (callback == null) return;
                callbacks.get(key).add(callback);

                CachedValue cachedValue = valueHolders.get(key);
                if (cachedValue != null) {
                    callback.onChanged(cachedValue.isEnabled(), cachedValue.getValue());
                }
                return;
            }

            List<HornCallback> holders = new ArrayList<>();
            holders.add(callback);
            callbacks.put(key, holders);
        }

        // This runs outside lock; a second register for the same key arriving meanwhile already
        // finds the list and appends to it instead.
        Horn.register(key, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String value) {
                synchronized (lock) {
                    // The push is stored before dispatch, so listeners that register later get
                    // this same value replayed.
                    valueHolders.put(key, new CachedValue(enable, value));

                    List<HornCallback> holders = callbacks.get(key);
                    if (holders == null) return;

                    for (HornCallback cb: holders) {
                        cb.onChanged(enable, value);
                    }
                }
            }
        }, params);
    }

    public static String getString(String key) {
        return configValues.get(key);
    }

    /**
     * Returns defaultValue when the key is absent, its text is empty, or Gson throws
     * JsonSyntaxException; any other exception from parsing propagates.
     */
    public static <T> T getValue(String key, Class<T> valueType, T defaultValue) {
        T value;
        try {
            String content = configValues.get(key);
            if (TextUtils.isEmpty(content)) return defaultValue;

            value = getGson().fromJson(content, valueType);
        } catch (JsonSyntaxException e) {
            value = defaultValue;
        }
        return value;
    }

    public static TitansSettings getConfig() {
        // Parses the value loaded under emptyKey; when nothing is stored, a fresh TitansSettings
        // with its initialized defaults is returned.
        return getValue(emptyKey, TitansSettings.class, new TitansSettings());
    }

    /**
     * Text that does not parse as a JSON object is dropped silently and the earlier good value
     * stays; for example "abc" or "[1]" never reaches configValues.
     */
    private static void cacheValue(String key, String value) {
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (Throwable ignored) {
            // do nothing.
        }
        if (json == null) return;

        synchronized (configValues) {
            configValues.put(key, value);
        }
    }

    public static Gson getGson() {
        // Double-checked locking on the volatile field builds one shared Gson, which reads and
        // writes only @Expose fields, so unannotated fields in the settings classes are ignored.
        if (gson == null) {
            synchronized (ConfigManager.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.excludeFieldsWithoutExposeAnnotation();
                    gson = builder.create();
                }
            }
        }
        return gson;
    }

    /**
     * code is SUCCESS or FAILURE; newValue is the value after any emptyKey unwrapping.
     */
    interface ValueCallback2 {
        void onResult(int code, String newValue);
    }
}
