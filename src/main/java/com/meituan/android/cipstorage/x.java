package com.meituan.android.cipstorage;

import android.content.Context;

import java.util.Set;

/**
 * Preferences on a CIPS storage (kept under its shrunk name): a(key, value, mode) writes and
 * b(key, default, mode) reads; the mode names a group of its own, so equal keys in different
 * modes do not meet.
 */
public class x {
    private final q storage;

    private x(q storage) {
        this.storage = storage;
    }

    public static x a(q storage) {
        return new x(storage);
    }

    /** Copies a key from the old SharedPreferences file of the storage's name into the given area. */
    public static void a(q storage, u area, String key) {
        Object value = storage.a().getAll().get(key);
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            storage.a(key, (String) value, area);
        } else if (value instanceof Boolean) {
            storage.a(key, ((Boolean) value).booleanValue(), area);
        } else if (value instanceof Integer) {
            storage.a(key, ((Integer) value).intValue(), area);
        } else if (value instanceof Long) {
            storage.a(key, ((Long) value).longValue(), area);
        } else if (value instanceof Float) {
            storage.a(key, ((Float) value).floatValue(), area);
        } else if (value instanceof Set) {
            storage.a(key, (Set<String>) value, area);
        }
    }

    private static String k(String key, String mode) {
        return mode == null || mode.isEmpty() ? key : mode + ":" + key;
    }

    public boolean a(String key, String value, String mode) {
        return storage.a(k(key, mode), value);
    }

    public boolean a(String key, boolean value, String mode) {
        return storage.a(k(key, mode), value);
    }

    public boolean a(String key, int value, String mode) {
        return storage.a(k(key, mode), value);
    }

    public String b(String key, String defaultValue, String mode) {
        return storage.b(k(key, mode), defaultValue);
    }

    public boolean b(String key, boolean defaultValue, String mode) {
        return storage.b(k(key, mode), defaultValue);
    }

    public int b(String key, int defaultValue, String mode) {
        return storage.b(k(key, mode), defaultValue);
    }

    public Set<String> b(String key, Set<String> defaultValue, String mode) {
        return storage.b(k(key, mode), defaultValue);
    }
}
