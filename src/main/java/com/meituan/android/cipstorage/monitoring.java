package com.meituan.android.cipstorage;

/**
 * A named CIPS storage read and written on behalf of a channel (kept under its shrunk name): the
 * channel names the business that touches the value; the values live in the storage that
 * {@link #from(orderGoing)} wraps.
 */
public class monitoring {
    private final q storage;

    private monitoring(q storage) {
        this.storage = storage;
    }

    public static monitoring from(orderGoing source) {
        return source == null ? null : new monitoring(source.storage);
    }

    public boolean getBoolean(String key, boolean defaultValue, String channel) {
        return storage.b(key, defaultValue);
    }

    public String getString(String key, String defaultValue, String channel) {
        return storage.b(key, defaultValue);
    }

    public boolean setInteger(String key, int value, String channel) {
        return storage.a(key, value);
    }

    public boolean setString(String key, String value, String channel) {
        return storage.a(key, value);
    }
}
