package com.meituan.banma.base.common.sharepreferences;

/**
 * A named key-value store. Its stores write either with putX (the SharedPreferences one) or setX
 * (the JSON file one); each name hands on to the other, so callers may use either.
 */
public interface PreferenceStore {
    boolean contains(String key);

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    void remove(String key);

    default void putString(String key, String value) {
        setString(key, value);
    }

    default void putInt(String key, int value) {
        setInt(key, value);
    }

    default void putLong(String key, long value) {
        setLong(key, value);
    }

    default void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    default void putFloat(String key, float value) {
        setFloat(key, value);
    }

    default void setString(String key, String value) {
        putString(key, value);
    }

    default void setInt(String key, int value) {
        putInt(key, value);
    }

    default void setLong(String key, long value) {
        putLong(key, value);
    }

    default void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    default void setFloat(String key, float value) {
        putFloat(key, value);
    }
}
