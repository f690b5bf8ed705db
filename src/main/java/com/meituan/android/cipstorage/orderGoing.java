package com.meituan.android.cipstorage;

import android.content.Context;

import java.util.Set;

/**
 * A named CIPS key-value storage with plain getters and setters (kept under its shrunk name),
 * on the storage center {@link q}.
 */
public class orderGoing {
    final q storage;

    private orderGoing(q storage) {
        this.storage = storage;
    }

    public static orderGoing getInstance(Context context, String name) {
        return new orderGoing(q.a(context, name));
    }

    public static orderGoing getConfig(Context context, String name, int mode) {
        return new orderGoing(q.a(context, name, mode));
    }

    public static orderGoing open(Context context, String name) {
        return getInstance(context, name);
    }

    public int getInteger(String key, int defaultValue) {
        return storage.b(key, defaultValue);
    }

    public boolean setInteger(String key, int value) {
        return storage.a(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return storage.b(key, defaultValue);
    }

    public boolean setLong(String key, long value) {
        return storage.a(key, value);
    }

    public String getString(String key, String defaultValue) {
        return storage.b(key, defaultValue);
    }

    public boolean setString(String key, String value) {
        return storage.a(key, value);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return storage.b(key, defaultValue);
    }

    public boolean setStringSet(String key, Set<String> value) {
        return storage.a(key, value);
    }

    public boolean remove(String key) {
        return storage.b(key);
    }
}
