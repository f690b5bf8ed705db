/*
 * Routes storage-cleaner callbacks to per-module listeners. Callers register a StorageListener
 * under a module name with addListener, which stores it in a process-wide static map. Each
 * callback override looks up the listener for the moduleName it receives and forwards the same
 * arguments to it. Callbacks for an empty module name, or for a name with no registered listener,
 * are dropped. A module's listener must be registered before that module's callbacks arrive for
 * them to be delivered.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSBusinessCleaner;
import com.meituan.android.cipstorage.af;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class MapStorageManager extends CIPSBusinessCleaner{
    /**
     * Static, so every instance shares it. ConcurrentHashMap lets registration and callbacks run
     * on different threads. It rejects null keys and values, which addListener filters out.
     */
    private static final Map<String , StorageListener> listeners = new ConcurrentHashMap<>();

    /**
     * Empty names and null listeners are ignored. A second listener for the same name replaces the
     * first.
     */
    public static void addListener(String identifierModule, StorageListener listener) {
        if (!(TextUtils.isEmpty(identifierModule) || listener == null)) {
            listeners.put(identifierModule, listener);
        }
    }

    /**
     * Arguments are passed by position: currentSize lands in the listener parameter named
     * afterSize, and currentMaxSize lands in the one named currentSize.
     */
    @Override
    public void onConfigExceed(String moduleName, af.b type, long currentSize, long currentMaxSize) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onConfigExceed(moduleName, type, currentSize, currentMaxSize);
        }
    }

    /**
     * Each override from here on repeats the same guard, lookup and forward for its own event.
     */
    @Override
    public void onStorageExceed(String moduleName, af.b type, long currentSize) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onStorageExceed(moduleName, type, currentSize);
        }
    }

    @Override
    public void onCleanExpiredCacheStart(String moduleName, af.b type, long currentSize) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onCleanExpiredCacheStart(moduleName, type, currentSize);
        }
    }

    @Override
    public void onCleanExpiredCacheOver(String moduleName, af.b type, long afterSize) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onCleanExpiredCacheOver(moduleName, type, afterSize);
        }
    }

    @Override
    public void onClearCacheStart(String moduleName, af.b type) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onClearCacheStart(moduleName, type);
        }
    }

    @Override
    public void onClearCacheOver(String moduleName, af.b type) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onClearCacheOver(moduleName, type);
        }
    }

    @Override
    public void onClearDataStart(String moduleName, af.b type) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onClearDataStart(moduleName, type);
        }
    }

    @Override
    public void onClearDataOver(String moduleName, af.b type) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        StorageListener listener = listeners.get(moduleName);
        if (listener != null) {
            listener.onClearDataOver(moduleName, type);
        }
    }
}
