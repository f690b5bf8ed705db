/*
 * Callback interface that a module implements and registers with MapStorageManager. Through it the
 * module hears about storage limits being exceeded and about cache and data cleanup starting and
 * finishing for its module name.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import com.meituan.android.cipstorage.af;

public interface StorageListener {
    void onClearCacheStart(String moduleName, af.b type);
    void onClearCacheOver(String moduleName, af.b type);
    void onConfigExceed(String moduleName, af.b type, long afterSize, long currentSize);
    void onCleanExpiredCacheStart(String moduleName, af.b type, long currentSize);
    void onStorageExceed(String moduleName, af.b type, long currentSize);
    void onClearDataStart(String moduleName, af.b type);
    void onClearDataOver(String moduleName, af.b type);
    void onCleanExpiredCacheOver(String moduleName, af.b type, long afterSize);
}
