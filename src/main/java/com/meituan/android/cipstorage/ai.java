package com.meituan.android.cipstorage;

/**
 * The answer to an object write or read of a CIPS storage (kept under its shrunk name): whether it
 * worked, the key, the area and the value.
 */
public interface ai<T> {
    void onResult(boolean success, String key, u area, T value);
}
