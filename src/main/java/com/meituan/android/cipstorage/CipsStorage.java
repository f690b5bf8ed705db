/*
 * Declares a key-value store with typed put and get calls, serializer-based object storage, and
 * size and bulk queries. It also offers a static factory and config-taking default methods that
 * fall back to the plain accessors.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface CipsStorage {
    boolean contains(String key);
    boolean remove(String key);
    void clear();
    void trim();

    /**
     * Each put reports its outcome as a boolean; each typed getter below takes a default value.
     */
    boolean putInt(String key, int value);
    boolean putLong(String key, long value);
    boolean putFloat(String key, float value);
    boolean putDouble(String key, double value);
    boolean putBoolean(String key, boolean value);
    boolean putString(String key, String value);
    boolean putStringSet(String key, Set<String> value);
    boolean putBytes(String key, byte[] value);
    <T> boolean putWithSerializer(String key, T value, Serializer<T> serializer);

    int getInt(String key, int defaultValue);
    long getLong(String key, long defaultValue);
    float getFloat(String key, float defaultValue);
    double getDouble(String key, double defaultValue);
    boolean getBoolean(String key, boolean defaultValue);
    String getString(String key, String defaultValue);
    Set<String> getStringSet(String key, Set<String> defaultValue);
    byte[] getBytes(String key, byte[] defaultValue);
    <T> T get(String key, Serializer<T> serializer);

    long getTotalSize();
    boolean isEmpty();
    Map<String, ?> getAll();
    void sync();

    /** The named storage on the app's preferences (see {@link q}). */
    static CipsStorage getInstance(Context context, String name) {
        // Each call builds a new CipsStorageImpl around whatever q.a returns for this context and
        // name, so two calls give two wrapper objects even for the same name.
        return new CipsStorageImpl(q.a(context, name));
    }

    /**
     * The config-taking variants delegate to the plain accessor and ignore config unless an
     * implementation overrides them; for example, getBoolean(k, false, cfg) returns getBoolean(k,
     * false).
     */
    default boolean getBoolean(String key, boolean defaultValue, CipsStorageConfig config) {
        return getBoolean(key, defaultValue);
    }

    /**
     * Each setX maps onto putX, so setBoolean returns whatever putBoolean returns.
     */
    default boolean setBoolean(String key, boolean value, CipsStorageConfig config) {
        return putBoolean(key, value);
    }

    /**
     * getInteger and setInteger map onto getInt and putInt despite their different names.
     */
    default int getInteger(String key, int defaultValue, CipsStorageConfig config) {
        return getInt(key, defaultValue);
    }

    default boolean setInteger(String key, int value, CipsStorageConfig config) {
        return putInt(key, value);
    }

    default long getLong(String key, long defaultValue, CipsStorageConfig config) {
        return getLong(key, defaultValue);
    }

    default boolean setLong(String key, long value, CipsStorageConfig config) {
        return putLong(key, value);
    }

    default String getString(String key, String defaultValue, CipsStorageConfig config) {
        return getString(key, defaultValue);
    }

    default boolean setString(String key, String value, CipsStorageConfig config) {
        return putString(key, value);
    }
}
