/*
 * Keeps one whole configuration as a map parsed from JSON and hands out single values from it with
 * caller-supplied defaults. The constructor builds a Gson that uses FormatTypeAdapter for maps and
 * lists, then seeds the map by serializing a fresh GlobalConfig, so reads work before any remote
 * update. Each update swaps in a complete new map under the lock, while the getters look up one
 * key under the same lock and turn a missing or mistyped value into their default.
 */
package com.meituan.qcs.rider.module.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.rider.module.toolkit.jsonconvert.FormatTypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

/**
 * 配置工具，用于存储配置数据，并提供读取方法（通过泛型方式，可读取基本类型/任意数据对象）
 * 此类可线程安全调用，但如果要保证多次调用之间原子性，需要调用方自行控制同步
 */

public class ConfigStore {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * update replaces this reference as a whole rather than editing entries, so a reader sees
     * either the old map or the new one.
     */
    private Map<String, Object> configMap;

    private Gson gson = null;


    /**
     * Empty array used only as the monitor guarding configMap.
     */
    private byte[] lock = new byte[0];

    public ConfigStore() {
        gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>(){}.getType(),
                new FormatTypeAdapter())
                .registerTypeAdapter(new TypeToken<List<Object>>(){}.getType(), new FormatTypeAdapter()).create();
        // 加载默认配置
        update(gson.toJson(new GlobalConfig()));
    }

    /**
     * 根据数据更新内存中的配置信息
     *
     * @param json 使用json格式表示的配置数据
     */
    public void update(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // This local shadows the field, so parsing runs outside the lock and the field is touched
        // only once the new map is known to be usable.
        Map<String, Object> configMap = null;
        try {
            configMap = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            // ignore: keep current config
        }
        // Unparseable, null or empty results return here and leave the previous map in place, so a
        // bad payload can't wipe the defaults.
        if (configMap == null || configMap.isEmpty()) {
            return;
        }
        synchronized (lock) {
            this.configMap = configMap;
        }
    }

    /**
     * 获取内部存储Map
     *
     * @return 配置数据
     */
    public Map<String, Object> getConfigMap() {
        // Returns the live map, not a copy, so changes made through it affect later reads.
        synchronized (lock) {
            return configMap;
        }
    }

    private <T> T getValue(String key) {
        synchronized (lock) {
            if (configMap != null) {
                Object value = configMap.get(key);
                if (value != null) {
                    // Unchecked cast: a type mismatch only shows up as ClassCastException at the
                    // caller's cast, which the getters below catch.
                    return (T) value;
                }
            }
            return null;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            // A missing key gives null and unboxing null throws NullPointerException, while a
            // value of another type throws ClassCastException; either way the passed default is
            // kept.
            defaultValue = (boolean) getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            String value = (String) getValue(key);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            // The cast goes through Integer, so a number held as a Double, for example 3.0, throws
            // and yields the default rather than 3.
            defaultValue = (int) getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        try {
            defaultValue = (double) getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        try {
            defaultValue = (float) getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        try {
            defaultValue = (long) getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    @Nullable
    public Object getObject(String key) {
        Object defaultValue = null;
        try {
            defaultValue = getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    @Nullable
    public <T> T getAs(String key, Class<T> classOfT) {
        Object value;
        // Only the lookup is locked; the conversion below works on the fetched value outside the
        // lock.
        synchronized (lock) {
            value = configMap != null ? configMap.get(key) : null;
        }
        if (value == null) {
            return null;
        }
        try {
            // Converts by writing the raw value back to JSON and parsing it as classOfT, so a
            // nested map becomes a typed object; any conversion error returns null.
            return gson.fromJson(gson.toJson(value), classOfT);
        } catch (Exception e) {
            return null;
        }
    }

}
