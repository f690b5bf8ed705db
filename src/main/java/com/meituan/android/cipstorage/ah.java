package com.meituan.android.cipstorage;

/**
 * A listener of a CIPS storage (kept under its shrunk name), added with {@link q#a(Object)}:
 * told the storage's name, the area and the key of each change, and of a removal of all keys.
 */
public interface ah {
    void onStorageChanged(String channel, u area, String key);

    void onAllRemoved(String channel, u area);
}
