package com.meituan.android.cipstorage;

/**
 * Listener of a storage opened with a category and a strategy (kept under its shrunk name): told
 * a() before and b() after the storage center trims that storage.
 */
public interface ak {
    void a(q storageCenter, int category, int strategy);

    void b(q storageCenter, int category, int strategy);
}
