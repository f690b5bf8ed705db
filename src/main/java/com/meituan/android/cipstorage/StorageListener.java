/*
 * Notified when one entry changes or when entries are removed in bulk.
 */
package com.meituan.android.cipstorage;

public interface StorageListener {
    void onStorageChanged(String key, locationPair dataType, String id);

    void onAllRemoved(String key, locationPair dataType);
}
